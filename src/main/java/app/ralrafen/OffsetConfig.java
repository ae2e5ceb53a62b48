/*
 * Immutable settings holding a maximum offset and a maximum sample size in pixels, plus a sampling
 * strategy. Equality covers all three fields.
 */
package app.ralrafen;

import sampling.SamplingStrategy;

public final class OffsetConfig {

	public final int maxOffsetPx;

	public final int maxSampleSizePx;

	public final SamplingStrategy samplingStrategy;

	public OffsetConfig(final int maxOffsetPx, final int maxSampleSizePx, final SamplingStrategy samplingStrategy) {
		this.maxOffsetPx = maxOffsetPx;
		this.maxSampleSizePx = maxSampleSizePx;
		this.samplingStrategy = samplingStrategy;
	}

	@Override
	public boolean equals(final Object thatObject) {
		if (this == thatObject) {
			return true;
		} else if (!(thatObject instanceof OffsetConfig)) {
			return false;
		} else {
			final OffsetConfig that = (OffsetConfig) thatObject;
			if (this.maxOffsetPx != that.maxOffsetPx) {
				return false;
			} else if (this.maxSampleSizePx != that.maxSampleSizePx) {
				return false;
			} else if (!this.samplingStrategy.equals(that.samplingStrategy)) {
				return false;
			} else {
				return true;
			}
		}
	}

	@Override
	public int hashCode() {
		int result = this.maxOffsetPx;
		result = 31 * result + this.maxSampleSizePx;
		// With maxOffsetPx 2, maxSampleSizePx 3 and strategy hash h, this gives 31*(31*2+3) + h =
		// 2015 + h.
		return 31 * result + this.samplingStrategy.hashCode();
	}

	@Override
	public String toString() {
		return "Config(maxOffsetPx=" + this.maxOffsetPx + ", maxSampleSizePx=" + this.maxSampleSizePx + ", samplingStrategy=" + this.samplingStrategy + ")";
	}
}
