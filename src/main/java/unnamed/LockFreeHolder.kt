package unnamed

/**
 * toListNode throws ClassCastException for anything that is neither a NodeHolder nor a list node.
 */
object LockFreeHolder {
    val conditionFalse: Any = Symbol("CONDITION_FALSE")

    // Unwraps a node holder, otherwise casts to a list node
    fun Any?.toListNode(): LockFreeLinkedListNode =
        (this as? NodeHolder)?.node ?: this as LockFreeLinkedListNode
}
