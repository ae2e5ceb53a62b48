package app.notice

import java.io.Serializable

/**
 * Either an empty holder ([typeId] 0) or the kind of a class with its metadata version ([typeId] 1).
 */
class ClassMetadata {
    /**
     * 0 for the empty constructor, 1 for the full one; toString relies on this value.
     */
    @JvmField
    val typeId: Int

    @JvmField
    var kind: Serializable? = null

    @JvmField
    var version: Any? = null

    @JvmField
    var payload: Any? = null

    @JvmField
    var strings: Serializable? = null

    @JvmField
    var extraStrings: Any? = null

    @JvmField
    var packageName: Any? = null

    /**
     * Stays 0 in an empty holder.
     */
    @JvmField
    var extraInt: Int = 0

    constructor() {
        typeId = 0
    }

    // The notice list's photo loader: profiles waiting for a photo and those whose load failed,
    // the single-thread executor and the worker it runs, the load state (-1 none failed, 1 photos
    // failed, 2 the list failed), the notice type and the callback that gets the results.
    @JvmField
    var pending: Any? = null

    @JvmField
    var failed: Any? = null

    @JvmField
    var executor: Any? = null

    @JvmField
    var worker: Any? = null

    @JvmField
    var loadState: Any? = null

    @JvmField
    var noticeType: Int = 0

    @JvmField
    var callback: Any? = null

}
