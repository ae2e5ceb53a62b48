/*
 * Maps each LogLevel ordinal to a case number for switch statements: debug to 1, error to 2,
 * warning to 3 and info to 4, with any other slot left at 0. Each store sits in its own try block,
 * so a missing constant at runtime leaves only that slot unset.
 */
package app.sampling;

public abstract class LogLevelSwitchMap {

    /**
     * Sized by the enum's constant count, so every ordinal has a slot.
     */
    public static final int[] $SwitchMap$app$sampling$LogLevel = new int[LogLevel.values().length];

    static {
        try {
            $SwitchMap$app$sampling$LogLevel[LogLevel.debug.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$sampling$LogLevel[LogLevel.error.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$sampling$LogLevel[LogLevel.warning.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$sampling$LogLevel[LogLevel.info.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
