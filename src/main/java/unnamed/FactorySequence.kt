/*
 * Calls the factory on each iteration, pairing elements with zero-based indices.
 */
package unnamed

class FactorySequence<T>(private val iteratorFactory: () -> Iterator<T>) : Iterable<IndexedValue<T>> {
    override fun iterator(): Iterator<IndexedValue<T>> = iteratorFactory().withIndex()
}
