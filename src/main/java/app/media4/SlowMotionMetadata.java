/*
 * A metadata entry that holds an ordered list of SlowMotionSegment values. The constructor checks
 * that no segment starts before the previous one ends, and equality, hashing and text all come
 * from the list. It adds nothing to a MetadataBuilder and wraps no bytes or format.
 */
package app.media4;

import metadata.MediaMetadataEntry;
import metadata.MetadataBuilder;

import io.bidmachine.u0_2;

import java.util.ArrayList;

public final class SlowMotionMetadata implements MediaMetadataEntry {

    public final ArrayList segments;

    /**
     * The list is kept as passed; a null list throws at isEmpty, and an element that is not a
     * SlowMotionSegment throws ClassCastException during the scan.
     */
    public SlowMotionMetadata(ArrayList segments) {
        this.segments = segments;
        boolean overlap = false;
        // An empty or single-segment list skips the loop, so overlap stays false.
        if (!segments.isEmpty()) {
            long previousEndTimeMs = ((SlowMotionSegment) segments.get(0)).endTimeMs;
            for (int i = 1; i < segments.size(); i++) {
                // Checks each segment against the previous one in list order: [0,100] then
                // [100,200] pass because touching ends are allowed, while [0,100] then [50,150]
                // set overlap and stop the scan.
                if (((SlowMotionSegment) segments.get(i)).startTimeMs < previousEndTimeMs) {
                    overlap = true;
                    break;
                }
                previousEndTimeMs = ((SlowMotionSegment) segments.get(i)).endTimeMs;
            }
        }
        // The scan's outcome goes to u0_2.f as true only when no overlap was found.
        u0_2.f(!overlap);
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
        SlowMotionMetadata other = (SlowMotionMetadata) obj;
        // ArrayList equality compares elements in order, so the same segments in a different order
        // are not equal.
        return segments.equals(other.segments);
    }

    @Override
    public int hashCode() {
        return segments.hashCode();
    }

    @Override
    public String toString() {
        return "SlowMotion: segments=" + segments;
    }
}
