/*
 * Describes an object-kind serial type whose element descriptors are built lazily. Equality
 * compares kind, serial name and element names, while hashing mixes the serial name with each item
 * from ElementIterator.
 */
package app.serial.descriptor

import app.analytics.AnalyticsManager
import app.sequence.DescriptorIterable
import descriptors.ElementDescriptor
import descriptors.ElementIterator
import descriptors.ObjectKind
import io.bidmachine.u0_2
import values.LazyValue

internal class SerialDescriptorImpl(serialName: String, elementsCount: Int) :
    ViewTarget(serialName, null, elementsCount) {
    override val kind: u0_2 = ObjectKind

    /**
     * Built on first access from elementsCount, serialName and this descriptor; getElement indexes
     * into it, so an out-of-range index throws.
     */
    val elements: LazyValue<Array<ElementDescriptor>> =
        AnalyticsManager.createLazy(AdContext(elementsCount, serialName, this))

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Any ElementDescriptor of ObjectKind with the same serialName and the same
        // DescriptorNames.namesOf result is equal, not only instances of this class.
        if (other !is ElementDescriptor) return false
        if (other.kind !== ObjectKind) return false
        if (serialName != other.serialName) return false
        if (DescriptorNames.namesOf(this) != DescriptorNames.namesOf(other)) return false
        return true
    }

    override fun getElement(index: Int): ElementDescriptor = elements.value[index]

    override fun hashCode(): Int {
        val result = serialName.hashCode()
        // Element names are hashed separately, starting from 1, and then mixed into the name's hash
        var elementsHash = 1
        ElementIterator(this).forEach {
            elementsHash = 31 * elementsHash + (it?.hashCode() ?: 0)
        }
        // With no elements, elementsHash stays 1, so the result is serialName.hashCode() * 31 + 1.
        return result * 31 + elementsHash
    }

    override fun toString(): String = DescriptorIterable(this, 1).joinToString(", ", "$serialName(", ")")
}
