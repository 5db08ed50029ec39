package unnamed

import java.util.concurrent.Future
import kotlinx.coroutines.CancellableContinuation

internal object FutureUtils {
    /**
     * 将 Java [Future] 绑定到当前 [CancellableContinuation]，
     * 在其取消时交由 [FutureCancelHandler] 处理。
     *
     * @param future 需要绑定的 Java Future
     */
    fun CancellableContinuation<*>.bindFuture(future: Future<*>) {
        // The handler runs only if this continuation is cancelled.
        invokeOnCancellation(FutureCancelHandler(future))
    }
}

/**
 * The cancellation handler of [FutureUtils.bindFuture]: cancels the future.
 */
internal class FutureCancelHandler(private val future: Future<*>) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        future.cancel(false)
    }
}
