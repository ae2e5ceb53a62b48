/*
 * Asks the prediction runner for an integrity label on the given string and reports true when that
 * label is anything but "none". A CrashShield check guards the whole call, and throwables go to
 * CrashShield instead of the caller.
 */
package app.analytics;

import crashshield.CrashShield;

import prediction.PredictionEvent;
import prediction.PredictionRunner;

public final class IntegrityDetector {
    public static final IntegrityDetector INSTANCE = new IntegrityDetector();
    public static boolean checked = false;
    public static boolean enabled = false;

    public final boolean detectIntegrity(String type) {
        if (CrashShield.isDisabled(this)) {
            return false;
        }
        try {
            // Stays null when no prediction could be made, which counts as a detection below
            String result = null;
            if (!CrashShield.isDisabled(this)) {
                try {
                    // The model receives one row of 30 features, all zero, so only the string
                    // input varies between calls.
                    float[] featureData = new float[30];
                    for (int i = 0; i < featureData.length; i++) {
                        featureData[i] = 0.0f;
                    }
                    String[] integrityResult = PredictionRunner.predict(
                        PredictionEvent.MTML_INTEGRITY_DETECT,
                        new float[][]{featureData},
                        new String[]{type}
                    );
                    // A null result array and a null first label both become "none", which means
                    // no detection.
                    if (integrityResult != null) {
                        String[] resultArray = integrityResult;
                        String value = resultArray[0];
                        if (value == null) {
                            value = "none";
                        }
                        result = value;
                    } else {
                        result = "none";
                    }
                } catch (Throwable th) {
                    CrashShield.handleThrowable(this, th);
                }
            }
            // A label of "none" falls through to false, while any other label returns true.
            if (!"none".equals(result)) {
                return true;
            }
        } catch (Throwable th2) {
            CrashShield.handleThrowable(this, th2);
        }
        return false;
    }
}
