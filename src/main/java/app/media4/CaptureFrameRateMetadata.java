/*
 * A metadata entry that holds a capture frame rate and an SVC temporal layer count. It adds
 * nothing to a MetadataBuilder and wraps no bytes or format, so its role is to carry the two
 * values, with equality, hashing and text all built from both.
 */
package app.media4;

import metadata.MediaMetadataEntry;
import metadata.MetadataBuilder;

public final class CaptureFrameRateMetadata implements MediaMetadataEntry {

    public final float captureFrameRate;
    public final int svcTemporalLayerCount;

    public CaptureFrameRateMetadata(float captureFrameRate, int svcTemporalLayerCount) {
        this.captureFrameRate = captureFrameRate;
        this.svcTemporalLayerCount = svcTemporalLayerCount;
    }

    @Override
    public void populateMediaMetadata(MetadataBuilder builder) {
        // no-op
    }

    @Override
    public byte[] getWrappedMetadataBytes() {
        return null;
    }

    @Override
    public io.bidmachine.media3.common.b_2 getWrappedMetadataFormat() {
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        CaptureFrameRateMetadata other = (CaptureFrameRateMetadata) obj;
        return captureFrameRate == other.captureFrameRate
                && svcTemporalLayerCount == other.svcTemporalLayerCount;
    }

    @Override
    public int hashCode() {
        // Starts at 17 and folds in each field by multiplying by 31, so for a rate hash h and a
        // count of 2 the result is (31*17 + h)*31 + 2.
        int result = 17;
        // Float.hashCode uses the float's bit pattern, so the rate adds its raw bits, not a
        // rounded value.
        result = 31 * result + Float.valueOf(captureFrameRate).hashCode();
        result = 31 * result + svcTemporalLayerCount;
        return result;
    }

    @Override
    public String toString() {
        // For example, a rate of 240.0 and a count of 0 print as "smta: captureFrameRate=240.0,
        // svcTemporalLayerCount=0".
        return "smta: captureFrameRate="
                + captureFrameRate
                + ", svcTemporalLayerCount="
                + svcTemporalLayerCount;
    }
}
