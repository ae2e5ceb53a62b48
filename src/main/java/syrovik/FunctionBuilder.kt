/*
 * Collects parameters and a return type as NamedIcon entries with qualifiers keyed by position;
 * the return type is "V" with no qualifiers until a setter replaces it.
 */
package syrovik

import app.misc.DeleteAccountRequest
import common.NamedIcon
import primitives.PrimitiveType

class FunctionBuilder(request: DeleteAccountRequest, name: String) {
    val name = name
    val parameters = ArrayList<NamedIcon>()
    var returnType: NamedIcon = NamedIcon("V", null)

    fun addParameter(
        type: String,
        vararg qualifiers: TypeRef,
    ) {
        // No qualifiers gives null rather than an empty map, unlike setReturnType; two qualifiers
        // give {0 to first, 1 to second}.
        parameters.add(NamedIcon(type, qualifiers.takeIf { it.isNotEmpty() }?.run { ParameterQualifiers(withIndex().associateBy({ it.index }, { it.value })) }))
    }

    fun setReturnType(
        type: String,
        vararg qualifiers: TypeRef,
    ) {
        returnType = NamedIcon(type, ParameterQualifiers(qualifiers.withIndex().associateBy({ it.index }, { it.value })))
    }

    fun setPrimitiveReturnType(type: PrimitiveType) {
        returnType = NamedIcon(type.desc, null)
    }
}
