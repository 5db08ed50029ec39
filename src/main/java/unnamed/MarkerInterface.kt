/*
 * A marker type that declares no members of its own and extends BaseMarker.
 */
package unnamed

interface MarkerInterface : BaseMarker
