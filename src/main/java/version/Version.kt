/*
 * Holds a three-part version that sorts, compares equal and hashes by its integer parts, and
 * prints as dotted text.
 */
package version

/**
 * Ordering is lexicographic by major, then minor, then patch, so 1.10.0 sorts after 1.9.5 because
 * numbers compare as integers, not text.
 */
class Version(val major: Int, val minor: Int, val patch: Int): Comparable<Version> {
    /**
     * The first part that differs decides: 2.0.0 against 1.9.9 returns a positive value at major,
     * while 1.2.3 against 1.2.4 goes on to patch and returns a negative one.
     */
    fun compareWith(other: Version): Int {
        val result = major.compareTo(other.major)
        if (result != 0) {
            return result
        }
        val minorResult = minor.compareTo(other.minor)
        if (minorResult != 0) {
            return minorResult
        }
        return patch.compareTo(other.patch)
    }

    override fun compareTo(other: Version): Int = compareWith(other)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Version) return false

        if (major != other.major) return false
        if (minor != other.minor) return false
        return patch == other.patch
    }

    /**
     * Combines all three parts with the usual 31 multiplier so equal versions hash alike, matching
     * equals.
     */
    override fun hashCode(): Int {
        var result = major
        // For 1.2.3 this gives (31*1+2)*31+3 = 1026.
        result = 31 * result + minor
        result = 31 * result + patch
        return result
    }

    override fun toString(): String = "$major.$minor.$patch"
}
