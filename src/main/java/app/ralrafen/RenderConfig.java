/*
 * Immutable rendering settings: a default colour, a maximum dimension, and minimum and maximum
 * sampling steps, all ints. equals, hashCode and toString report the strategy as the shared
 * BitmapPixels.PIXELS_FACTORY constant instead of a stored field. Only the four ints can differ
 * between instances.
 */
package app.ralrafen;

public final class RenderConfig {
	public final int defaultColor;

	public final int maxDimensionPx;

	/**
	 * The constructor does not check that this is at most maxSampleStepPx, nor that either value
	 * is positive.
	 */
	public final int minSampleStepPx;

	public final int maxSampleStepPx;

	public RenderConfig(final int defaultColor, final int maxDimensionPx, final int minSampleStepPx,
	                    final int maxSampleStepPx) {
		this.defaultColor = defaultColor;
		this.maxDimensionPx = maxDimensionPx;
		this.minSampleStepPx = minSampleStepPx;
		this.maxSampleStepPx = maxSampleStepPx;
	}

	@Override
	public boolean equals(final Object thatObject) {
		if (this == thatObject) {
			return true;
		} else if (!(thatObject instanceof RenderConfig)) {
			return false;
		} else {
			final RenderConfig that = (RenderConfig)thatObject;
			if (this.defaultColor != that.defaultColor) {
				return false;
			} else if (this.maxDimensionPx != that.maxDimensionPx) {
				return false;
			} else if (this.minSampleStepPx != that.minSampleStepPx) {
				return false;
			} else if (this.maxSampleStepPx != that.maxSampleStepPx) {
				return false;
			} else if (!BitmapPixels.PIXELS_FACTORY.equals(BitmapPixels.PIXELS_FACTORY)) {
				return false;
			} else {
				return true;
			}
		}
	}

	@Override
	public int hashCode() {
		int result = this.defaultColor;
		result = 31 * result + this.maxDimensionPx;
		result = 31 * result + this.minSampleStepPx;
		result = 31 * result + this.maxSampleStepPx;
		// For values 1, 2, 3 and 4 and a strategy hash f, the fold gives ((1*31+2)*31+3)*31+4 =
		// 31810, then 31*31810 + f = 986110 + f.
		return 31 * result + BitmapPixels.PIXELS_FACTORY.hashCode();
	}

	@Override
	public String toString() {
		return "Config(defaultColor=" + this.defaultColor + ", maxDimensionPx=" + this.maxDimensionPx + ", " +
		       "minSampleStepPx=" + this.minSampleStepPx + ", maxSampleStepPx=" + this.maxSampleStepPx + ", " +
		       "samplingStrategy=" + BitmapPixels.PIXELS_FACTORY + ")";
	}
}
