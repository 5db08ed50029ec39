package unnamed

/**
 * A marker that declares no members.
 */
interface BaseMarker
