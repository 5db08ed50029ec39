/*
 * Tests the coroutine helpers of this package: runBlocking on the calling thread, starting suspend
 * functions with a completion, tying a future's cancellation to a continuation, and unwrapping
 * list-node holders. Results cross threads through CompletableFuture and are awaited with a
 * timeout, so a lost resumption fails rather than hangs.
 */
package unnamed

import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.CoroutineStarter.startCoroutine
import unnamed.CoroutineStarter.startCoroutineCancellable
import unnamed.FutureUtils.bindFuture
import unnamed.LockFreeHolder.toListNode
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.resume

class CoroutineTest {
    /**
     * A suspend function type implemented by a class, so startCoroutine is tried on something
     * other than a compiled lambda.
     */
    private class Named : suspend (Int) -> String {
        override suspend fun invoke(value: Int) = "${Thread.currentThread().name} $value"
    }

    private fun <T> start(block: suspend (Int) -> T, context: CoroutineContext, onCancellation: ((Throwable) -> Unit)? = null): Result<T> {
        val result = CompletableFuture<Result<T>>()
        // The completion hands the Result to the future from whatever thread resumes it.
        block.startCoroutine(1, Continuation(context) { result.complete(it) }, onCancellation)
        return result.get(5, TimeUnit.SECONDS)
    }

    @Test
    fun runBlockingReturnsOnTheCallingThread() {
        val caller = Thread.currentThread()
        val value = runBlocking(EmptyCoroutineContext) {
            delay(10)
            // Default runs the block on another thread, and after withContext the code must resume
            // on the calling thread.
            assertNotSame(caller, withContext(Dispatchers.Default) { Thread.currentThread() })
            assertSame(caller, Thread.currentThread())
            "done"
        }
        assertEquals("done", value)
    }

    @Test
    fun runBlockingRethrowsAndStopsOnInterrupt() {
        assertThrows(IllegalStateException::class.java) {
            runBlocking(EmptyCoroutineContext) { delay(1); error("boom") }
        }
        // The interrupt flag is set in advance; awaitCancellation never returns, so the
        // InterruptedException must come from runBlocking noticing it.
        Thread.currentThread().interrupt()
        assertThrows(InterruptedException::class.java) { runBlocking(EmptyCoroutineContext) { awaitCancellation() } }
    }

    @Test
    fun startCoroutineDeliversToCompletionInEveryContext() {
        // The thread name shows where each block ran: the empty context runs it on the caller, the
        // executor on "dispatcher".
        val executor = Executors.newSingleThreadExecutor { Thread(it, "dispatcher") }
        val dispatcher = executor.asCoroutineDispatcher()
        val lambda: suspend (Int) -> String = { "${Thread.currentThread().name} $it" }
        val here = Thread.currentThread().name
        for (block in listOf(lambda, Named())) {
            assertEquals("$here 1", start(block, EmptyCoroutineContext).getOrThrow())
            assertEquals("dispatcher 1", start(block, dispatcher).getOrThrow())
        }
        executor.shutdown()
        assertEquals("boom", start({ error("boom") }, EmptyCoroutineContext).exceptionOrNull()?.message)
        var cancelled: Throwable? = null
        // A Job that is already cancelled stops the block; the completion gets a
        // CancellationException and onCancellation the very same instance.
        val failure = start({ it }, Job().apply { cancel() }) { cancelled = it }.exceptionOrNull()
        assertTrue(failure is CancellationException)
        assertSame(failure, cancelled)
    }

    @Test
    fun startCoroutineCancellableResumes() {
        var result: Result<String>? = null
        val completion = Continuation<String>(EmptyCoroutineContext) { result = it }
        // createCoroutineUnintercepted yields a coroutine not yet started; with no dispatcher in
        // the context it runs to completion before the call returns.
        suspend { "started" }.createCoroutineUnintercepted(completion).startCoroutineCancellable(completion)
        assertEquals("started", result?.getOrNull())
    }

    @Test
    fun bindFutureCancelsTheFutureOnlyWithTheCoroutine() = runBlocking(EmptyCoroutineContext) {
        val cancelled = CompletableFuture<Unit>()
        // UNDISPATCHED runs the child up to its suspension, so the future is bound before cancel.
        val job = launch(start = CoroutineStart.UNDISPATCHED) {
            suspendCancellableCoroutine<Unit> { it.bindFuture(cancelled) }
        }
        job.cancel()
        assertTrue(cancelled.isCancelled)

        val kept = CompletableFuture<Unit>()
        // A continuation resumed normally must leave its bound future alone.
        suspendCancellableCoroutine { it.bindFuture(kept); it.resume(Unit) }
        assertFalse(kept.isCancelled)
    }

    @Test
    fun toListNodeUnwrapsHoldersAndRejectsOthers() {
        val node = LockFreeLinkedListNode()
        assertSame(node, NodeHolder(node).toListNode())
        assertSame(node, node.toListNode())
        // conditionFalse is neither a node nor a holder, so the cast fails.
        assertThrows(ClassCastException::class.java) { LockFreeHolder.conditionFalse.toListNode() }
    }
}
