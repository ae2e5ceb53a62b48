/*
 * Gives subclasses an early startup hook: Android creates a content provider registered in the
 * manifest while the process starts, before Application.onCreate, so preInitialize runs before
 * most app code.
 */
package ad.support

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

/**
 * A [ContentProvider] that only calls [preInitialize] with its context on creation.
 * All data operations are no-ops.
 */

internal abstract class BaseInitProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        // Provider context is nullable; when it is null, preInitialize is skipped, yet onCreate
        // still returns true and reports a successful load.
        context?.also(::preInitialize)
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0

    abstract fun preInitialize(context: Context)

}
