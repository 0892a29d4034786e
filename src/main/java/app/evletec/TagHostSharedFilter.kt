/*
 * Predicate over tag-host links, usable as a plain function.
 */
package app.evletec

import com.server.auditor.ssh.client.database.models.TagHostDBModel

internal class TagHostSharedFilter(
    private val tagId: Long
) : Function1<TagHostDBModel, Boolean> {
    override fun invoke(tagHost: TagHostDBModel): Boolean = matchesSharedTagHost(tagHost)

    /**
     * Passes only shared links for the stored tag id; unshared links to that tag are rejected.
     */
    fun matchesSharedTagHost(tagHost: TagHostDBModel): Boolean =
        tagHost.tagId == tagId && tagHost.isShared
}
