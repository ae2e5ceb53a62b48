package ad.support

/**
 * A Function0 that wraps a Runnable.
 *
 * @property runnable the Runnable to execute when invoked.
 */
class RunnableAction(
    val runnable: Runnable,
    val type: Int
) : () -> Unit {
    /**
     * Both branches run the same Runnable; type only labels the wrapper.
     */
    override fun invoke() {
        when(type){
            0 -> runnable.run()
            else -> runnable.run()
        }

    }
}
