/*
 * Runs one chat action for a single message and reports the outcome to the ChatManager's
 * listeners. The kind value picks the action: 0 sends a "readId" action and clears hasUnread, 1
 * sends the message, 2 sends a "deleteId" action and drops the message from the cached lists, and
 * any other value sends a "retryId" action. Each branch calls MessageApi, changes state held by
 * the ChatManager (its conversations map or a Conversation's message lists), then calls
 * notifyListeners with a first code per kind (1, 2, 128 or 64) and an outcome code. The outcome is
 * 101 after an accepted reply, 102 after a refused reply or a failed message, and 103 after a null
 * or empty reply or an IOException.
 */
package app.chat

import app.analytics.AnalyticsManager
import app.account.MessageApi
import com.dalralin.android.CuApplication
import app.chat.model.ChatMessage
import app.chat.model.Conversation
import java.io.IOException
import java.util.ArrayList

/**
 * Each instance carries one action for one message and does all its work in run, which reads and
 * changes state owned by the ChatManager.
 */
public final class MessageTask(handler: ChatManager, message: ChatMessage, kind: Int) : Runnable {
    public final val handler: ChatManager
    public final val kind: Int
    public final val message: ChatMessage

    init {
        this.kind = kind
        this.handler = handler
        this.message = message
    }

    public override fun run() {
        val handler: ChatManager = this.handler
        val message: ChatMessage = this.message
        // Every kind other than 0, 1 and 2, negatives included, falls into the retry branch.
        when (this.kind) {
            0 -> {
                // Listeners take a list, so the one message is wrapped; the same list goes out for
                // all three outcomes.
                val list: ArrayList<ChatMessage> = ArrayList()
                list.add(message)
                try {
                    if (MessageApi.sendMessageAction(message, "readId")) {
                        val conversation: Conversation? = handler.conversations.get(message.conversationId)
                        if (conversation != null) {
                            // The local flag is cleared only after the server accepted the action;
                            // a missing conversation still yields 101.
                            conversation.hasUnread = false
                        }
                        handler.notifyListeners(1, 101, message.conversationId, list, false)
                    } else {
                        handler.notifyListeners(1, 102, message.conversationId, list, false)
                    }
                } catch (e: IOException) {
                    handler.notifyListeners(1, 103, message.conversationId, list, false)
                }
            }
            1 -> {
                // With no cached conversation, it is built from sendInterMessage's reply; with
                // one, only messages after the last status-14 message are fetched and merged in.
                val conversation: Conversation? = handler.conversations.get(message.conversationId)
                try {
                    if (conversation == null) {
                        val created: Conversation = Conversation(message.conversationId)
                        // The placeholder is registered before the network call, so it stays in
                        // the map when sending fails; a null reply removes it.
                        handler.conversations.put(created.id, created)
                        val sent: Conversation? = MessageApi.sendInterMessage(message)
                        // A null reply is reported as 103.
                        if (sent != null) {
                            // The reply is copied into the placeholder object itself, so the
                            // instance already in the map keeps its identity and needs no
                            // re-insertion.
                            created.copyFrom(sent)
                            created.details = sent.details
                            created.messages = sent.messages
                            created.sortedMessages = sent.sortedMessages
                            handler.updateLatestTime(created.lastUpdated)

                            // This is the list just taken from the reply, so the replacement below
                            // edits the list the cached conversation now holds.
                            val messages: ArrayList<ChatMessage> = created.messages
                            // Goes from newest to oldest and replaces the newest outgoing message whose
                            // body matches, or that has media when this message also has media.
                            // Older messages with equal text are left as they are.
                            for (index in messages.size - 1 downTo 0) {
                                val existing: ChatMessage = messages.get(index)
                                if (existing.isOutgoing && (existing.hasMedia() && message.hasMedia() || existing.body == message.body)) {
                                    message.mergeFrom(existing)
                                    // Status 14 marks the replaced entry; the
                                    // existing-conversation branch looks for this status to
                                    // compute lastSentId.
                                    message.status = 14
                                    messages.set(index, message)
                                    break
                                }
                            }

                            // isFailed is read from the task's own message, which mergeFrom may
                            // have changed; if nothing matched it keeps its local value. The whole
                            // conversation list is reported, not just this message.
                            if (message.isFailed) {
                                handler.notifyListeners(2, 102, message.conversationId, messages, false)
                            } else {
                                val application: CuApplication = CuApplication.instance
                                AnalyticsManager.getInstance().onMessageSent()
                                handler.notifyListeners(2, 101, message.conversationId, messages, false)
                            }
                        } else {
                            handler.conversations.remove(created.id)
                            val single: ArrayList<ChatMessage> = ArrayList()
                            single.add(message)
                            handler.notifyListeners(2, 103, message.conversationId, single, false)
                        }
                    } else {
                        // -1 means no status-14 message was found. The loop never stops early, so
                        // the last such message in list order wins: ids 5 (14), 6 (11), 7 (14)
                        // give 7.
                        var lastSentId: Long = -1L

                        val iterator = conversation.messages.iterator()
                        while (iterator.hasNext()) {
                            val item: ChatMessage = iterator.next()
                            if (item.status == 14) {
                                lastSentId = item.id
                            }
                        }

                        val fetched: ArrayList<ChatMessage>? = MessageApi.fetchNewMessages(message, lastSentId)
                        if (fetched != null && !fetched.isEmpty()) {
                            // A single fetched item is taken as the server copy of this message
                            // when it is outgoing and matches.
                            if (fetched.size == 1 && fetched.get(0).isOutgoing && (fetched.get(0).hasMedia() && message.hasMedia() || fetched.get(0).body == message.body)) {
                                message.mergeFrom(fetched.get(0))
                                message.status = 14
                                fetched.set(0, message)
                                // The merged local object is stored instead of the fetched copy,
                                // so the conversation holds the same instance this task was given.
                                conversation.putMessage(message)
                            } else {
                                // The scan runs from newest to oldest and stops at the first
                                // match, so at most one item is replaced: outgoing "hi", incoming
                                // "ok", outgoing "hi" replaces only index 2.
                                var index: Int = fetched.size - 1

                                while (index >= 0) {
                                    val item: ChatMessage = fetched.get(index)
                                    if (item.isOutgoing && (item.hasMedia() && message.hasMedia() || item.body == message.body)) {
                                        message.mergeFrom(item)
                                        message.status = 14
                                        fetched.set(index, message)
                                        break
                                    }

                                    --index
                                }
                                // Every fetched message is put into the conversation once.
                                for (item in fetched) conversation.putMessage(item)
                            }

                            handler.updateLatestTime(conversation.lastUpdated)
                            // Unlike the new-conversation path, only the fetched list is reported
                            // here, not the whole conversation.
                            if (message.isFailed) {
                                handler.notifyListeners(2, 102, message.conversationId, fetched, false)
                            } else {
                                val application: CuApplication = CuApplication.instance
                                AnalyticsManager.getInstance().onMessageSent()
                                handler.notifyListeners(2, 101, message.conversationId, fetched, false)
                            }
                        } else {
                            val single: ArrayList<ChatMessage> = ArrayList()
                            single.add(message)
                            handler.notifyListeners(2, 103, message.conversationId, single, false)
                        }
                    }
                } catch (e: IOException) {
                    val single: ArrayList<ChatMessage> = ArrayList()
                    single.add(message)
                    handler.notifyListeners(2, 103, message.conversationId, single, false)
                }
            }
            2 -> {
                val list: ArrayList<ChatMessage> = ArrayList()
                list.add(message)
                try {
                    if (MessageApi.sendMessageAction(message, "deleteId")) {
                        val conversation: Conversation? = handler.conversations.get(message.conversationId)
                        if (conversation != null) {
                            // Removal from messages relies on ChatMessage equality; sortedMessages
                            // is searched on its own, and a missing entry (index -1) is skipped
                            // rather than passed to removeItemAt.
                            conversation.messages.remove(message)
                            val position: Int = conversation.sortedMessages.indexOf(message)
                            if (position >= 0) {
                                conversation.sortedMessages.removeItemAt(position)
                            }
                        }

                        // 101 is sent even when no conversation was cached, so nothing was
                        // removed.
                        handler.notifyListeners(128, 101, message.conversationId, list, false)
                    } else {
                        handler.notifyListeners(128, 102, message.conversationId, list, false)
                    }
                } catch (e: IOException) {
                    handler.notifyListeners(128, 103, message.conversationId, list, false)
                }
            }
            else -> {
                val list: ArrayList<ChatMessage> = ArrayList()
                list.add(message)
                try {
                    if (!MessageApi.sendMessageAction(message, "retryId")) {
                        // A refused retry sets status 11 before reporting 102.
                        message.status = 11
                        handler.notifyListeners(64, 102, message.conversationId, list, false)
                        return
                    }
                    // The cached copy is looked up by id, not by object, so an entry with the same
                    // id that is a different instance is still found; only the first match is
                    // changed.
                    val conversation: Conversation? = handler.conversations.get(message.conversationId)
                    if (conversation != null) {
                        val id: Long = message.id
                        var found: ChatMessage? = null
                        for (item in conversation.messages) {
                            if (item.id == id) {
                                found = item
                                break
                            }
                        }
                        if (found != null) {
                            // The entry gets a fresh send time and loses its failed flag; 101 is
                            // reported only when the id was found, so an unknown id produces no
                            // notification.
                            found.sentAt = System.currentTimeMillis()
                            found.isFailed = false
                            val application: CuApplication = CuApplication.instance
                            AnalyticsManager.getInstance().onMessageSent()
                            handler.notifyListeners(64, 101, message.conversationId, list, false)
                        }
                        // Reloading happens whether or not the id matched; when the conversation
                        // itself is missing, neither this nor any notification happens.
                        handler.loadMessages(message.conversationId)
                    }
                } catch (e: IOException) {
                    // The task's own message, not the cached copy, gets status 11, as a refused
                    // retry does, and the return skips the flush below.
                    message.status = 11
                    handler.notifyListeners(64, 103, message.conversationId, list, false)
                    return
                }
                // Reached after every accepted retry; any exception from the flush is caught and
                // printed, so it cannot end run with an error.
                try {
                    CuApplication.getInstance()
                    AnalyticsManager.getInstance().flush()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
