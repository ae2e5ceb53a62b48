/*
 * Predicate that is true only for MarkedHolder instances.
 */
package syrovik

import app.util.ClassDescriptorHolder
import markers.MarkedHolder

object InstanceOfCheck : (ClassDescriptorHolder) -> Boolean {
    override fun invoke(type: ClassDescriptorHolder) = type is MarkedHolder
}
