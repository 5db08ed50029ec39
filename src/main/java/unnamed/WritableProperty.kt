package unnamed

/**
 * A property that can be written with a value of type V through its [Setter].
 */
interface WritableProperty<V> {
    /**
     * Untyped: V is not checked on call.
     */
    fun call(vararg args: Any?): Any?

    interface Setter {
        fun call(vararg args: Any?): Any?
    }
}
