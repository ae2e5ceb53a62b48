/*
 * IOException subtype whose constructors build the message either from a status code or from a
 * type, an optional file and text.
 */
package network

import com.ironsource.z8_2
import java.io.File
import java.io.IOException

open class PlaybackError : IOException {
    constructor() : super()
    constructor(message: String) : super(message)
    constructor(statusCode: Int, cause: IOException, message: String) : super(message + ", status code: " + statusCode, cause)

    /**
     * A null file drops the " -> file" part, leaving "type: message".
     */
    constructor(type: z8_2, sourceFile: File?, message: String) : super(type.toString() + (sourceFile?.let { " -> $it" } ?: "") + ": " + message)
}
