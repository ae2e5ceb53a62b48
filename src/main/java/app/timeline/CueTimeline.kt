/*
 * Keeps TimedCues in a list ordered by start time and answers playback-position queries against
 * it. findCueIndex counts the cues starting at or before a position, and getCues,
 * discardCuesBefore, getPreviousCueTime and getNextCueTime all build on that count. An end time of
 * -9223372036854775807 is treated as open, so such a cue stays active until a later cue starts.
 * getPreviousCueTime returns that same value when nothing lies before, and getNextCueTime returns
 * Long.MIN_VALUE when nothing lies ahead.
 */
package app.timeline

import app.cues.TimedCues
import com.facebook.v
import com.google.common.collect.ImmutableList
import com.google.common.collect.Iterables
import io.bidmachine.u0_2
import java.net.URLEncoder
import java.util.Locale

class CueTimeline(
    val cues: ArrayList<Any> = ArrayList()
) : CueResolver, v {

    /**
     * Removes cues that can no longer be active at l; the last cue starting at or before l stays
     * if it is open or ends at or after l. With starts 0, 100 and 200, ends 50 and 180 and l 150,
     * only the first cue goes; with l 190, the first two go.
     */
    override fun discardCuesBefore(l: Long) {
        val durationMs: Int = findCueIndex(l)
        if (durationMs == 0) {
            return
        }
        val lastAdBreakDurationMs: Long = (cues[durationMs - 1] as TimedCues).endTimeUs
        val to: Int = if (lastAdBreakDurationMs == -9223372036854775807L || lastAdBreakDurationMs >= l) {
            durationMs - 1
        } else {
            durationMs
        }
        cues.subList(0, to).clear()
    }

    /**
     * Returns the cues of the latest cue starting at or before l while l is before its end. It
     * returns an empty list before the first cue or after that end.
     */
    override fun getCues(l: Long): ImmutableList<*> {
        val i = this.findCueIndex(l)
        if (i == 0) {
            return ImmutableList.of<Any>()
        }
        val cue = this.cues[i - 1] as TimedCues
        val lastAdBreakDurationMs = cue.endTimeUs
        return if (lastAdBreakDurationMs == -9223372036854775807L || l < lastAdBreakDurationMs) cue.cues else ImmutableList.of<Any>()
    }

    /**
     * Returns the latest start or end time at or before l. With cues from 0 to 50 and from 100
     * onward, l 70 gives 50, l 30 gives 0 and l 100 gives 100.
     */
    override fun getPreviousCueTime(l: Long): Long {
        if (this.cues.isEmpty() || l < (this.cues[0] as TimedCues).startTimeUs) {
            return -9223372036854775807L
        }
        var i = 1
        while (i < this.cues.size) {
            val cueTime = (this.cues[i] as TimedCues).startTimeUs
            if (l == cueTime) {
                return cueTime
            }
            if (l < cueTime) {
                val previous = this.cues[i - 1] as TimedCues
                val lastAdBreakDurationMs = previous.endTimeUs
                return if (lastAdBreakDurationMs == -9223372036854775807L || lastAdBreakDurationMs > l) previous.startTimeUs else lastAdBreakDurationMs
            }
            i++
        }
        // Past the last start, this returns the last cue's start while that cue is still active,
        // else its end.
        val last = Iterables.getLast(this.cues) as TimedCues
        val lastAdBreakDurationMs = last.endTimeUs
        return if (lastAdBreakDurationMs == -9223372036854775807L || l < lastAdBreakDurationMs) last.startTimeUs else lastAdBreakDurationMs
    }

    override fun clear() {
        cues.clear()
    }

    /**
     * Inserts the cue after every cue starting no later than it, and returns true only if the cue
     * covers l and no cue placed after it has already started by l. With cues starting at 0 and
     * 100, adding one from 50 to 200 at l 120 puts it at index 1 and returns false.
     */
    override fun addCue(cue: TimedCues, l: Long): Boolean {
        val timeUs: Long = cue.startTimeUs
        u0_2.f(timeUs != -9223372036854775807L)
        var z: Boolean = if (timeUs <= l && ((cue.endTimeUs == -9223372036854775807L || l < cue.endTimeUs))
        ) {
            true
        } else {
            false
        }
        var i = cues.size - 1
        do {
            // On equal start times the new cue goes after the existing one, so earlier-added cues
            // keep their place.
            if (i < 0 || timeUs >= (this.cues[i] as TimedCues).startTimeUs) {
                this.cues.add(i + 1, cue)
                return z
            }
            if ((this.cues[i] as TimedCues).startTimeUs <= l) {
                z = false
            }
            i--
        } while (true)
    }

    /**
     * Returns the first start or end time after l. With cues from 0 to 50 and from 100 onward, l
     * 20 gives 50 and l 60 gives 100. When the last cue is open and l is past its start, the
     * result is Long.MIN_VALUE.
     */
    override fun getNextCueTime(l: Long): Long {
        if (this.cues.isEmpty()) {
            return Long.MIN_VALUE
        }
        if (l < (this.cues[0] as TimedCues).startTimeUs) {
            return (this.cues[0] as TimedCues).startTimeUs
        }
        var i = 1
        while (i < this.cues.size) {
            val cue = this.cues[i] as TimedCues
            if (l < cue.startTimeUs) {
                val previousEnd = (this.cues[i - 1] as TimedCues).endTimeUs
                val cueTime = cue.startTimeUs
                if (previousEnd != -9223372036854775807L && previousEnd > l && previousEnd < cueTime) {
                    return previousEnd
                }
                return cueTime
            }
            i++
        }
        val lastEnd = (Iterables.getLast(this.cues) as TimedCues).endTimeUs
        if (lastEnd != -9223372036854775807L && l < lastEnd) {
            return lastEnd
        }
        return Long.MIN_VALUE
    }

    override fun e(key: String, value: String) {
        val encodedValue = URLEncoder.encode(value, "UTF-8")
        this.cues.add(String.format(Locale.US, "%s=%s", key, encodedValue))
    }

    /**
     * Returns how many cues start at or before positionUs, which is also the index of the first
     * later cue. For starts 0, 100 and 200 and a position of 150 it gives 2, and before the first
     * cue it gives 0.
     */
    fun findCueIndex(positionUs: Long): Int {
        var i = 0
        while (i < this.cues.size) {
            if (positionUs < (this.cues[i] as TimedCues).startTimeUs) {
                return i
            }
            i++
        }
        return this.cues.size
    }
}
