package media.player;

import com.google.common.base.Preconditions;

/**
 * Tolerances for resolving a seek to a nearby sync position. Both fields are non-negative and in
 * microseconds.
 */
public final class SeekParameters {
	/**
	 * Parameters for exact seeking.
	 */
	public static final SeekParameters DEFAULT;

	/**
	 * Maximum time that the resolved position may precede the requested position, in microseconds.
	 */
	public final long toleranceBefore;

	/**
	 * Maximum time that the resolved position may follow the requested position, in microseconds.
	 */
	public final long toleranceAfter;

	/**
	 * Creates seek parameters with the specified tolerances.
	 *
	 * @param toleranceBeforeUs Maximum time that the actual position seeked to may precede the
	 *     requested seek position, in microseconds. Must be non-negative.
	 * @param toleranceAfterUs Maximum time that the actual position seeked to may follow the
	 *     requested seek position, in microseconds. Must be non-negative.
	 */
	public SeekParameters(long toleranceBeforeUs, long toleranceAfterUs) {
		// Negative tolerances are rejected here, so the overflow checks below only ever see
		// non-negative tolerances.
		Preconditions.checkArgument(toleranceBeforeUs >= 0);
		Preconditions.checkArgument(toleranceAfterUs >= 0);
		this.toleranceBefore = toleranceBeforeUs;
		this.toleranceAfter = toleranceAfterUs;
	}

	/**
	 * Resolves a seek based on these seek parameters.
	 *
	 * @param positionUs The requested seek position, in microseconds.
	 * @param firstSyncUs The first candidate sync position, in microseconds.
	 * @param secondSyncUs The second candidate sync position, in microseconds.
	 * @return The resolved position, in microseconds.
	 */
	public long resolveSeekPositionUs(
			long positionUs, final long firstSyncUs, final long secondSyncUs) {
		long toleranceBeforeUs = this.toleranceBefore;
		long toleranceAfterUs = this.toleranceAfter;
		// Exact seeking: with both tolerances zero, the requested position is returned unchanged
		// and both candidates are ignored.
		if (toleranceBeforeUs == 0 && toleranceAfterUs == 0) {
			return positionUs;
		}
		// For example, position 10_000_000 with toleranceBefore 2_000_000 gives a window starting
		// at 8_000_000.
		long minPositionUs = positionUs - toleranceBeforeUs;
		// Clamp to the lowest value when the subtraction overflows.
		if (((toleranceBeforeUs ^ positionUs) & (positionUs ^ minPositionUs)) < 0) {
			minPositionUs = Long.MIN_VALUE;
		}
		long maxPositionUs = positionUs + toleranceAfterUs;
		// Clamp to the highest value when the addition overflows.
		if (((toleranceAfterUs ^ maxPositionUs) & (positionUs ^ maxPositionUs)) < 0) {
			maxPositionUs = Long.MAX_VALUE;
		}
		// Both window bounds are inclusive, so a candidate exactly on either edge is accepted.
		boolean firstSyncPositionValid = minPositionUs <= firstSyncUs && firstSyncUs <= maxPositionUs;
		boolean secondSyncPositionValid = minPositionUs <= secondSyncUs && secondSyncUs <= maxPositionUs;
		if (firstSyncPositionValid && secondSyncPositionValid) {
			// When both candidates fit, the closer one wins, and a tie goes to firstSyncUs.
			return Math.abs(firstSyncUs - positionUs) <= Math.abs(secondSyncUs - positionUs)
					? firstSyncUs
					: secondSyncUs;
		} else if (firstSyncPositionValid) {
			return firstSyncUs;
		} else if (secondSyncPositionValid) {
			return secondSyncUs;
		} else {
			// When neither candidate fits, the lower edge of the window is returned. After
			// clamping, this can be Long.MIN_VALUE.
			return minPositionUs;
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		SeekParameters other = (SeekParameters) obj;
		return this.toleranceBefore == other.toleranceBefore && this.toleranceAfter == other.toleranceAfter;
	}

	@Override
	public int hashCode() {
		// Each long is truncated to int. Equal fields still give equal hashes, so this stays
		// consistent with equals.
		return (int) (toleranceBefore) * 31 + (int) (toleranceAfter);
	}
	static {
		// DEFAULT is the (0, 0) instance, which resolves every seek to the exact requested
		// position.
		DEFAULT = new SeekParameters(0, 0);
	}
}
