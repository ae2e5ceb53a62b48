/*
 * Keeps one delegate per preferences file name in a process-wide map that starts empty.
 */
package app.datastore

/** The DataStore delegates of the app's preferences files, one per file name. */
object PreferenceStoreRegistry {
    val delegates = HashMap<String, Any>()
}
