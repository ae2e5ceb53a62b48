/*
 * Aliases the subtitle types and defines a parser interface whose default parse forwards to
 * parseWebvttSamples.
 */
package subtitles

import app.subtitle.CueParser
import bytes.CueConsumer
import java.util.function.Consumer

typealias ParseOptions = app.subtitle.ParseOptions
typealias ParsedSubtitle = app.subtitle.CueSubtitle

/** A subtitle parser that hands each sample's cues on at once ([CueParser] through its own consumer). */
interface MraidAdView : CueParser {
    fun parseWebvttSamples(data: ByteArray, offset: Int, remaining: Int, options: ParseOptions, consumer: CueConsumer)

    fun reset()

    fun createSampleFromBytes(durationUs: Int, sampleType: Int, data: ByteArray?): ParsedSubtitle

    fun getTrackType(): Int

    override fun parse(data: ByteArray, offset: Int, length: Int, options: ParseOptions, output: Consumer<Any>) =
        parseWebvttSamples(data, offset, length, options) { output.accept(it) }
}
