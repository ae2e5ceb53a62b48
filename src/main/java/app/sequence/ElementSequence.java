/*
 * Minimal contract for anything that can hand out an Iterator over its elements.
 */
package app.sequence;

import java.util.Iterator;

public interface ElementSequence<T> {
    Iterator<T> iterator();
}
