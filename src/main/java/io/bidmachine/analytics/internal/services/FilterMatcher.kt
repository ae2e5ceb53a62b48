/*
 * Decides whether a context map satisfies a filter's expression tree, and separately checks that a
 * filter is well formed. Matching recurses through AllOf and AnyOf nodes down to rules. Each rule
 * resolves its path to a parent map and reads the last segment as a normalized key. It then
 * converts the found value to a typed filter value and applies the operator, falling back to the
 * rule's missingBehavior when the value is absent, unsupported or of an incompatible type.
 */
package io.bidmachine.analytics.internal.services

import io.bidmachine.analytics.Filter
import io.bidmachine.analytics.Filter.Operator as Op
import io.bidmachine.analytics.Filter.Value as FilterValue
import io.bidmachine.analytics.Filter.Value.BoolValue
import io.bidmachine.analytics.Filter.Value.DoubleValue
import io.bidmachine.analytics.Filter.Value.LongValue
import io.bidmachine.analytics.Filter.Value.NumberValue
import io.bidmachine.analytics.Filter.Value.StringValue
import io.bidmachine.analytics.internal.util.normalizeKey
import io.bidmachine.analytics.internal.util.normalizeValue

internal class FilterMatcher {

    fun matches(filter: Filter, context: Map<String, Any>): Boolean {
        return matchesExpression(filter.expression, context)
    }

    /**
     * AllOf over an empty list yields true and AnyOf over an empty list yields false, following
     * Kotlin's all and any.
     */
    private fun matchesExpression(expression: Filter.Expression, context: Map<String, Any>): Boolean {
        return when (expression) {
            is Filter.Expression.AllOf -> expression.expressions.all { matchesExpression(it, context) }
            is Filter.Expression.AnyOf -> expression.expressions.any { matchesExpression(it, context) }
            is Filter.Expression.Rule -> matchesRule(expression, context)
        }
    }

    fun isValidFilter(filter: Filter): Boolean {
        return isValidExpression(filter.expression)
    }

    private fun isValidExpression(expression: Filter.Expression): Boolean {
        return when (expression) {
            is Filter.Expression.AllOf -> expression.expressions.all { isValidExpression(it) }
            is Filter.Expression.AnyOf -> expression.expressions.all { isValidExpression(it) }
            is Filter.Expression.Rule -> isValidRule(expression)
        }
    }

    /**
     * Example, with keys that normalize to themselves: context {user: {age: 30}}, path [user,
     * age], op GT, values [LongValue 18]. resolve returns the inner map, 30 becomes LongValue 30,
     * the types match, and a comparison result above zero gives true.
     */
    private fun matchesRule(rule: Filter.Expression.Rule, context: Map<String, Any>): Boolean {
        val value = rule.path.resolve(context)
        val key = rule.path.lastOrNull()?.normalizeKey() ?: return false

        // These two operators only test key presence in the parent map; a missing parent counts as
        // absent, so NOT_EXISTS is then true.
        if (rule.op == Op.EXISTS) return value?.containsKey(key) == true
        if (rule.op == Op.NOT_EXISTS) return value?.containsKey(key) != true

        // A null value, or an unsupported one such as a nested map or list, falls back to
        // missingBehavior.
        val targetValue = (value?.get(key)).toFilterValue() ?: return rule.missingBehavior.value

        if (!rule.values.matchesValueTypes(targetValue)) {
            return rule.missingBehavior.value
        }

        // Single-value operators read only the first rule value; operators not listed here return
        // missingBehavior.
        return when (rule.op) {
            Op.EQ -> targetValue.equalsMatch(rule.values.first())
            Op.NEQ -> !targetValue.equalsMatch(rule.values.first())
            Op.GT -> targetValue.numericCompare(rule.values.first()) { cmp -> cmp > 0 }
            Op.GTE -> targetValue.numericCompare(rule.values.first()) { cmp -> cmp >= 0 }
            Op.LT -> targetValue.numericCompare(rule.values.first()) { cmp -> cmp < 0 }
            Op.LTE -> targetValue.numericCompare(rule.values.first()) { cmp -> cmp <= 0 }
            Op.IN -> rule.values.any { it.equalsMatch(targetValue) }
            Op.NOT_IN -> !rule.values.any { it.equalsMatch(targetValue) }
            else -> rule.missingBehavior.value
        }
    }

    /**
     * Gives false unless both sides are NumberValue, so ordering rules never match strings or
     * booleans.
     */
    private fun FilterValue.numericCompare(other: FilterValue, test: (Int) -> Boolean): Boolean {
        if (this !is FilterValue.NumberValue || other !is FilterValue.NumberValue) return false
        return test(this.compareTo(other))
    }

    /**
     * Walks every segment except the last through nested maps and returns the map that should hold
     * the final key. An empty path, a missing segment or a non-map step gives null, and a
     * one-segment path returns the context itself.
     */
    @Suppress("UNCHECKED_CAST")
    private fun List<String>.resolve(data: Map<String, Any?>): Map<String, Any?>? {
        if (isEmpty()) return null

        var current: Any? = data
        for (i in 0 until size - 1) {
            current = (current as? Map<String, Any>)?.get(this[i].normalizeKey()) ?: return null
        }

        return current as? Map<String, Any?>
    }

    /**
     * Int and Float are widened to LongValue and DoubleValue, so later class checks see only these
     * value kinds.
     */
    private fun Any?.toFilterValue(): FilterValue? {
        return when (this) {
            is String -> StringValue(normalizeValue())
            is Boolean -> BoolValue(this)
            is Int -> LongValue(this.toLong())
            is Long -> LongValue(this)
            is Float -> DoubleValue(this.toDouble())
            is Double -> DoubleValue(this)
            else -> null
        }
    }

    /**
     * Passes when every rule value shares the target's class, or when the target and every rule
     * value are numeric.
     */
    private fun List<FilterValue>.matchesValueTypes(targetValue: FilterValue): Boolean {
        if (isEmpty()) return true

        val anyTypeMatches = all { it::class == targetValue::class }
        if (anyTypeMatches) return true

        if (targetValue is NumberValue) {
            val allAreNumbers = all { it is NumberValue }
            if (allAreNumbers) return true
        }

        return false
    }

    /**
     * EXISTS rules must carry no values. Other rules need at least one value, all of one class,
     * exactly one for EQ, NEQ and the ordering operators, and a number for ordering.
     */
    private fun isValidRule(rule: Filter.Expression.Rule): Boolean {
        if (rule.path.isEmpty()) return false

        if (rule.op == Op.EXISTS || rule.op == Op.NOT_EXISTS) {
            return rule.values.isEmpty()
        }

        if (rule.values.isEmpty()) return false

        val targetType = rule.values.first()::class
        if (!rule.values.all { it::class == targetType }) return false

        return when (rule.op) {
            Op.EQ, Op.NEQ -> rule.values.size == 1
            Op.GT, Op.GTE, Op.LT, Op.LTE -> {
                rule.values.size == 1 && rule.values.first() is NumberValue
            }

            Op.IN, Op.NOT_IN -> rule.values.isNotEmpty()
            else -> false
        }
    }

    /**
     * Numbers compare through compareTo rather than data equality, so different numeric classes
     * can match; other kinds use equals.
     */
    private fun FilterValue.equalsMatch(other: FilterValue): Boolean = when {
        this is NumberValue && other is NumberValue -> compareTo(other) == 0
        else -> this == other
    }

}
