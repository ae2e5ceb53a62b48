/*
 * Receives an int position and a boolean flag when an item's selection changes.
 */
package app.di;

public interface ItemChangeListener {
    void onSelectionChanged(int i, boolean z);
}
