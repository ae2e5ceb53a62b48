/*
 * Maps NativeAssetPosition ordinals to case numbers 1 to 4 (top-left, top-right, bottom-left,
 * bottom-right, in that order) so a switch can index this array; other ordinals stay 0.
 */
package ads.nativeposition;

import com.explorestack.protobuf.adcom.NativeAssetPosition;

public abstract class NativeAssetPositionSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // Sized by values().length so every ordinal is in range, and each separate catch leaves
        // only a missing constant's slot at 0.
        int[] iArr = new int[NativeAssetPosition.values().length];
        try {
            iArr[NativeAssetPosition.ASSET_POSITION_TOP_LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[NativeAssetPosition.ASSET_POSITION_TOP_RIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[NativeAssetPosition.ASSET_POSITION_BOTTOM_LEFT.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            iArr[NativeAssetPosition.ASSET_POSITION_BOTTOM_RIGHT.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
