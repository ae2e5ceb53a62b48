/*
 * Wraps a JavaElementModel, which must also be a JavaElement or the cast throws
 * ClassCastException.
 */
package dorrovik

import elements.JavaElement
import model.JavaElementModel

object JavaElementWrapperFactory {
    fun wrap(javaElement: JavaElementModel): JavaElementWrapper {
        return JavaElementWrapper(javaElement as JavaElement)
    }
}
