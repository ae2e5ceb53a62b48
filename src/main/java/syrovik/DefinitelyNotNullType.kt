/*
 * Wraps a DescriptorHolder so it is always reported as not nullable, and wraps the result again
 * whenever attributes or the delegate are replaced. substitutionResult decides, from the type
 * substituted in, whether the wrapper is still needed.
 */
package syrovik

import app.util.ClassDescriptorHolder
import app.util.DelegatingHolder
import app.util.DescriptorHolder
import app.util.EnhancementSupport
import app.util.FlexibleHolder
import app.util.HolderAttributes
import app.util.HolderFactory
import app.util.ServiceRegistryExt
import app.util.TypeChecks
import app.util.TypeHolder

class DefinitelyNotNullType(@JvmField val delegate: DescriptorHolder) : DelegatingHolder(), ServiceRegistryExt {
    override fun isMarkedNullable(): Boolean = false

    /**
     * Asking for nullable drops the wrapper and makes the delegate nullable; asking for non-null
     * returns this unchanged.
     */
    override fun makeNullableAsSpecified(nullable: Boolean): DescriptorHolder = if (nullable) delegate.makeNullableAsSpecified(true) else this

    /**
     * Attributes go to the delegate and the result is wrapped again, so it stays non-null;
     * replaceAttributes does the same.
     */
    override fun replaceAttributesUnwrapped(newAttributes: HolderAttributes): ClassDescriptorHolder = DefinitelyNotNullType(delegate.replaceAttributes(newAttributes))

    override fun replaceDelegate(newDelegate: DescriptorHolder): DelegatingHolder {
        return DefinitelyNotNullType(newDelegate)
    }

    override fun delegateType(): DescriptorHolder = delegate

    override fun substitutionResult(replacement: TypeHolder): ClassDescriptorHolder {
        val delegateType = replacement.unwrap()
        return when {
            // A type that is neither nullable nor a type parameter is already non-null and is
            // returned bare.
            !TypeChecks.isNullableType(delegateType) && !TypeChecks.isTypeParameterType(delegateType) -> delegateType
            delegateType is DescriptorHolder -> {
                val a = delegateType.makeNullableAsSpecified(false)
                // Wrapped again only when the input was nullable: T? becomes
                // DefinitelyNotNullType(T), while a non-null type parameter T stays T.
                if (TypeChecks.isNullableType(delegateType)) DefinitelyNotNullType(a) else a
            }
            // Each bound of a flexible type gets the same treatment, and the rebuilt type keeps
            // the input's enhancement; any other kind of type throws IllegalStateException.
            delegateType is FlexibleHolder -> {
                val lowerType = delegateType.lowerBound
                val flexibleType = lowerType.makeNullableAsSpecified(false)
                val newLowerType =
                    if (TypeChecks.isNullableType(lowerType)) DefinitelyNotNullType(flexibleType) else flexibleType
                val upperType = delegateType.upperBound
                val upperAdjusted = upperType.makeNullableAsSpecified(false)
                val newUpperType =
                    if (TypeChecks.isNullableType(upperType)) DefinitelyNotNullType(upperAdjusted) else upperAdjusted
                EnhancementSupport.wrapWithEnhancement(
                    HolderFactory.flexibleType(
                        newLowerType,
                        newUpperType
                    ), EnhancementSupport.enhancementOf(delegateType)
                )
            }
            else -> error("Incorrect type: $delegateType")
        }
    }

    override fun replaceAttributes(newAttributes: HolderAttributes): DescriptorHolder {
        return DefinitelyNotNullType(delegate.replaceAttributes(newAttributes))
    }

    override fun isTypeParameter(): Boolean = true
}
