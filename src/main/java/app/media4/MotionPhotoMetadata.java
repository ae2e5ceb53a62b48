/*
 * A metadata entry that records where a photo and a video sit, as start positions and sizes,
 * together with the photo's presentation timestamp. It adds nothing to a MetadataBuilder and wraps
 * no bytes or format. Its work is limited to holding the five longs and deriving equality, a hash
 * and a readable string from all of them.
 */
package app.media4;

import metadata.MediaMetadataEntry;
import metadata.MetadataBuilder;

import com.bumptech.glide.f_2;

public final class MotionPhotoMetadata implements MediaMetadataEntry {
    public final long photoStartPosition;

    public final long photoSize;

    public final long photoPresentationTimestampUs;

    public final long videoStartPosition;

    public final long videoSize;

    /**
     * Stores the five values exactly as given, with no range or ordering checks, so negative or
     * overlapping positions are accepted.
     */
    public MotionPhotoMetadata(long photoStartPosition, long photoSize, long photoPresentationTimestampUs, long videoStartPosition, long videoSize) {
        this.photoStartPosition = photoStartPosition;
        this.photoSize = photoSize;
        this.photoPresentationTimestampUs = photoPresentationTimestampUs;
        this.videoStartPosition = videoStartPosition;
        this.videoSize = videoSize;
    }


    /**
     * Adds nothing to the builder, so this entry only carries data.
     */
    @Override
    public void populateMediaMetadata(MetadataBuilder builder) {
        // no-op
    }

    @Override
    public byte[] getWrappedMetadataBytes() {
        // Returns null because this entry wraps no raw metadata bytes.
        return null;
    }

    @Override
    public io.bidmachine.media3.common.b_2 getWrappedMetadataFormat() {
        // Returns null, matching the absence of wrapped bytes.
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
        MotionPhotoMetadata other = (MotionPhotoMetadata) obj;
        // Two entries are equal only when all five positions, sizes and timestamps match exactly,
        // and only when both are of this exact class.
        return photoStartPosition == other.photoStartPosition
                && photoSize == other.photoSize
                && photoPresentationTimestampUs == other.photoPresentationTimestampUs
                && videoStartPosition == other.videoStartPosition
                && videoSize == other.videoSize;
    }

    @Override
    public int hashCode() {
        // Combines the five values through f_2.o in field order, starting at 17 and multiplying by
        // 31 before each addition, so equal entries always give equal hashes.
        int result = 17;
        result = 31 * result + f_2.o(photoStartPosition);
        result = 31 * result + f_2.o(photoSize);
        result = 31 * result + f_2.o(photoPresentationTimestampUs);
        result = 31 * result + f_2.o(videoStartPosition);
        result = 31 * result + f_2.o(videoSize);
        return result;
    }

    @Override
    public String toString() {
        // For example, values 0, 1000, 0, 1000 and 5000 print as "Motion photo metadata:
        // photoStartPosition=0, photoSize=1000, photoPresentationTimestampUs=0,
        // videoStartPosition=1000, videoSize=5000".
        return "Motion photo metadata: photoStartPosition="
                + photoStartPosition
                + ", photoSize="
                + photoSize
                + ", photoPresentationTimestampUs="
                + photoPresentationTimestampUs
                + ", videoStartPosition="
                + videoStartPosition
                + ", videoSize="
                + videoSize;
    }
}
