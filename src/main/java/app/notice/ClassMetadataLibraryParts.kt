/*
 * Holds the fields of a class header: a class kind, an optional metadata version, three optional
 * string arrays, an optional package name and an int. The single constructor sets every field and
 * fixes typeId at 1. The loosely typed fields (Serializable?, Any?) are cast back to ClassKind and
 * MetadataVersion when toString prints them.
 */
package app.notice

import app.header.ClassKind
import app.version.MetadataVersion
import java.io.Serializable

/**
 * The kotlin-reflect class header that the shrinker merged into [ClassMetadata] (the kind of a
 * class with its metadata version, typeId 1): ClassKind and MetadataVersion exist in no jar and no
 * file of the tree, and no app code builds it; kept here, out of the build.
 */
class ClassMetadataLibraryParts {
    /**
     * Always 1, since the only constructor assigns it, and toString picks its format from it.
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

    @JvmField
    var extraInt: Int = 0

    constructor(
        kind: ClassKind,
        version: MetadataVersion?,
        payload: Array<String>?,
        strings: Array<String>?,
        extraStrings: Array<String>?,
        packageName: String?,
        extraInt: Int
    ) {
        typeId = 1
        this.kind = kind
        this.version = version
        this.payload = payload
        this.strings = strings
        this.extraStrings = extraStrings
        this.packageName = packageName
        this.extraInt = extraInt
    }

    /**
     * With typeId 1 this prints the kind, then " version=" and the version, which reads null when
     * none was given.
     */
    override fun toString(): String =
        when (typeId) {
            // Only typeId 1 has a kind set, so the cast is valid only in this branch.
            1 -> "${kind as ClassKind} version=${version as MetadataVersion?}"
            else -> super.toString()
        }
}
