/*
 * One-argument lambda that returns a member descriptor's original(), shared through a single
 * INSTANCE so callers can map collections without allocating.
 */
package syrobex

import descriptors.MemberDescriptor
import kotlin.jvm.internal.Lambda

/** Maps a member to its original declaration. */
class OriginalMapper(arity: Int) : Lambda<Any?>(arity), (MemberDescriptor) -> Any? {

    override fun invoke(member: MemberDescriptor): Any? {
        return member.original()
    }

    companion object {
        @JvmField
        val INSTANCE = OriginalMapper(1)
    }
}
