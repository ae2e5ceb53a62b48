/*
 * Maps AdFormat ordinals to case numbers (BANNER 1, INTERSTITIAL 2, REWARDED 3) so a switch can
 * index this array; other formats read 0.
 */
package ads.query;

import format.AdFormat;

public abstract class AdFormatSwitchMap {
    /**
     * Allocated in the field initializer, which runs before the static block below fills it.
     */
    public static final int[] $SwitchMap$format$AdFormat = new int[AdFormat.values().length];

    static {
        try {
            $SwitchMap$format$AdFormat[AdFormat.BANNER.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            $SwitchMap$format$AdFormat[AdFormat.INTERSTITIAL.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            $SwitchMap$format$AdFormat[AdFormat.REWARDED.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
    }
}
