/*
 * Sequence that also supports drop and take by an int count.
 */
package app.sequence;

public interface IndexedSequence extends ElementSequence {
    ElementSequence drop(int i);

    ElementSequence take(int i);
}
