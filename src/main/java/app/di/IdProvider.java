/*
 * Anything that can report an integer id through getId.
 */
package app.di;

public interface IdProvider {
    int getId();
}
