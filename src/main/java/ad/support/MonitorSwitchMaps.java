/*
 * Builds four static lookup tables once, when the class is first loaded. Each table turns a
 * constant's ordinal from one protobuf Monitor enum into a fixed case number from 1 upward:
 * filter-expression node kinds, comparison operators, missing-value behaviours and value kinds.
 * Code that evaluates these messages can index a table with ordinal() and switch on the number it
 * reads. Each write is guarded on its own against NoSuchFieldError, so a constant absent at
 * runtime leaves its slot at 0 and the rest are still filled. Any constant not assigned here also
 * reads 0 and matches no numbered case.
 */
package ad.support;

import io.bidmachine.protobuf.sdk.Monitor;

public abstract class MonitorSwitchMaps {
    /**
     * Indexed by NodeCase ordinal: ALL reads 1, ANY reads 2, RULE reads 3.
     */
    public static final int[] $SwitchMap$io$bidmachine$protobuf$sdk$Monitor$FilterExpression$NodeCase;
    /**
     * Operator ordinals map to 1 through 10; for example, GREATER_THAN reads 7 and
     * LESS_THAN_OR_EQUAL reads 10.
     */
    public static final int[] $SwitchMap$io$bidmachine$protobuf$sdk$Monitor$Operator;
    /**
     * PASS reads 1 and FAIL reads 2.
     */
    public static final int[] $SwitchMap$io$bidmachine$protobuf$sdk$Monitor$MissingBehavior;
    /**
     * STRING_VALUE reads 1, BOOL_VALUE 2, INT_VALUE 3 and DOUBLE_VALUE 4.
     */
    public static final int[] $SwitchMap$io$bidmachine$protobuf$sdk$Monitor$Value$KindCase;

    static {
        // Sized from values().length, so every ordinal, including those not mapped below, indexes
        // within range.
        int[] nodeCases = new int[Monitor.FilterExpression.NodeCase.values().length];
        try {
            nodeCases[Monitor.FilterExpression.NodeCase.ALL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            nodeCases[Monitor.FilterExpression.NodeCase.ANY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            nodeCases[Monitor.FilterExpression.NodeCase.RULE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$io$bidmachine$protobuf$sdk$Monitor$FilterExpression$NodeCase = nodeCases;
        // Filled in the same guarded way, one try per operator.
        int[] operators = new int[Monitor.Operator.values().length];
        try {
            operators[Monitor.Operator.IN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            operators[Monitor.Operator.NOT_IN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            operators[Monitor.Operator.EQ.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            operators[Monitor.Operator.NEQ.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            operators[Monitor.Operator.EXISTS.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            operators[Monitor.Operator.NOT_EXISTS.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            operators[Monitor.Operator.GREATER_THAN.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            operators[Monitor.Operator.GREATER_THAN_OR_EQUAL.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            operators[Monitor.Operator.LESS_THAN.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            operators[Monitor.Operator.LESS_THAN_OR_EQUAL.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$io$bidmachine$protobuf$sdk$Monitor$Operator = operators;
        int[] missingBehaviors = new int[Monitor.MissingBehavior.values().length];
        try {
            missingBehaviors[Monitor.MissingBehavior.PASS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            missingBehaviors[Monitor.MissingBehavior.FAIL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$io$bidmachine$protobuf$sdk$Monitor$MissingBehavior = missingBehaviors;
        int[] kindCases = new int[Monitor.Value.KindCase.values().length];
        try {
            kindCases[Monitor.Value.KindCase.STRING_VALUE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            kindCases[Monitor.Value.KindCase.BOOL_VALUE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            kindCases[Monitor.Value.KindCase.INT_VALUE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            kindCases[Monitor.Value.KindCase.DOUBLE_VALUE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$io$bidmachine$protobuf$sdk$Monitor$Value$KindCase = kindCases;
    }
}
