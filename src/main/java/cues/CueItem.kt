package cues

/** One subtitle cue: its text and the WebVTT settings (line, position, align, size) it came with. */
class CueItem(val text: CharSequence, val settings: Map<String, String>)
