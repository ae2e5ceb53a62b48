/*
 * With type 2, which the secondary constructor always sets, the payload is passed to
 * FileUtils.process and any IOException's stack trace is printed. Other types do nothing.
 */
package app.task

import com.google.android.material.shape.e_2
import files.FileUtils
import java.io.IOException

class BackgroundTask(private val payload: String, private val type: Int) : Runnable {

    constructor(payload: String, extra: String, shapeAppearance: e_2) : this(payload, 2)

    override fun run() {
        when (type) {
            2 -> {
                try {
                    FileUtils.process(payload)
                } catch (e: IOException) {
                    e.message
                    e.printStackTrace()
                }
            }
        }
    }
}
