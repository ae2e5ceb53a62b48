/*
 * Declares two no-argument callbacks, one for each way the hint ends.
 */
package app.chat

/**
 * What the parent fragment of a ChatDialogFragment hears: the hint confirmed or dismissed.
 */
interface AdContext {
    fun onConfirm()
    fun onDismiss()
}
