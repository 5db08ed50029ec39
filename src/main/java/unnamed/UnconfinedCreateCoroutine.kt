@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

/**
 * Invokes [block] with [receiver] when first resumed and passes the next result through.
 */
class UnconfinedCreateCoroutine(completion: Continuation<Any?>, private val block: (Any?, Continuation<Any?>) -> Any?, private val receiver: Any?)
    : RestrictedContinuationImpl(completion) {
    /**
     * 0 means not started, 1 means block is running and 2 means completed. Any further resume
     * throws.
     */
    private var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (label) {
            0 -> {
                label = 1
                result.getOrThrow() // just rethrow exceptions from the input result
                // If block returns COROUTINE_SUSPENDED, its later result resumes this object in
                // state 1.
                block(receiver, this)
            }
            1 -> {
                label = 2
                result.getOrThrow()
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
    }
}
