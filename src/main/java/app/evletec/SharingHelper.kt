/*
 * Reads a group's whole subtree from the local database into a ShareSnapshot, then flags each item
 * shared and writes it back through the matching API adapter. The four-argument shareGroup first
 * looks for chain hosts outside the snapshot and goes through the ShareApi questions. The
 * three-argument one shares at once on the helper's scope and reports on the main thread. Every
 * share this class launches runs in that one scope, so reset cancels them all. addToSharing is the
 * single point that picks the adapter for a model's type.
 */
package app.evletec

import android.content.ContentResolver
import android.util.LongSparseArray
import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.database.adapters.ChainHostsDBAdapter
import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter
import com.server.auditor.ssh.client.database.adapters.SshConfigDBAdapter
import com.server.auditor.ssh.client.database.adapters.TagDBAdapter
import com.server.auditor.ssh.client.database.adapters.TagHostDBAdapter
import com.server.auditor.ssh.client.database.adapters.TelnetConfigDBAdapter
import com.server.auditor.ssh.client.database.models.GroupDBModel
import com.server.auditor.ssh.client.database.models.HostDBModel
import com.server.auditor.ssh.client.database.models.SyncableModel
import com.server.auditor.ssh.client.database.models.TagDBModel
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel
import com.server.auditor.ssh.client.database.models.config.TelnetRemoteConfigDBModel
import com.server.auditor.ssh.client.synchronization.api.adapters.GroupApiAdapter
import com.server.auditor.ssh.client.synchronization.api.adapters.HostsApiAdapter
import com.server.auditor.ssh.client.synchronization.api.adapters.SshConfigApiAdapter
import com.server.auditor.ssh.client.synchronization.api.adapters.TagApiAdapter
import com.server.auditor.ssh.client.synchronization.api.adapters.TagHostApiAdapter
import com.server.auditor.ssh.client.synchronization.api.adapters.TelnetConfigApiAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shares a group with the team vault: the group, its nested groups, their hosts, configs and tags
 * are marked shared and saved through the API adapters, so the next sync sends them. Hosts that the
 * group's hosts chain through but that sit outside the group are offered for moving in first.
 */
class SharingHelper @JvmOverloads constructor(
    contentResolver: ContentResolver = TermiusApplication.getAppContext().contentResolver,
    private val groupDb: GroupDBAdapter = GroupDBAdapter(contentResolver),
    private val hostDb: HostsDBAdapter = HostsDBAdapter(contentResolver),
    private val chainHostsDb: ChainHostsDBAdapter = ChainHostsDBAdapter(contentResolver),
    private val sshConfigDb: SshConfigDBAdapter = SshConfigDBAdapter(contentResolver),
    private val telnetConfigDb: TelnetConfigDBAdapter = TelnetConfigDBAdapter(contentResolver),
    private val tagDb: TagDBAdapter = TagDBAdapter(contentResolver),
    private val tagHostDb: TagHostDBAdapter = TagHostDBAdapter(contentResolver),
    private val groupApi: GroupApiAdapter = GroupApiAdapter(groupDb),
    private val hostApi: HostsApiAdapter = HostsApiAdapter(hostDb),
    private val sshConfigApi: SshConfigApiAdapter = SshConfigApiAdapter(sshConfigDb),
    private val telnetConfigApi: TelnetConfigApiAdapter = TelnetConfigApiAdapter(telnetConfigDb),
    private val tagApi: TagApiAdapter = TagApiAdapter(tagDb),
    private val tagHostApi: TagHostApiAdapter = TagHostApiAdapter(tagHostDb),
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
) {

    /** Steps the user is asked about before a share goes on. */
    interface ShareApi {
        fun shareGroup(continuation: () -> Unit)
        fun shareIdentities(ids: Array<Long>, continuation: () -> Unit)
    }

    /** Outcome of a share. */
    interface ShareCallback : ErrorCallback {
        fun onSuccess(snapshot: ShareSnapshot)
    }

    /**
     * It has only a success case; failures reach the callback through the catch in shareGroup, not
     * through this type.
     */
    sealed class ShareResult {
        class Success(val value: ShareSnapshot) : ShareResult()
    }

    /** [ShareApi] as the screens see it: hosts to move in, then a confirmation. */
    abstract class PreSharingListener : ShareApi {
        abstract fun onHostsToMove(hostList: Array<Long>, continuation: () -> Unit)
        abstract fun onConfirmSharing(continuation: () -> Unit)

        /**
         * Both questions are passed to the screen's two methods, and the continuation is passed on
         * unchanged.
         */
        override fun shareGroup(continuation: () -> Unit) = onConfirmSharing(continuation)
        override fun shareIdentities(ids: Array<Long>, continuation: () -> Unit) =
            onHostsToMove(ids, continuation)
    }

    /** [ShareCallback] as the screens see it. */
    abstract class SharingProcessListener : ShareCallback {
        abstract fun onSharingSucceeded(shareModel: ShareSnapshot)
        abstract fun onSharingFailed(message: String)

        override fun onSuccess(snapshot: ShareSnapshot) = onSharingSucceeded(snapshot)
        override fun onError(message: String) = onSharingFailed(message)
    }

    /**
     * Asks through [api] to move in the chained hosts outside the group, or else to confirm, and
     * shares once the answer's continuation runs.
     */
    fun shareGroup(group: GroupDBModel, withHosts: Boolean, api: ShareApi, callback: ShareCallback) {
        // The snapshot is read here, on the calling thread and before any coroutine starts, so
        // this overload does its database reads wherever it is called from.
        val outside = chainedHostsOutside(snapshotOf(group))
        if (outside.isNotEmpty()) {
            // At least one chained host lies outside the group, so its ids are passed on as an
            // array for the move-in question.
            shareIdentitiesCoroutine(api, outside.toTypedArray(), this, group, withHosts, callback)
        } else {
            shareGroupCoroutine(api, this, group, callback)
        }
    }

    /** Shares the group now, off the main thread; the result comes back on the main thread. */
    fun shareGroup(group: GroupDBModel, withHosts: Boolean, callback: ShareCallback) {
        // This runs on the helper's scope (Dispatchers.IO by default), so reset cancels it while
        // it is still running.
        scope.launch {
            try {
                // The snapshot is built inside the coroutine, so these database reads stay off the
                // caller's thread.
                val snapshot = snapshotOf(group)
                shareKeyCoroutine(this@SharingHelper, snapshot, withHosts)
                // Both the result and, below, any exception thrown while reading or saving are
                // handed to the callback on the main thread.
                withContext(Dispatchers.Main) {
                    reportResultCoroutine(callback, ShareResult.Success(snapshot))
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { shareErrorCoroutine(callback, e) }
            }
        }
    }

    fun updateHostSharedState(hostId: Long, shared: Boolean) {
        // An id with no row just returns; nothing is saved or reported.
        val host = hostDb.getItemByLocalId(hostId) ?: return
        host.isShared = shared
        hostApi.putItem(host)
    }

    fun addToSharing(model: SyncableModel, shared: Boolean) {
        // The flag is set before the type check, so a model of a type with no branch below is
        // changed in memory only and is never saved.
        model.isShared = shared
        when (model) {
            is GroupDBModel -> groupApi.putItem(model)
            is HostDBModel -> hostApi.putItem(model)
            is SshRemoteConfigDBModel -> sshConfigApi.putItem(model)
            is TelnetRemoteConfigDBModel -> telnetConfigApi.putItem(model)
            is TagDBModel -> tagApi.putItem(model)
        }
    }

    private fun snapshotOf(group: GroupDBModel): ShareSnapshot {
        val groups = ArrayList<GroupDBModel>()
        // This is a breadth-first walk: each group is taken off the front and its direct subgroups
        // are appended, so groups lists the root first and then each level in turn. For example,
        // root A with children B and C, and D under B, gives A, B, C, D.
        val pending = ArrayDeque(listOf(group))
        while (pending.isNotEmpty()) {
            val next = pending.removeFirst()
            groups.add(next)
            pending.addAll(groupDb.getItemsListByGroupId(next.idInDatabase))
        }
        // Hosts are keyed by local id, so a host returned for two groups is kept once, and the key
        // lookups below and in chainedHostsOutside are cheap.
        val hosts = LongSparseArray<HostDBModel>()
        for (g in groups) {
            for (host in hostDb.getItemsListByGroupId(g.idInDatabase)) hosts.put(host.idInDatabase, host)
        }
        // The always-true filter only turns the sparse array into a list.
        val hostList = SharingFilters.filter(hosts) { true }
        // Config ids come from the groups and the hosts alike, with nulls dropped and duplicates
        // merged. For example, a group on config 5 and hosts on 5, 5 and none give just [5], which
        // is read once below.
        val sshConfigIds = (groups.map { it.sshConfigId } + hostList.map { it.sshConfigId }).filterNotNull().distinct()
        val telnetConfigIds =
            (groups.map { it.telnetConfigId } + hostList.map { it.telnetConfigId }).filterNotNull().distinct()
        // Only non-deleted tag-host links whose host is in this snapshot are kept; the tags are
        // then the distinct tag ids of those links.
        val tagHosts = SharingFilters.filter(tagHostDb.itemListWhichNotDeleted) { hosts.indexOfKey(it.hostId) >= 0 }
        // Ids whose row can't be read are dropped by mapNotNull rather than failing the share.
        return ShareSnapshot(
            group,
            groups,
            hosts,
            sshConfigIds.mapNotNull { sshConfigDb.getItemByLocalId(it) },
            telnetConfigIds.mapNotNull { telnetConfigDb.getItemByLocalId(it) },
            tagHosts,
            tagHosts.map { it.tagId }.distinct().mapNotNull { tagDb.getItemByLocalId(it) }
        )
    }

    /** Ids of the hosts the snapshot's hosts connect through that are not in the snapshot. */
    private fun chainedHostsOutside(snapshot: ShareSnapshot): List<Long> =
        SharingFilters.filter(snapshot.hosts) { it.sshConfigId != null }
            .mapNotNull { chainHostsDb.getChainHostByConfigId(it.sshConfigId)?.chainigHosts }
            .flatMap { chain -> chain.split(" ").filter { it.isNotEmpty() }.map { it.toLong() } }
            .filter { snapshot.hosts.indexOfKey(it) < 0 }
            .distinct()

    companion object {
        // These two give code outside the class the helper's own private host adapters, so it
        // reads and writes through the same instances.
        fun hostDb(helper: SharingHelper): HostsDBAdapter = helper.hostDb

        fun sharedHostDb(helper: SharingHelper): HostsApiAdapter = helper.hostApi

        fun shareGroupIdentities(
            helper: SharingHelper,
            group: GroupDBModel,
            ids: Array<Long>,
            withHosts: Boolean,
            callback: ShareCallback
        ) {
            // This is launched on the helper's scope, so reset cancels it like the other shares.
            helper.scope.launch { shareHostsCoroutine(ids, helper, group, withHosts, callback) }
        }

        /** Marks everything in the snapshot shared and saves it; hosts only when [withHosts]. */
        suspend fun shareKey(helper: SharingHelper, snapshot: ShareSnapshot, withHosts: Boolean) {
            // Groups and both kinds of config are shared either way; tags and tag-host links, like
            // hosts, are shared only when withHosts is true.
            snapshot.groups.forEach { helper.addToSharing(it, true) }
            snapshot.sshConfigs.forEach { helper.addToSharing(it, true) }
            snapshot.telnetConfigs.forEach { helper.addToSharing(it, true) }
            if (withHosts) {
                SharingFilters.filter(snapshot.hosts) { true }.forEach { helper.addToSharing(it, true) }
                snapshot.tags.forEach { helper.addToSharing(it, true) }
                // addToSharing has no branch for tag-host links, so each link is flagged and saved
                // through tagHostApi here directly.
                snapshot.tagHosts.forEach {
                    it.isShared = true
                    helper.tagHostApi.putItem(it)
                }
            }
        }
    }

    /** Cancels the shares this helper still has running. */
    fun reset() {
        // cancelChildren leaves the scope's own job active, so the helper can still launch shares
        // after a reset.
        scope.coroutineContext.cancelChildren()
    }
}
