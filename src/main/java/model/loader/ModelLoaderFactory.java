/*
 * Creates a ModelLoader from a PreDrawWaiter that the caller passes in.
 */
package model.loader;

public interface ModelLoaderFactory {
    ModelLoader build(PreDrawWaiter preDrawWaiter);
}
