package app.tags

/** The tag of a package (folder) header in a breadcrumb bar. */
class GroupTag : PathItemTag()
