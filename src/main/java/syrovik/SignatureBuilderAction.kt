/*
 * Applies one fixed signature shape, chosen by variant, to a FunctionBuilder: a number of
 * parameters, the qualifiers each carries by position, and a return type that is either name with
 * qualifiers or the primitive boolean. Every parameter and qualified return uses the same name
 * string. Parameters are appended, so invoking the action twice on one builder doubles them, while
 * return types are replaced. Some variants build the same shape (0 and 9, 7 and 8, 11 and 12), so
 * editing one leaves its twin as it was.
 */
package syrovik

import primitives.PrimitiveType

class SignatureBuilderAction(val name: String, val variant: Int) : (FunctionBuilder) -> Unit {
    override fun invoke(builder: FunctionBuilder) {
        when (variant) {
            // One parameter with common at positions 0 and 1.
            0 -> builder.addParameter(
                name,
                QualifierPresets.common,
                QualifierPresets.common
            )
            1 -> builder.addParameter(
                name,
                QualifierPresets.common
            )
            // Two parameters, each with a single qualifier at position 0.
            2 -> {
                builder.addParameter(name, QualifierPresets.common)
                builder.addParameter(name, QualifierPresets.common)
            }
            3 -> {
                builder.addParameter(name, QualifierPresets.common)
                builder.setReturnType(name, QualifierPresets.common)
            }
            4 -> {
                builder.addParameter(name, QualifierPresets.common)
                builder.addParameter(name, QualifierPresets.common)
                builder.setReturnType(name, QualifierPresets.common)
            }
            // Only the return type changes; parameters already in the builder stay.
            5 -> builder.setReturnType(name, QualifierPresets.common)
            6 -> {
                builder.addParameter(
                    name,
                    QualifierPresets.common,
                    QualifierPresets.common
                )
                // The boolean descriptor replaces any qualified return type and carries no
                // qualifiers.
                builder.setPrimitiveReturnType(PrimitiveType.BOOLEAN)
            }
            7 -> builder.setReturnType(
                name,
                QualifierPresets.common,
                QualifierPresets.common
            )
            8 -> builder.setReturnType(
                name,
                QualifierPresets.common,
                QualifierPresets.common
            )
            9 -> builder.addParameter(
                name,
                QualifierPresets.common,
                QualifierPresets.common
            )
            // The qualifier count sets the highest position: three qualifiers give positions 0 to
            // 2.
            10 -> builder.addParameter(
                name,
                QualifierPresets.common,
                QualifierPresets.common,
                QualifierPresets.common
            )
            11 -> {
                builder.addParameter(name, QualifierPresets.common)
                builder.addParameter(name, QualifierPresets.common)
                // returnOnly rather than common qualifies the return type.
                builder.setReturnType(name, QualifierPresets.returnOnly)
            }
            12 -> {
                builder.addParameter(name, QualifierPresets.common)
                builder.addParameter(name, QualifierPresets.common)
                builder.setReturnType(name, QualifierPresets.returnOnly)
            }
            13 -> {
                builder.addParameter(name, QualifierPresets.common)
                builder.addParameter(name, QualifierPresets.common)
                builder.addParameter(name, QualifierPresets.common)
                builder.setPrimitiveReturnType(PrimitiveType.BOOLEAN)
            }
            14 -> builder.addParameter(
                name,
                QualifierPresets.common,
                QualifierPresets.common,
                QualifierPresets.common,
                QualifierPresets.common
            )
            // Mixed qualifiers: common at position 0, secondary at 1.
            15 -> builder.setReturnType(
                name,
                QualifierPresets.common,
                QualifierPresets.secondary
            )
            16 -> builder.setReturnType(
                name,
                QualifierPresets.secondary
            )
            17 -> builder.addParameter(
                name,
                QualifierPresets.common,
                QualifierPresets.secondary
            )
            18 -> builder.setReturnType(name, QualifierPresets.returnOnly)
            19 -> {
                builder.addParameter(name, QualifierPresets.common)
                builder.setPrimitiveReturnType(PrimitiveType.BOOLEAN)
            }
            else -> {
                // Any variant not matched above, negative ones included, gets two parameters and a
                // boolean return.
                builder.addParameter(name, QualifierPresets.common)
                builder.addParameter(name, QualifierPresets.common)
                builder.setPrimitiveReturnType(PrimitiveType.BOOLEAN)
            }
        }
    }
}
