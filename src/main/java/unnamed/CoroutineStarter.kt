package unnamed

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlin.coroutines.Continuation

object CoroutineStarter {
    /**
     * Resumes with [e] as a failure and rethrows it.
     */
    private fun Continuation<*>.resumeWithException(e: Throwable): Nothing {
        // The completion receives the failure before the caller sees it rethrown.
        resumeWith(Result.failure(e))
        throw e
    }

    /**
     * Resumes with [result], or with the cancellation of the context's Job when that is no longer
     * active, whose cause then goes to [onCancellation].
     */
    @OptIn(InternalCoroutinesApi::class)
    private fun <T> Continuation<T>.resumeCancellable(result: Result<T>, onCancellation: ((cause: Throwable) -> Unit)? = null) {
        val job = context[Job]
        if (job != null && !job.isActive) {
            val cause = job.getCancellationException()
            onCancellation?.invoke(cause)
            resumeWith(Result.failure(cause))
        } else {
            resumeWith(result)
        }
    }

    fun Continuation<Unit>.startCoroutineCancellable(fatalCompletion: Continuation<*>) {
        try {
            // A failure during start is reported to fatalCompletion and then rethrown.
            CoroutineUtils.intercepted(this).resumeCancellable(Result.success(Unit))
        } catch (e: Throwable) {
            fatalCompletion.resumeWithException(e)
        }
    }

    fun <R, T> (suspend (R) -> T).startCoroutine(
        receiver: R,
        completion: Continuation<T>,
        onCancellation: ((cause: Throwable) -> Unit)? = null
    ) {
        try {
            // Failures in creation or dispatch both reach completion first, then propagate to the
            // caller.
            CoroutineUtils.intercepted(CoroutineUtils.createCoroutine(this, receiver, completion)).resumeCancellable(Result.success(Unit), onCancellation)
        } catch (e: Throwable) {
            completion.resumeWithException(e)
        }
    }
}
