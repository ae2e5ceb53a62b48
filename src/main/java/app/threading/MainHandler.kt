package app.threading

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

/**
 * Utility class for creating Android [Handler]s that dispatch asynchronously where the API level allows it.
 */
internal object MainHandler {
  /**
   * On P and later the public createAsync factory is called reflectively; earlier levels try the
   * hidden three-argument constructor with async set to true.
   */
  fun createMainHandler(looper: Looper): Handler {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
    }
    // Before P the async flag is only reachable through the hidden constructor
    else {
      try {
        Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType).newInstance(looper, null, true)
      } catch (e: NoSuchMethodException) {
        // If that constructor is absent, this falls back to a plain synchronous handler on the
        // same looper.
        Handler(looper)
      }
    }
  }

  const val NO_FLAGS = 0

  /**
   * Any failure while building the manager leaves it null instead of failing initialization of
   * this object.
   */
  private val adManager = try {
    AdManager(createMainHandler(Looper.getMainLooper()))
  } catch (e: Throwable) {
    null
  }

  @Volatile private var choreographer: Choreographer? = null
}
