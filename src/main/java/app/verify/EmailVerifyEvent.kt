package app.verify

/** The e-mail verification offer as the notices show it: whether it is shown and the coins it brings. */
data class EmailVerifyEvent(
    val isVisible: Boolean,
    val coins: Int,
)
