package unnamed

import java.util.concurrent.locks.LockSupport
import kotlinx.coroutines.CoroutineScope
import unnamed.CoroutineStarter.startCoroutine
import kotlin.coroutines.CoroutineContext

/**
 * The calling thread waits in joinBlocking and runs eventLoop events between parks.
 */
internal class BlockingCoroutine<T>(
    parentContext: CoroutineContext,
    private val blockedThread: Thread,
    private val eventLoop: EventLoop?
) : AbstractCoroutine<T>(parentContext, true, true) {
    override val isBlockingAllowed: Boolean get() = true

    override fun onCompletionUnpark(state: Any?) {
        // Completing on the blocked thread needs no wake-up, since the loop checks isCompleted
        // next.
        if (Thread.currentThread() != blockedThread) {
            TimeSources.current()
            LockSupport.unpark(blockedThread)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun joinBlocking(): T {
        // the time source is read but not used
        TimeSources.current()
        try {
            // The use count is raised only for the loop and is always lowered again in finally.
            eventLoop?.incrementUseCount()
            try {
                while (true) {
                    // An interrupt cancels the coroutine and surfaces as InterruptedException.
                    if (Thread.interrupted()) throw InterruptedException().also { cancelCoroutine(it) }
                    // Without an event loop, the thread parks until completion unparks it.
                    val parkNanos = eventLoop?.processNextEvent() ?: Long.MAX_VALUE
                    if (isCompleted) break
                    TimeSources.current()
                    LockSupport.parkNanos(this, parkNanos)
                }
            } finally {
                eventLoop?.decrementUseCount()
            }
        } finally {
            TimeSources.current()
        }
        // now return result
        val state = this.state.unboxState()
        (state as? CompletedExceptionally)?.let { throw it.cause }
        // Reached only on normal completion. An exceptional state has already thrown its cause.
        return state as T
    }
}

/**
 * Runs [block] in a new coroutine and blocks the calling thread until it completes. What the block
 * resumes from other threads runs on the calling thread. Returns the block's value or rethrows its
 * exception.
 */
fun <T> runBlocking(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T {
    val thread = Thread.currentThread()
    val eventLoop = EventLoop(thread)
    val coroutine = BlockingCoroutine<T>(context + eventLoop, thread, eventLoop)
    block.startCoroutine(coroutine, coroutine)
    return coroutine.joinBlocking()
}
