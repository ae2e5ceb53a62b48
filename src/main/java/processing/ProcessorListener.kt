/*
 * A Runnable that only writes one debug log line naming its task number, owner, ad type and tag.
 */
package processing

import timber.log.Timber

/** A background task of [owner]: logs which task ran, for which ad type and tag. */
class ProcessorListener(private val owner: Any, private val task: Int, private val adType: String, private val tag: String) : Runnable {
    override fun run() {
        Timber.d("task $task of $owner for $adType ($tag)")
    }
}
