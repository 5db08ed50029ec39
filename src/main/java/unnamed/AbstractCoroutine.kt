package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.InternalCoroutinesApi
import kotlin.coroutines.CoroutineContext

/**
 * A coroutine that is its own Job, built on kotlinx's. [state] is null until it completes, then the
 * final value, or [CompletedExceptionally] when it failed or was cancelled.
 */
@OptIn(InternalCoroutinesApi::class)
internal abstract class AbstractCoroutine<T>(
    parentContext: CoroutineContext,
    initParentJob: Boolean,
    active: Boolean
) : kotlinx.coroutines.AbstractCoroutine<T>(parentContext, initParentJob, active) {
    /**
     * Set only by onCompleted and onCancelled.
     */
    var state: Any? = null
        private set

    /**
     * False unless a subclass overrides it.
     */
    open val isBlockingAllowed: Boolean get() = false

    /**
     * Called once the coroutine has completed, with its final state.
     */
    open fun onCompletionUnpark(state: Any?) {}

    /**
     * The cause is wrapped as the CancellationException's cause, with its message copied.
     */
    fun cancelCoroutine(cause: Throwable) {
        cancel(CancellationException(cause.message, cause))
    }

    override fun onCompleted(value: T) {
        state = value
    }

    override fun onCancelled(cause: Throwable, handled: Boolean) {
        // Failure and cancellation both end here, replacing any earlier state.
        state = CompletedExceptionally(cause)
    }

    /**
     * Passes on kotlinx's final state, not [state].
     */
    override fun afterCompletion(state: Any?) = onCompletionUnpark(state)
}

internal class CompletedExceptionally(val cause: Throwable)

/**
 * States are kept unboxed here, so the state is returned as it is.
 */
internal fun Any?.unboxState(): Any? = this
