package app.tags

/**
 * The tag a breadcrumb header carries: the local id of the folder it opens, -1 for the root.
 */
open class PathItemTag {
    var localId: Long = -1L
}
