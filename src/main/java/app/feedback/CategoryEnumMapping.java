/*
 * Builds a static table from each ReportCategory ordinal to a fixed number from 1 to 7, in
 * declaration order.
 */
package app.feedback;

public abstract class CategoryEnumMapping {
    /**
     * Index with ordinal(): FAKE at ordinal 0 reads 1, and NOT_INTERESTING at ordinal 6 reads 7.
     */
    public static final int[] $EnumSwitchMapping$0;

    static {
        // The array is sized from values().length, so every constant has a slot, and any slot not
        // set below stays 0.
        int[] iArr = new int[ReportCategory.values().length];
        // Each store is guarded, so a constant missing at run time leaves its slot 0 rather than
        // failing class initialization.
        try {
            iArr[ReportCategory.FAKE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ReportCategory.CONTENT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ReportCategory.FRAUD.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ReportCategory.ENMITY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ReportCategory.BEHAVIOUR.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ReportCategory.UNDERAGE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            iArr[ReportCategory.NOT_INTERESTING.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = iArr;
    }
}
