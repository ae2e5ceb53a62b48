/*
 * Maps each PurchaseType ordinal to a 1-based switch case number, so that SUBSCRIPTION (ordinal 0)
 * becomes 1 and ONETIME (ordinal 1) becomes 2.
 */
package app.purchase;

public abstract class PurchaseTypeMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[PurchaseType.values().length];
        // Each store is guarded on its own, so a constant missing at run time leaves its slot at 0
        // instead of failing class setup.
        try {
            mapping[PurchaseType.SUBSCRIPTION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[PurchaseType.ONETIME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
