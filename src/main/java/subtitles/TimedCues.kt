package subtitles

import cues.CueItem

/** The cues of one sample, with its start and duration in microseconds. */
class TimedCues(val cues: List<CueItem>, val startTimeUs: Long, val durationUs: Long)
