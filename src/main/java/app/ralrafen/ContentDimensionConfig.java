/*
 * Value object holding a sampling strategy plus a minimum content dimension of 35 pixels that is a
 * constant, not a field. Equality and hashing therefore depend only on the strategy.
 */
package app.ralrafen;

import sampling.SamplingStrategy;

public final class ContentDimensionConfig {
	public final SamplingStrategy samplingStrategy;

	public ContentDimensionConfig(final SamplingStrategy samplingStrategy) {
		this.samplingStrategy = samplingStrategy;
	}

	@Override
	public boolean equals(final Object thatObject) {
		if (this == thatObject) {
			return true;
		} else if (!(thatObject instanceof ContentDimensionConfig)) {
			return false;
		} else {
			final ContentDimensionConfig that = (ContentDimensionConfig)thatObject;
			// The strategy must be non-null, or equals and hashCode throw NullPointerException.
			if (!this.samplingStrategy.equals(that.samplingStrategy)) {
				return false;
			} else {
				return true;
			}
		}
	}

	@Override
	public int hashCode() {
		// The constant still enters the hash: a strategy hash h gives 35*31 + h = 1085 + h.
		return 35 * 31 + this.samplingStrategy.hashCode();
	}

	@Override
	public String toString() {
		return "Config(minContentDimensionPx=35, samplingStrategy=" + this.samplingStrategy + ")";
	}
}
