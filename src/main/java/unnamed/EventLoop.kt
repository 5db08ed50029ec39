package unnamed

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.locks.LockSupport
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.CoroutineContext

/**
 * The dispatcher of a blocked thread: tasks from any thread are queued and run on that thread when
 * it calls [processNextEvent].
 */
internal class EventLoop(private val thread: Thread) : CoroutineDispatcher() {
    /**
     * A concurrent queue, because dispatch may be called from any thread.
     */
    private val queue = ConcurrentLinkedQueue<Runnable>()
    private var useCount = 0

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        queue.add(block)
        // An unpark before the thread parks makes its next park return at once, so a task is not
        // slept through.
        LockSupport.unpark(thread)
    }

    /**
     * Runs one queued task. Returns how long the thread may park: 0 while tasks wait, Long.MAX_VALUE
     * when none does.
     */
    fun processNextEvent(): Long {
        // Runs at most one task per call.
        queue.poll()?.run()
        return if (queue.isEmpty()) Long.MAX_VALUE else 0
    }

    fun incrementUseCount() {
        useCount++
    }

    fun decrementUseCount() {
        useCount--
    }
}

internal object TimeSources {
    /**
     * Monotonic time ignores wall-clock changes.
     */
    fun current(): kotlin.time.TimeSource = kotlin.time.TimeSource.Monotonic
}
