package chars

/** The kind of a single character; UNINITIALIZED when there was none. */
enum class CharType { UNINITIALIZED, LETTER, DIGIT, WHITESPACE, OTHER }
