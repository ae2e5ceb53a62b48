package text2

/**
 * Returns a string with the `|` margin prefix removed from the beginning of every line.
 * A blank first or last line is dropped.
 *
 * @see String.trimIndent
 */
fun String.trimMargin(): String {
    val marginPrefix = "|"
    require(marginPrefix.isNotBlank()) { "marginPrefix must be non-blank string." }
    val lines = lines()

    // For a single-line input, index 0 is also the last index, so a blank input yields an empty
    // string.
    val last = lines.lastIndex

    return lines.mapIndexedNotNull { index, line ->
        if ((index == 0 || index == last) && line.isBlank()) {
            null
        } else {
            // Leading whitespace is skipped before the prefix test, so "   |x" becomes "x"; a line
            // without the prefix keeps its original indentation.
            val str = line.dropWhile { it.isWhitespace() }
            if (str.startsWith(marginPrefix)) {
                str.substring(marginPrefix.length)
            } else {
                line
            }
        }
    }.joinTo(StringBuilder(length), "\n").toString()
}

/**
 * Returns the string with each line stripped of the minimum indentation, and a blank line
 * at the beginning and at the end removed.
 *
 * Whitespace-only lines are not considered in computation of the minimal indentation size.
 */
fun String.trimIndent(): String {
    val lines = lines()
    val minCommonIndent = lines
        .filter { it.isNotBlank() }
        .map { line -> line.indexOfFirst { !it.isWhitespace() }.let { if (it == -1) line.length else it } }
        .minOrNull() ?: 0

    val last = lines.lastIndex

    return lines.mapIndexedNotNull { index, line ->
        if ((index == 0 || index == last) && line.isBlank()) {
            null
        } else {
            // Blank lines shorter than the common indent are reduced to empty rather than failing,
            // since drop clamps at the length.
            line.drop(minCommonIndent)
        }
    }.joinTo(StringBuilder(length), "\n").toString()
}
