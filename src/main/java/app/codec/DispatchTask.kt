/*
 * Runs one deferred job chosen by the integer kind, casting the untyped target, payload and
 * callback fields to the types that kind expects. Kind 1 pushes logs for the session's user and
 * reports the result through analytics and an optional listener. Kind 2 sets the session language.
 * Kinds 4 and 5 POST a JSON id to a URL and map the reply onto success, retry or cancel callbacks.
 * Kind 7 marks a conversation as selected in a chats screen. The run does no thread switching, so
 * every callback fires on whichever thread calls run.
 */
package app.codec

import app.account.HttpRequest
import app.ads2.Analytics
import app.di.ErrorSuccessCallback as ResultListener
import app.chat.ChatsFragment
import app.chat.model.Conversation
import app.chat.model.ConversationState
import app.chat.model.SaveStateRequest
import app.di.ResultCallbacks
import app.di.SessionStore
import app.dynamite.ColorListHelper
import app.misc.DeleteAccountRequest
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject

// Runnable that performs one of several deferred tasks, selected by [kind].
class DispatchTask : Runnable
{
    // The meaning of target, payload and callback depends on this value, and a cast to the wrong
    // type throws before any work starts.
    val kind: Int
    val target: Any?
    val payload: Any?
    val callback: Any?

    override fun run()
    {
        when(kind) {
            1 -> {
                var logs=payload as String
                var sessionStore=target as SessionStore
                // Stays false when pushLogs throws, so an exception takes the same error path as a
                // refused push.
                var pushed=false
                try {
                    // A null user id fails the String cast inside the try, so it is reported as an
                    // error too.
                    pushed=ColorListHelper.pushLogs(sessionStore.getUserId() as String, logs)
                } catch (e: Exception) {
                    // a failed push is reported as an error below
                }
                // The listener is optional, and the analytics event is logged either way.
                var resultListener=callback as ResultListener?
                if (pushed) {
                    Analytics.logEvent(null, "logs_pushedSuccess")
                    resultListener?.onSuccess()
                } else {
                    Analytics.logEvent(null, "logs_pushedError")
                    resultListener?.onError("error")
                }
            }
            2 -> {
                var language=payload as String
                var resultListener=callback as DeleteAccountRequest
                var sessionStore=target as SessionStore
                try {
                    if (sessionStore.setLanguage(language)) {
                        resultListener.onSuccess()
                    } else {
                        resultListener.onError("Error, can't change language")
                    }
                } catch (e: Exception) {
                    // The exception message is spliced in as is, so a message-less exception
                    // yields "(null)".
                    resultListener.onError("Error, can't change language (" + e.message + ")")
                }
            }
            4 -> {
                var conversationState=target as ConversationState
                var url=payload as String
                var listener=callback as ResultCallbacks
                try {
                    var body=JSONObject()
                    body.put("id", conversationState.id)
                    var request=HttpRequest(url)
                    request.method = "POST"
                    request.setJsonBody(body)
                    request.logTag = "like"
                    var response=request.execute()
                    var readString=response.readBody()
                    var result=JSONObject(readString)
                    // A reply whose success flag is missing or false calls no listener at all.
                    if (result.optBoolean("success", false)) {
                        // A missing status defaults to false and so leads to onRetry.
                        if (result.optBoolean("status")) {
                            listener.onSuccess()
                        } else {
                            listener.onRetry()
                        }
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                    listener.onCancel()
                } catch (e: JSONException) {
                    e.printStackTrace()
                    listener.onCancel()
                }
            }
            // Mirrors kind 4, but the URL comes from target, the id from payload, and every
            // exception is caught.
            5 -> {
                var id=payload as String
                var url=target as String
                var listener=callback as ResultCallbacks
                try {
                    var body=JSONObject()
                    body.put("id", id)
                    var request=HttpRequest(url)
                    request.method = "POST"
                    request.setJsonBody(body)
                    request.logTag = "favorite"
                    var response=request.execute()
                    var readString=response.readBody()
                    var result=JSONObject(readString)
                    if (result.optBoolean("success", false)) {
                        if (result.optBoolean("status", false)) {
                            listener.onSuccess()
                        } else {
                            listener.onRetry()
                        }
                    }
                } catch (e: Exception) {
                    listener.onCancel()
                    e.printStackTrace()
                }
            }
            7 -> {
                var chatsFragment=target as ChatsFragment
                var saveStateRequest=callback as SaveStateRequest
                // The favorite flag of the saved state decides the selection, and the conversation
                // may be null.
                var selected=saveStateRequest.state.favorite
                chatsFragment.setChatSelected(payload as Conversation?, selected)
            }
            // Kinds 0, 3, 6, 8 to 28 and any other value stand in DispatchTaskLibraryParts.
        }
    }

    // Arguments run target, payload, callback, kind, which differs from the overload below.
    constructor(target: Any?, payload: Any?, callback: Any?, kind: Int)
    {
        this.kind = kind
        this.target = target
        this.payload = payload
        this.callback = callback
    }

    // the flag only selects this overload, which takes the payload first
    constructor(payload: Any?, target: Any?, callback: Any?, flag: Boolean, kind: Int)
    {
        this.kind = kind
        this.payload = payload
        this.target = target
        this.callback = callback
    }

}
