/*
 * Sends chat requests to the API host's Data.svc message endpoints and turns the JSON replies into
 * Conversation and ChatMessage objects. Each method builds a JSON body, posts it through
 * HttpRequest under its own log tag, waits for the body text and parses it with org.json. The
 * three methods that read messages/new or messages/get first pass any number JsonNumberReader
 * finds in the reply to the shared AdPlacementParam instance. Failures come back as false or null,
 * except in loadMessages, which throws IOException.
 */
package app.account

import app.chat.model.ChatMessage
import app.chat.model.Conversation
import app.json.JsonNumberReader
import ads.AdPlacementParam
import app.log.Logger2
import com.dalralin.android.CuApplication
import org.json.JSONException
import org.json.JSONObject

object MessageApi {
    /**
     * Posts to messages/action with the message id stored under the key named by type, and returns
     * the reply's success flag.
     */
    @JvmStatic
    fun sendMessageAction(message: ChatMessage, type: String?): Boolean {
        val host = CuApplication.apiHost
        val url = "https://$host/Data.svc/messages/action"
        
        val request = JSONObject().apply {
            try {
                put("interlocutorId", message.interlocutorId)
                // type is used as the key, not as a value: for type "x" and an id of 7 the body
                // holds "x": 7 next to interlocutorId.
                put(type, message.id)
            } catch (e: JSONException) {
                // A failed put is only printed, and the request still goes out with whichever
                // fields were set before it.
                e.printStackTrace()
            }
        }
        
        val httpRequest = HttpRequest(url)
        httpRequest.method = "POST"
        httpRequest.setJsonBody(request)
        httpRequest.logTag = "messages_action"
        val response = httpRequest.execute().readBody()
        
        Logger2.logger.log("msgTag actionMessage request=$request response=$response")
        
        try {
            // optBoolean returns the default false when success is absent or can't be read as a
            // boolean, and a reply that is not a JSON object also ends in false.
            return JSONObject(response).optBoolean("success", false)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Posts the message to messages/new with lastId 0 and returns a Conversation for the first
     * interlocutor in the reply, holding every message the reply lists; null when either array is
     * missing or parsing fails.
     */
    @JvmStatic
    fun sendInterMessage(message: ChatMessage): Conversation? {
        val host = CuApplication.apiHost
        val url = "https://$host/Data.svc/messages/new"
        
        val request = JSONObject().apply {
            try {
                put("lastId", 0L)
                put("interlocutorId", message.interlocutorId)
                put("text", message.text)
                put("type", message.type)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        
        val httpRequest = HttpRequest(url)
        httpRequest.method = "POST"
        httpRequest.setJsonBody(request)
        httpRequest.logTag = "messages_new"
        val response = httpRequest.execute().readBody()
        
        // Request and response go to separate log lines; fetchNewMessages, which posts the same
        // body, logs neither.
        Logger2.logger.log("msgTag sendInterMessage request=$request")
        Logger2.logger.log("msgTag sendInterMessage response=$response")
        
        try {
            val json = JSONObject(response)
            // The number is forwarded before the payload is checked, so it is applied even when
            // this method then returns null.
            val num = JsonNumberReader.readNumber(json)
            if (num != null) {
                AdPlacementParam.getInstance().update(num.toDouble())
            }
            
            val interlocutors = json.optJSONArray("interlocutors") ?: return null
            // Only index 0 is read; an empty array makes getJSONObject throw JSONException, which
            // ends in the null return.
            val conversation = Conversation(interlocutors.getJSONObject(0))
            
            val messages = json.optJSONArray("messages") ?: return null
            for (i in 0 until messages.length()) {
                conversation.addMessage(ChatMessage(messages.getJSONObject(i)))
            }
            
            // Every conversation returned here carries type 12, whatever the parsed interlocutor
            // held.
            conversation.type = 12
            return conversation
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * messages/get: the conversation with one interlocutor, or every conversation when the id is
     * null, each with its messages after lastId (at most limit of them), marked with status.
     */
    @JvmStatic
    @JvmOverloads
    @Throws(java.io.IOException::class)
    fun loadMessages(status: Int, interlocutorId: String?, lastId: Long, limit: Int, older: Boolean = false): ArrayList<Conversation> {
        val host = CuApplication.apiHost
        val request = JSONObject()
        // With a null id the key is left out entirely rather than sent as null.
        if (interlocutorId != null) request.put("interlocutorId", interlocutorId)
        request.put("lastId", lastId)
        request.put("maxMessageCount", limit)
        // The page of older messages: the last limit of those before lastId.
        if (older) request.put("older", true)
        val httpRequest = HttpRequest("https://$host/Data.svc/messages/get")
        httpRequest.method = "POST"
        httpRequest.setJsonBody(request)
        httpRequest.logTag = "messages_get"
        // Unlike the other methods nothing is logged here, and errors surface as IOException
        // instead of null.
        val response = httpRequest.execute().readBody()
        val result = ArrayList<Conversation>()
        try {
            val json = JSONObject(response)
            val num = JsonNumberReader.readNumber(json)
            if (num != null) {
                AdPlacementParam.getInstance().update(num.toDouble())
            }
            // A reply without interlocutors is treated as a failed call, and its raw text goes
            // into the exception message.
            val interlocutors = json.optJSONArray("interlocutors") ?: throw java.io.IOException("messages/get failed: $response")
            // byId lets each message find its conversation in one lookup; with a duplicate id the
            // later conversation takes the map entry while both stay in result, so the messages go
            // only to the later one.
            val byId = HashMap<String, Conversation>()
            for (i in 0 until interlocutors.length()) {
                val conversation = Conversation(interlocutors.getJSONObject(i))
                conversation.status = status
                byId[conversation.id] = conversation
                result.add(conversation)
            }
            val messages = json.optJSONArray("messages")
            if (messages != null) {
                for (i in 0 until messages.length()) {
                    val message = ChatMessage(messages.getJSONObject(i))
                    // A message whose interlocutorId matches no returned conversation is dropped:
                    // interlocutors A and B with messages for A, B and C give two conversations,
                    // and the C message is not kept.
                    byId[message.interlocutorId]?.addMessage(message)
                }
            }
        } catch (e: JSONException) {
            // JSON errors are rethrown as IOException, so callers deal with one exception type,
            // and the conversations built so far are not returned.
            throw java.io.IOException(e)
        }
        return result
    }

    /**
     * Posts the same messages/new body as sendInterMessage but with the caller's lastId, and
     * returns the reply's messages as one flat list; null when interlocutors or messages is
     * missing or parsing fails.
     */
    @JvmStatic
    fun fetchNewMessages(message: ChatMessage, lastId: Long): ArrayList<ChatMessage>? {
        val host = CuApplication.apiHost
        val url = "https://$host/Data.svc/messages/new"
        
        val request = JSONObject().apply {
            try {
                put("lastId", lastId)
                put("interlocutorId", message.interlocutorId)
                put("text", message.text)
                put("type", message.type)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        
        val httpRequest = HttpRequest(url)
        httpRequest.method = "POST"
        httpRequest.setJsonBody(request)
        httpRequest.logTag = "messages_new"
        val response = httpRequest.execute().readBody()
        
        try {
            val json = JSONObject(response)
            val num = JsonNumberReader.readNumber(json)
            if (num != null) {
                AdPlacementParam.getInstance().update(num.toDouble())
            }
            
            // interlocutors is not read, but if it is absent the result is still null.
            json.optJSONArray("interlocutors") ?: return null
            val messages = json.optJSONArray("messages") ?: return null
            
            // Capacity is set to the array length, so the list doesn't grow while it is filled.
            val result = ArrayList<ChatMessage>(messages.length())
            for (i in 0 until messages.length()) {
                result.add(ChatMessage(messages.getJSONObject(i)))
            }
            return result
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return null
    }
}
