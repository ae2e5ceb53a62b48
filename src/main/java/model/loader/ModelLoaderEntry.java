/*
 * Records one registration: the model and data classes a ModelLoaderFactory serves, together with
 * that factory.
 */
package model.loader;

public final class ModelLoaderEntry {
    public final Class dataClass;
    public final Class modelClass;
    public final ModelLoaderFactory factory;

    public ModelLoaderEntry(Class dataClass, Class modelClass, ModelLoaderFactory factory) {
        this.dataClass = dataClass;
        this.modelClass = modelClass;
        this.factory = factory;
    }
}
