/*
 * Acts as a one-argument function whose behaviour is set by kind and two strings. Kind 0 turns a
 * number into text: empty for zero, a trimmed prefix built from first when the number is below the
 * value of AdUtils.sumLengths(first.length, 1, second), and otherwise the result of a_2.I given
 * second, ":" and first. Kinds 1 to 5 and the default each take a FunctionBuilder, declare
 * parameters and a return type from the STRING, INT and UNIT constants in TypeConstants, and
 * return Unit.
 */
package app.ads7

import app.ads.loader.AdUtils
import kotlin.jvm.functions.Function1
import syrovik.FunctionBuilder
import syrovik.TypeConstants
import text2.StringUtils

class FunctionSpecBuilder(private val first: String, private val second: String, private val kind: Int) : Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> {
                // A value that is not a Number throws ClassCastException here, and a zero count
                // yields an empty string before any length check.
                val count = (value as Number).toInt()
                if (count == 0) {
                    ""
                } else if (count < AdUtils.sumLengths(first.length, 1, second)) {
                    val trimmed = StringUtils.trim(first).toString()
                    // The count is capped at first.length, not at the length of the trimmed copy,
                    // before it reaches StringUtils.take, and that result is trimmed once more.
                    StringUtils.trim(StringUtils.take(count.coerceAtMost(first.length), trimmed)).toString()
                } else {
                    androidx.compose.ui.a_2.I(second, ":", first)
                }
            }

            1 -> {
                // From this branch on, value must be a FunctionBuilder; each builder kind adds
                // parameters under the names first and second, then sets a return type, and
                // returns Unit.
                val builder = value as FunctionBuilder
                val stringType = TypeConstants.STRING
                builder.addParameter(first, stringType)
                val unit = TypeConstants.UNIT
                builder.addParameter(second, stringType, stringType, unit, unit)
                builder.setReturnType(first, unit)
                Unit
            }

            2 -> {
                val builder = value as FunctionBuilder
                val stringType = TypeConstants.STRING
                builder.addParameter(first, stringType)
                builder.addParameter(second, stringType, stringType, stringType)
                builder.setReturnType(first, stringType)
                Unit
            }

            3 -> {
                val builder = value as FunctionBuilder
                val stringType = TypeConstants.STRING
                builder.addParameter(first, stringType)
                val unit = TypeConstants.UNIT
                builder.addParameter(second, stringType, stringType, TypeConstants.INT, unit)
                builder.setReturnType(first, unit)
                Unit
            }

            4 -> {
                val builder = value as FunctionBuilder
                val stringType = TypeConstants.STRING
                builder.addParameter(first, stringType)
                val intType = TypeConstants.INT
                builder.addParameter(first, intType)
                val unit = TypeConstants.UNIT
                builder.addParameter(second, stringType, intType, intType, unit)
                builder.setReturnType(first, unit)
                Unit
            }

            5 -> {
                val builder = value as FunctionBuilder
                val intType = TypeConstants.INT
                builder.addParameter(first, intType)
                builder.setReturnType(second, TypeConstants.STRING, intType)
                Unit
            }

            else -> {
                val builder = value as FunctionBuilder
                builder.addParameter(first, TypeConstants.UNIT)
                builder.setReturnType(second, TypeConstants.STRING, TypeConstants.INT)
                Unit
            }
        }
    }
}
