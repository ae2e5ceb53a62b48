package bmutils

/** An ad SDK error: its code, its description and the error that caused it, if any. */
class AdError(val code: Int, val description: String, val reason: AdError? = null)
