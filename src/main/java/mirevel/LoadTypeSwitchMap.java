/*
 * Maps each LoadType ordinal to a case number for switching: FullLoad to 1, PartialLoad to 2 and
 * StreamLoad to 3. Any other constant keeps the default 0.
 */
package mirevel;

import app.model.LoadType;

public abstract class LoadTypeSwitchMap {
    public static final int[] $SwitchMap$app$model$LoadType = new int[LoadType.values().length];

    static {
        // Each entry has its own guard, so if a constant is absent from LoadType at runtime, its
        // slot stays 0 instead of class initialization failing.
        try {
            $SwitchMap$app$model$LoadType[LoadType.FullLoad.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$model$LoadType[LoadType.PartialLoad.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$app$model$LoadType[LoadType.StreamLoad.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
