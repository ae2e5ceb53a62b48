/*
 * Mutable holder pairing a label with an untyped map of extras.
 */
package app.params;

import java.util.HashMap;

public final class AttributionData {

    public String label;
    public HashMap extras;

}
