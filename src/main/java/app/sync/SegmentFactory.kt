/*
 * Defines a two-argument function object that creates a SemaphoreSegment from an id and a previous
 * segment, passing 0 as the third argument. It carries reflection metadata naming it
 * createSegment.
 */
package app.sync

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function reference to createSegment, used to allocate the next semaphore segment.
 */
class e_2(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), (Long, SemaphoreSegment?) -> SemaphoreSegment {

    override fun invoke(id: Long, prev: SemaphoreSegment?): SemaphoreSegment = SemaphoreSegment(id, prev, 0)

    companion object {
        // JvmField exposes this shared instance as a plain static field to Java callers.
        @JvmField
        val INSTANCE = e_2(2, h_2::class.java, "createSegment",
            "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1)
    }
}
