/*
 * Decides whether a tag in a share snapshot is shared but has no shared link to any shared host.
 */
package app.evletec

import com.server.auditor.ssh.client.database.models.TagDBModel
import com.server.auditor.ssh.client.database.models.TagHostDBModel

private class SharedTagFilter(
    private val shareSnapshot: ShareSnapshot
) {

    // A shared tag that has no shared link to a shared host.
    fun matchesTag(tag: TagDBModel): Boolean {
        // Links whose host id is absent from the snapshot's hosts are dropped, so a tag linked
        // only to missing or unshared hosts still matches.
        return tag.isShared && SharingFilters
            .filter(shareSnapshot.tagHosts) { tagHost: TagHostDBModel ->
                tagHost.isShared && tagHost.tagId == tag.idInDatabase &&
                        shareSnapshot.hosts.indexOfKey(tagHost.hostId) >= 0 &&
                        shareSnapshot.hosts[tagHost.hostId].isShared
            }
            .isEmpty()
    }
}
