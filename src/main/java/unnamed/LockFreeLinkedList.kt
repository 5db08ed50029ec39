package unnamed

/**
 * A named marker object. Its toString shows the name.
 */
class Symbol(private val name: String) {
    /**
     * No equals override: two Symbols with one name differ.
     */
    override fun toString(): String = name
}

/**
 * A node of a lock-free linked list.
 */
open class LockFreeLinkedListNode

/**
 * Holds a list node in place of the node itself.
 */
class NodeHolder(val node: LockFreeLinkedListNode)
