/*
 * Derives lowercase text keys from Android views and tests them against indicator strings.
 * extractKeywords reads one view's own labels, collectText walks a subtree for TextView text, and
 * hasIndicatorMatch checks whether keys occur inside indicators. Each method first asks
 * CrashShield whether it is marked as crashing, and reports caught throwables to it. When that
 * happens, it returns null or false instead of throwing.
 */
package app.view

import android.content.res.Resources
import android.view.View
import android.widget.EditText
import android.widget.TextView
import hierarchy.HeaderEntry
import safety.CrashShield
import java.util.Locale

object ViewKeywordExtractor {
    /**
     * Collects the lowercased identifiers of [view]: its text, tag, content description
     * and the entry part of its resource name. Values longer than 100 characters are skipped.
     */
    @JvmStatic
    fun extractKeywords(view: View): ArrayList<String>? {
        if (CrashShield.isCrashing(ViewKeywordExtractor::class.java)) {
            return null
        }
        return try {
            val keySet = ArrayList<String>()
            val viewText = HeaderEntry.getViewText(view)
            // Added without a length check; the filter below drops it if empty.
            keySet.add(viewText)
            var resourceName: String?
            if (view.tag != null) {
                resourceName = view.tag.toString()
                keySet.add(resourceName)
            }
            if (view.contentDescription != null) {
                resourceName = view.contentDescription.toString()
                keySet.add(resourceName)
            }
            // A failed resource lookup is swallowed here, so the keys already gathered are still
            // returned.
            try {
                val viewID = view.id
                if (viewID != View.NO_ID) {
                    resourceName = view.resources.getResourceName(viewID)
                    // A name such as "pkg:id/submit" splits into two parts and adds "submit". A
                    // name without exactly one slash adds nothing.
                    val arr = resourceName.split("/").toTypedArray()
                    if (arr.size == 2) {
                        keySet.add(arr[1])
                    }
                }
            } catch (e: Resources.NotFoundException) {
            }

            val result = ArrayList<String>()
            for (key in keySet) {
                // Keeps lengths 1 to 100, so a value of exactly 100 characters survives here but
                // not in collectText. Duplicates, such as a tag equal to the text, are kept.
                if (key.length > 0 && key.length <= 100) {
                    // Lowercasing follows the default locale, so under a Turkish locale "I"
                    // becomes dotless "ı".
                    result.add(key.lowercase(Locale.getDefault()))
                }
            }
            result
        } catch (e: Throwable) {
            CrashShield.handleThrowable(ViewKeywordExtractor::class.java, e)
            null
        }
    }

    /**
     * Returns true at the first key found inside an indicator. For example, the indicator
     * "login_password" matches the key "password" but not "Password", because ignoreCase is false.
     * An empty key matches any indicator, and empty lists give false.
     */
    @JvmStatic
    fun hasIndicatorMatch(
        indicators: ArrayList<String>,
        keys: ArrayList<String>
    ): Boolean {
        if (CrashShield.isCrashing(ViewKeywordExtractor::class.java)) {
            return false
        }
        try {
            for (indicator in indicators) {
                // While the shield reports this object as crashing, every indicator is skipped and
                // the result is false.
                if (CrashShield.isCrashing(this)) {
                    continue
                }
                try {
                    for (key in keys) {
                        if (indicator.contains(key, false)) {
                            return true
                        }
                    }
                } catch (e: Throwable) {
                    // A throwable inside one indicator's loop is reported, and the next indicator
                    // is tried.
                    CrashShield.handleThrowable(this, e)
                }
            }
            return false
        } catch (e: Throwable) {
            CrashShield.handleThrowable(ViewKeywordExtractor::class.java, e)
            return false
        }
    }

    /**
     * Recursively traverses the view tree rooted at [view] and collects the lowercased
     * text of its TextView elements (excluding EditText). Empty texts and texts of
     * 100 characters or more are skipped.
     */
    fun collectText(view: View): ArrayList<String>? {
        if (CrashShield.isCrashing(this)) {
            return null
        }

        return try {
            val result = ArrayList<String>()
            // EditText content is not collected
            if (view is EditText) {
                return result
            }
            if (view is TextView) {
                val txt = view.text.toString()
                if (txt.isNotEmpty() && txt.length < 100) {
                    result.add(txt.lowercase(Locale.getDefault()))
                }
                // A TextView ends the walk here; any children it has are not visited.
                return result
            }
            val children = HeaderEntry.getChildren(view)
            for (child in children) {
                val childText = collectText(child)
                // A null child result makes !! throw. The catch below handles it, so this whole
                // call returns null rather than partial text.
                result.addAll(childText!!)
            }
            result
        } catch (e: Throwable) {
            CrashShield.handleThrowable(this, e)
            null
        }
    }
}
