package app.di;

/**
 * Marker that carries an item index
 */
public final class IndexedItem extends ListMarker {
    public final int index;

    public IndexedItem(int i) {
        this.index = i;
    }
}
