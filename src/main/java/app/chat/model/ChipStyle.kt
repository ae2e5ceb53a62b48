/*
 * A plain enum with no fields or methods of its own.
 */
package app.chat.model

/** The badge style of a coin package ("style" of a package in the backend's answer). */
enum class ChipStyle {
    DEFAULT,
    LEVEL_1,
    EXPIRE,
    END,
    POPULAR,
    WELCOME_BONUS,
}
