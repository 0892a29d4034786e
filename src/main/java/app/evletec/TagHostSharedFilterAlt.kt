/*
 * Predicate over tag-host links, usable as a plain function.
 */
package app.evletec

import com.server.auditor.ssh.client.database.models.TagHostDBModel

internal class TagHostSharedFilterAlt(
    private val tagId: Long
) : Function1<TagHostDBModel, Boolean> {
    override fun invoke(tagHost: TagHostDBModel): Boolean = matchesSharedTagHostAlt(tagHost)

    /**
     * A link passes only if its tag id equals the stored one and it is marked shared.
     */
    fun matchesSharedTagHostAlt(tagHost: TagHostDBModel): Boolean =
        tagHost.tagId == tagId && tagHost.isShared
}
