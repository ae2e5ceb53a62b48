/*
 * Represents a picture embedded in media metadata and decodes it from a byte stream. parse reads
 * fixed-order fields, each string preceded by its length, and builds an immutable frame.
 * populateMetadata hands only the picture type and bytes to a MetadataBuilder. The entry exposes
 * no format and no raw payload. Equality compares every field, including the picture bytes by
 * content.
 */
package metadata;

import media.MediaMetadataEntry;
import media.MetadataBuilder;
import media.ProfileOptions;

import bytes.ByteReader;

import io.bidmachine.media3.common.b_2;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class PictureFrame implements MediaMetadataEntry {
	public final int pictureType;
	/**
	 * The array passed to the constructor is stored as is, not copied, so the caller must not
	 * change it afterwards.
	 */
	public final byte[] pictureData;
	public final int width;
	public final int height;
	public final int colorDepth;
	public final String mimeType;
	public final String description;
	public final int colorCount;

	public PictureFrame(final int pictureType,
	                    final String mimeType,
	                    final String description,
	                    final int width,
	                    final int height,
	                    final int colorDepth,
	                    final int colorCount,
	                    final byte[] pictureData) {
		this.pictureType = pictureType;
		this.mimeType = mimeType;
		this.description = description;
		this.width = width;
		this.height = height;
		this.colorDepth = colorDepth;
		this.colorCount = colorCount;
		this.pictureData = pictureData;
	}

	/**
	 * The read order is fixed: type, MIME length, ASCII MIME type, description length, UTF-8
	 * description, width, height, depth, colour count, data length, data. Reordering any read
	 * shifts every later field.
	 */
	public static PictureFrame parse(final ByteReader data) {
		final int pi = data.readInt();
		final int ml = data.readInt();
		// The MIME type is normalized before storing, so frames whose raw types normalize alike
		// compare equal.
		final String mt = ProfileOptions.normalizeMimeType(data.readString(ml, StandardCharsets.US_ASCII));
		final int dl = data.readInt();
		final String de = data.readString(dl, StandardCharsets.UTF_8);
		final int w = data.readInt();
		final int h = data.readInt();
		final int d = data.readInt();
		final int cc = data.readInt();
		final int pdl = data.readInt();
		// A negative data length makes this allocation throw NegativeArraySizeException. Any other
		// length is allocated in full before the bytes are read.
		final byte[] pd = new byte[pdl];
		data.readBytes(pd, 0, pdl);
		return new PictureFrame(pi, mt, de, w, h, d, cc, pd);
	}

	/**
	 * Both format and payload are null; populateMetadata is the only method here that hands on the
	 * picture data.
	 */
	@Override
	public b_2 getMetadataFormat() {
		return null;
	}

	@Override
	public byte[] getMetadataPayload() {
		return null;
	}

	@Override
	public void populateMetadata(final MetadataBuilder data) {
		data.setPictureData(this.pictureType, this.pictureData);
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}

		// Comparing classes rather than using instanceof means only exact PictureFrame instances
		// can be equal.
		if (obj == null || PictureFrame.class != obj.getClass()) {
			return false;
		}

		final PictureFrame other = (PictureFrame)obj;
		// mimeType and description must be non-null, or equals and hashCode throw
		// NullPointerException.
		return this.pictureType == other.pictureType && this.mimeType.equals(other.mimeType) && this.description.equals(
			other.description) && this.width == other.width && this.height == other.height && this.colorDepth ==
		                                                                                                 other.colorDepth &&
		                                                                                                 this.colorCount ==
		                                                                                                 other.colorCount &&
		                                                                                                 Arrays.equals(
			                                                                                                 this.pictureData,
			                                                                                                 other.pictureData);
	}

	@Override
	public int hashCode() {
		int result = 17;
		result = 31 * result + this.pictureType;
		result = 31 * result + this.mimeType.hashCode();
		result = 31 * result + this.description.hashCode();
		result = 31 * result + this.width;
		result = 31 * result + this.height;
		result = 31 * result + this.colorDepth;
		result = 31 * result + this.colorCount;
		// Arrays.hashCode hashes by content, which keeps hashCode consistent with the
		// Arrays.equals check.
		result = 31 * result + Arrays.hashCode(this.pictureData);
		return result;
	}

	@Override
	public String toString() {
		// Only the MIME type and description are printed; dimensions and picture bytes are left
		// out.
		return "Picture: mimeType=" + this.mimeType + ", description=" + this.description;
	}
}
