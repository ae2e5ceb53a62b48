/*
 * Callers pass a byte range and options; results arrive through the output callback, not as a
 * return value.
 */
package app.subtitle;

import java.util.function.Consumer;

/** Parses length bytes of data from offset and hands each group of cues to output. */
public interface CueParser {
    void parse(byte[] data, int offset, int length, ParseOptions options, Consumer<Object> output);
}
