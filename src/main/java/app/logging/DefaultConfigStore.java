/*
 * Concrete ConfigStore built from the int variant, with clear, load and save left as no-ops.
 */
package app.logging;

public final class DefaultConfigStore extends ConfigStore {

    public DefaultConfigStore(int i) {
        super(i);
    }

    @Override
    public void clear() {
    }

    @Override
    public void load() {
    }

    @Override
    public void save() {
    }
}
