package app.evletec

import com.server.auditor.ssh.client.database.models.HostDBModel
import com.server.auditor.ssh.client.database.models.TagHostDBModel

private class SharedTagHostFilter(private val shareSnapshot: ShareSnapshot) {

    // A shared tag-host link whose host is not among the shared hosts.
    fun matchesTagHost(tagHost: TagHostDBModel): Boolean {
        // True only for a shared link with no shared host of the same id; unshared links never
        // match.
        return tagHost.isShared && SharingFilters.filter(shareSnapshot.hosts) { host: HostDBModel ->
            tagHost.hostId == host.idInDatabase && host.isShared
        }.isEmpty()
    }
}
