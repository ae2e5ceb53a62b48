/*
 * Adapts a JavaElement into a SourceElement, keeping it for later use and printing.
 */
package dorrovik

import descriptors.SourceElement
import elements.JavaElement

class JavaElementWrapper(val javaElement: JavaElement) : SourceElement {
    override fun toString(): String {
        return JavaElementWrapper::class.java.name + ": " + javaElement
    }
}
