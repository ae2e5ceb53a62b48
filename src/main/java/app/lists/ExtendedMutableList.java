/*
 * Marker interface combining List with mutable list and collection markers; no methods.
 */
package app.lists;

import java.util.Collection;
import java.util.List;

import markers.MutableCollectionMarker;
import markers.MutableListMarker;

public interface ExtendedMutableList extends List, Collection, MutableListMarker, MutableCollectionMarker {
}
