package unnamed

/**
 * A property read through a receiver of type T and written with a value of type V.
 */
interface MutableProperty<T, V> : ReceiverProperty<T, V>, WritableProperty<V> {

    override fun call(vararg args: Any?): Any?

    /**
     * The setter of a mutable [MutableProperty] property.
     */
    val setter: Setter<T, V>

    /**
     * The setter is itself a function taking the receiver and the new value.
     */
    interface Setter<T, V> : WritableProperty.Setter, (T, V) -> Unit {
        override fun call(vararg args: Any?): Any?
    }
}
