/*
 * Raw-typed ArrayList subtype that adds no members of its own.
 */
package ads.waterfall;

import java.util.ArrayList;

public final class ConfigList extends ArrayList {
}
