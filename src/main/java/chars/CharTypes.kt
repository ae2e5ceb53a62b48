/*
 * Classifies a character by testing letter, then digit, then whitespace; any other character is
 * OTHER.
 */
package chars

/** The [CharType] of a character. */
object CharTypes {
    @JvmStatic
    fun of(c: Char): CharType = when {
        c.isLetter() -> CharType.LETTER
        c.isDigit() -> CharType.DIGIT
        c.isWhitespace() -> CharType.WHITESPACE
        else -> CharType.OTHER
    }
}
