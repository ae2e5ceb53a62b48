/*
 * Maps AnalyzerType ordinals to case numbers 1 to 3 so a switch can index this array; constants
 * not listed here read 0.
 */
package ad.detect;

import vision.AnalyzerType;

public abstract class VisionAnalyzerSwitchMap {
    public static final int[] $SwitchMap$vision$AnalyzerType;

    static {
        int[] iArr = new int[AnalyzerType.values().length];
        // A constant absent at runtime throws NoSuchFieldError, and catching each one separately
        // keeps the other constants mapped.
        try {
            iArr[AnalyzerType.ColorHistogram.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[AnalyzerType.BrightnessVariance.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[AnalyzerType.EdgeDetection.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        $SwitchMap$vision$AnalyzerType = iArr;
    }
}
