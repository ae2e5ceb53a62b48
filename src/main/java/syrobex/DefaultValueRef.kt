/*
 * Callable reference that asks a ValueParameter whether it declares a default value, with its
 * owner, name and JVM signature exposed for reflection.
 */
package syrobex

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import parameters.ValueParameter

/** Function reference to [ValueParameter.declaresDefaultValue]. */
class DeclaresDefaultValueReference(arity: Int) : FunctionReference(arity), (ValueParameter) -> Boolean {

    override val name: String
        get() = "declaresDefaultValue"

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(ValueParameter::class.java)
    }

    /**
     * This is the descriptor of a no-argument method returning boolean (Z).
     */
    override fun getSignature(): String {
        return "declaresDefaultValue()Z"
    }

    override fun invoke(parameter: ValueParameter): Boolean {
        return parameter.declaresDefaultValue()
    }

    /**
     * A single shared instance is used, and arity 1 matches the one parameter.
     */
    companion object {
        @JvmField
        val INSTANCE = DeclaresDefaultValueReference(1)
    }
}
