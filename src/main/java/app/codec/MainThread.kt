/*
 * Posts work onto the Android main looper through one shared handler-backed executor;
 * notifyCallback delivers a response to a listener there and ignores a null listener.
 */
package app.codec

import android.os.Handler
import android.os.Looper
import app.handler.HandlerExecutor

object MainThread
{
    @JvmField
    val mainExecutor = HandlerExecutor(Handler(Looper.getMainLooper()))

    @JvmStatic
    fun post(r: Runnable)
    {
        mainExecutor.execute(r)
    }

    @JvmStatic
    fun notifyCallback(response: Any?, listener: EventListener?)
    {
        if (listener == null) {
            return
        }
        post(Runnable {
            listener.execute(response)
        })
    }

}
