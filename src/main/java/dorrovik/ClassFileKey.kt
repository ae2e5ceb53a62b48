/*
 * Keys a class by its Class object only: equals and hashCode ignore the resolver, so keys with
 * different resolvers count as equal.
 */
package dorrovik

import app.notice.ClassMetadata

class ClassFileKey(val javaClass: Class<*>, val resolver: ClassMetadata) {
    fun classFilePath(): String {
        // For example, a.b.C becomes a/b/C.class.
        return javaClass.name.replace('.', '/') + ".class"
    }

    override fun equals(other: Any?): Boolean {
        if (other is ClassFileKey && this.javaClass == other.javaClass) return true;
        return false;
    }

    override fun hashCode(): Int {
        return javaClass.hashCode();
    }

    override fun toString(): String {
        return ClassFileKey::class.java.getName() + ": " + javaClass
    }
}
