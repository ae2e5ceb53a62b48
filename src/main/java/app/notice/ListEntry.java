/*
 * An interface with no members. The notice list's parent callback is declared with this type.
 */
package app.notice;

public interface ListEntry {
}
