/*
 * Holds a list of loaders by reference, without copying it.
 */
package model.loader;

import java.util.List;

public final class LoaderGroup {
    public final List loaders;

    public LoaderGroup(List list) {
        this.loaders = list;
    }
}
