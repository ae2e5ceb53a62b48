package app.chat

import app.chat.model.ChatMessage
import app.chat.model.Conversation
import app.di.ListenerRegistry
import app.image.ItemComparator
import app.log.Logger2
import app.photos.ProfilePhotosFragment
import app.feedback.ListenerRegistry as SessionEvents
import app.timeline.ResultHolder
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.util.HashSet
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

/**
 * Process-wide chat state. requestCounter marks the current load so older threads can tell their
 * results are stale.
 */
class ChatManager {
    @JvmField val latestTime: AtomicLong = AtomicLong()
    @JvmField var state = -1
    val listeners = ConcurrentHashMap<Int, HashSet<ChatActionDispatcher>>()
    @JvmField val requestCounter: AtomicInteger
    @JvmField val loading: AtomicBoolean
    var executor: ExecutorService
    // Sends run one at a time, in the order written: each reads the last sent id the one before
    // it set, so its reply holds no earlier message still unmatched on screen.
    private val sendExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    var interlocutorCallback: ResultHolder? = null
    @JvmField var conversations = ConcurrentHashMap<String, Conversation>()

    init {
        requestCounter = AtomicInteger(0)
        loading = AtomicBoolean(false)
        executor = Executors.newSingleThreadExecutor()
        // The application's chat preferences (set by InjectedApplication) take the unread check.
        interlocutorCallback = com.dalralin.android.CuApplication.instance?.resultHolder as ResultHolder?
        ListenerRegistry.getInstance().addListener(TaggedValue(this, 0), 3)
        SessionEvents.INSTANCE.register(TaggedPayload(this, 0))
    }

    fun register(dispatcher: ChatActionDispatcher, key: Int) {
        synchronized(ChatManager::class.java) {
            val map = listeners
            var set = map[key]
            if (set == null) {
                set = HashSet<ChatActionDispatcher>()
                map[key] = set
            }
            set.add(dispatcher)
        }
    }

    fun collectListeners(
        flags: Int,
        s: String?
    ): ArrayList<ChatActionDispatcher> {
        val set = HashSet<ChatActionDispatcher>()
        val map = listeners
        // keys are flag masks; a listener matches when its mask shares a bit with the flags
        for (integer in map.keys) {
            val intValue = integer
            // A key matches only if it is at least the flags and shares a bit with them; for flags
            // 8, key 24 matches but key 4 does not.
            if (intValue >= flags && (intValue and flags) != 0) {
                set.addAll(Objects.requireNonNull<HashSet<ChatActionDispatcher>>(map[integer]))
            }
        }
        val list = ArrayList<ChatActionDispatcher>()
        for (listener in set) {
            val ownerId: String? = when (listener.type) {
                0, 2 -> null
                1 -> (listener.target as ChatFragment).userId
                else -> (listener.target as ProfilePhotosFragment).userGuid
            }
            // Listeners tied to a user are skipped when both ids are known and differ; a null id
            // on either side matches everything.
            if (ownerId != null && s != null && ownerId != s) {
                continue
            }
            list.add(listener)
        }
        return list
    }

    fun getConversation(s: String?): Conversation? {
        // Throws on a null id, unlike loadMessages, which accepts null.
        return conversations[s!!]
    }

    val sortedConversations: java.util.ArrayList<Conversation?>
        get() {
            val list = ArrayList<Conversation?>(conversations.values)
            list.sortWith(ItemComparator(6))
            return list
        }

    fun refresh() {
        // While state is 0, no refresh starts and the counter is left alone.
        if (state == 0) {
            return
        }
        val incrementAndGet = requestCounter.incrementAndGet()
        ChatLoaderThread(this, incrementAndGet, 0).start()
    }

    /**
     * A null id reloads the conversation list: it bumps the counter to invalidate earlier loads
     * and replaces the executor, dropping queued work. A specific id reuses the current counter
     * value, so it does not supersede a list load.
     */
    fun loadMessages(s: String?) {
        val conversation = s?.let { conversations[s] }
        // Loads at least 30 messages, or more if more are already held, so a reload never shrinks
        // the list.
        val limit = if (conversation != null) Math.max(30, conversation.messages.size) else 30
        val resultCode = if (s == null) 4 else 16
        val counter = requestCounter
        val incrementAndGet: Int
        if (s == null) {
            incrementAndGet = counter.incrementAndGet()
            executor.shutdownNow()
            executor = Executors.newSingleThreadExecutor()
        } else {
            incrementAndGet = counter.get()
        }
        ChatLoadThread(this, s, 11, limit, incrementAndGet, resultCode).start()
    }

    fun notifyListeners(
        flags: Int,
        code: Int,
        s: String?,
        list: ArrayList<ChatMessage>,
        z: Boolean
    ) {
        // Dispatch locks on the class object, so notifications from different threads are
        // delivered one at a time.
        synchronized(ChatManager::class.java) {
            for (listener in collectListeners(flags, s)) {
                listener.dispatch(flags, code, list, z)
            }
        }
        val callback = interlocutorCallback
        val map = conversations
        if (callback != null) {
            // The unread check runs on the main scope after every notification, whatever the code.
            MainScope().launch {
                unreadCheck(callback, map)
            }
        }
    }

    fun unregister(dispatcher: ChatActionDispatcher, key: Int) {
        synchronized(ChatManager::class.java) {
            val map = listeners
            var set = map[key]
            if (set == null) {
                set = HashSet<ChatActionDispatcher>()
                map[key] = set
            }
            set.remove(dispatcher)
        }
    }

    fun sendMessage(message: ChatMessage) {
        val args = arrayOf<Any?>()
        Logger2.logger.debug("msgTag ChatManager sendMessage", *args)
        sendExecutor.execute(MessageTask(this,  message,1))
    }

    @Synchronized
    fun updateLatestTime(l: Long) {
        if (latestTime.get() < l) {
            latestTime.set(l)
        }
    }
    // The names MainActivity and the chat's image picker use for the same members.
    val messageIds: AtomicLong get() = latestTime

    fun initialize() = refresh()

    // The field's getter, as ListenerRegistry reads it (Java).
    fun getConversations(): ConcurrentHashMap<String, Conversation> = conversations

    fun addListener(dispatcher: ChatActionDispatcher, key: Int) = register(dispatcher, key)

    fun removeListener(dispatcher: ChatActionDispatcher, key: Int) = unregister(dispatcher, key)

    fun send(message: ChatMessage) = sendMessage(message)

    companion object {
        @JvmField
        @Volatile
        var instance: ChatManager? = null

        @JvmStatic
        fun getInstance(): ChatManager {
            if (instance == null) {
                synchronized(ChatManager::class.java) {
                    if (instance == null) {
                        instance = ChatManager()
                    }
                }
            }
            return instance!!
        }
    }
}
