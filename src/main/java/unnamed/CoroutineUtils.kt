/*
 * Builds the first continuation of a suspend function object and looks up its
 * dispatcher-intercepted form. CoroutineStarter calls createCoroutine, then intercepted, then
 * resumes the result once to run the block.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

internal object CoroutineUtils {
    @Suppress("UNCHECKED_CAST")
    fun <R, T> createCoroutine(
        block: suspend (R) -> T,
        receiver: R,
        completion: Continuation<T>
    ): Continuation<Unit> {
        val probeCompletion = probeCoroutineCreated(completion)
        // Compiled suspend lambdas create their own state machine. Other function objects are
        // wrapped: without a context when the completion's context is EmptyCoroutineContext, and
        // with that context otherwise.
        return if (block is BaseContinuationImpl)
            block.create(receiver, probeCompletion)
        else {
            val context = probeCompletion.context
            if (context === EmptyCoroutineContext)
                UnconfinedCreateCoroutine(probeCompletion as Continuation<Any?>, block as (Any?, Continuation<Any?>) -> Any?, receiver) as Continuation<Unit>
            else
                ContextCreateCoroutine(probeCompletion as Continuation<Any?>, context, block as (Any?, Continuation<Any?>) -> Any?, receiver) as Continuation<Unit>
        }
    }

    /**
     * Only ContinuationImpl instances are intercepted; any other continuation is returned as is.
     */
    fun <T> intercepted(continuation: Continuation<T>): Continuation<T> =
        (continuation as? ContinuationImpl)?.intercepted() ?: continuation
}
