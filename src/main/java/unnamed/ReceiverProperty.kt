package unnamed

/**
 * A property read through a receiver of type T, giving a value of type V.
 */
interface ReceiverProperty<T, V> {
    /**
     * Untyped: T and V are not checked on call.
     */
    fun call(vararg args: Any?): Any?
}
