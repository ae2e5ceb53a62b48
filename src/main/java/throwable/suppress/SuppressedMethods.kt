/*
 * Looks up Throwable's public addSuppressed(Throwable) and getSuppressed methods by reflection
 * once, when the object initializes; each field is null if no matching method is found, so callers
 * must check before invoking.
 */
package throwable.suppress

import java.lang.reflect.Method

object SuppressedMethods {

    private val methodsOnThrowable = Throwable::class.java.methods

    val addSuppressedMethod: Method? = methodsOnThrowable.firstNotNullOfOrNull {
        val params = it.parameterTypes
        if (it.name == "addSuppressed" && params.size == 1 && params[0] == Throwable::class.java) {
            it
        } else {
            null
        }
    }

    val getSuppressedMethod: Method? = methodsOnThrowable.firstNotNullOfOrNull {
        if (it.name == "getSuppressed") {
            it
        } else {
            null
        }
    }
}
