/*
 * A process-wide listener list: screens add themselves when they open and remove themselves when
 * they go. The copy-on-write list lets a notifier iterate while others change it.
 */
package dialogs

import app.chat.TaggedPayload
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The open screens that want to hear of a reported user, each as a payload whose kind names the
 * screen.
 */
object PromptEvents {
    @JvmField
    val listeners = CopyOnWriteArrayList<TaggedPayload>()

    @JvmStatic
    fun addListener(listener: TaggedPayload) {
        listeners.add(listener)
    }

    @JvmStatic
    fun removeListener(listener: TaggedPayload?) {
        listeners.remove(listener)
    }
}
