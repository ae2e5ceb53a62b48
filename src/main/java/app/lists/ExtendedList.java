/*
 * Marker interface combining List with a read-only marker; no methods.
 */
package app.lists;

import java.util.Collection;
import java.util.List;

import markers.ReadOnlyMarker;

public interface ExtendedList extends List, Collection, ReadOnlyMarker {
}
