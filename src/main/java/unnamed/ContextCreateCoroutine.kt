@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Invokes [block] with [receiver] in the given [context] when first resumed and passes the next result through.
 */
class ContextCreateCoroutine(completion: Continuation<Any?>, context: CoroutineContext, private val block: (Any?, Continuation<Any?>) -> Any?, private val receiver: Any?)
    : ContinuationImpl(completion, context) {
    /**
     * Same states as the unconfined variant: 0 not started, 1 block running, 2 done.
     */
    private var label = 0

    /**
     * Extending ContinuationImpl keeps the context, so intercepted() can dispatch through its
     * interceptor.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (label) {
            0 -> {
                label = 1
                result.getOrThrow() // just rethrow exceptions from the input result
                // A COROUTINE_SUSPENDED return postpones completion until block resumes this
                // object into state 1.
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
