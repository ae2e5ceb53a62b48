/*
 * Routes the three ResultCallbacks outcomes to either a chat list or a search results screen,
 * depending on which secondary constructor built the instance. The conversation constructor sets
 * kind 2, stores the Conversation as primary and the MultiInterfaceDelegate as secondary, and
 * seeds enabled from favorite. The profile constructor sets kind 4 with the ProfileItem and
 * ResultHolder, seeding enabled from liked. Each callback wraps this holder, the primary item and
 * an outcome code into a task and hands it to the owning fragment's main thread. Primary and
 * secondary must keep the types their constructor gave them, or the casts throw
 * ClassCastException.
 */
package app.core

import app.ads.MultiInterfaceDelegate
import app.chat.ChatToggleTask
import app.chat.ChatsFragment
import app.chat.model.Conversation
import app.chat.model.ProfileItem
import app.di.ResultCallbacks
import app.search.ResultActionRunnable
import app.search.SearchResultsFragment
import app.timeline.ResultHolder

/**
 * One class plays several roles chosen by kind, and each constructor fixes kind and what primary
 * and secondary hold: 0 context singleton, 1 gradient shader, 2 conversation callbacks, 4 profile
 * item callbacks, 5 declaration equivalence, 6 request sets, 7 load type. The roles of library code
 * merged into this class (0, 1, 5, 6, 7) stay in TaskHolderLibraryParts, out of the build.
 */
class TaskHolder private constructor(
    /**
     * Selects which role this instance plays; set by the constructor that was used.
     */
    val kind: Int,

    @JvmField var enabled: Boolean,

    @JvmField var primary: Any?,

    @JvmField var secondary: Any?
) : ResultCallbacks {

    /**
     * Outcome codes differ per branch: success sends 2 to ChatToggleTask but 0 to
     * ResultActionRunnable, so compare onRetry and onCancel before changing either mapping.
     */
    override fun onSuccess() {
        when (kind) {
            2 -> (secondary as MultiInterfaceDelegate).run {
                // When the chat fragment is not added, nothing is posted, so this outcome is
                // dropped rather than delivered later.
                if ((delegate as ChatsFragment).isAdded) {
                    (delegate as ChatsFragment).handler.post(
                        ChatToggleTask(
                            this@TaskHolder,
                            primary as Conversation,
                            2
                        )
                    )
                }
            }

            else -> ((secondary as ResultHolder).target as SearchResultsFragment).activity.runOnUiThread(
                ResultActionRunnable(
                    this,
                    primary as ProfileItem,
                    0
                )
            )
        }
    }

    /**
     * Retry maps to 1 for chats and to 2 for search results.
     */
    override fun onRetry() {
        when (kind) {
            2 -> (secondary as MultiInterfaceDelegate).run {
                if ((delegate as ChatsFragment).isAdded) {
                    (delegate as ChatsFragment).handler.post(
                        ChatToggleTask(
                            this@TaskHolder,
                            primary as Conversation,
                            1
                        )
                    )
                }
            }

            else -> ((secondary as ResultHolder).target as SearchResultsFragment).activity.runOnUiThread(
                ResultActionRunnable(
                    this,
                    primary as ProfileItem,
                    2
                )
            )
        }
    }

    /**
     * Cancel maps to 0 for chats and to 1 for search results, and any kind other than 2 takes the
     * search-results branch.
     */
    override fun onCancel() {
        when (kind) {
            2 -> (secondary as MultiInterfaceDelegate).run {
                if ((delegate as ChatsFragment).isAdded) {
                    (delegate as ChatsFragment).handler.post(
                        ChatToggleTask(
                            this@TaskHolder,
                            primary as Conversation,
                            0
                        )
                    )
                }
            }

            else -> ((secondary as ResultHolder).target as SearchResultsFragment).activity.runOnUiThread(
                ResultActionRunnable(
                    this,
                    primary as ProfileItem,
                    1
                )
            )
        }
    }

    /**
     * Kind 4 is never 2, so every callback on this instance falls into the else branch.
     */
    constructor(holder: ResultHolder, item: ProfileItem) : this(
        4,
        item.liked,
        item,
        holder
    )

    constructor(delegate: MultiInterfaceDelegate, conversation: Conversation) : this(
        2,
        conversation.favorite,
        conversation,
        delegate
    )
}
