/*
 * Builds the usage list by scanning every host the hosts adapter returns, and detachKey clears the
 * key from one identity before rebuilding that list. Each call hands the callback a fresh list,
 * which is empty when no host uses the key.
 */
package jh

import app.evletec.BlockingUsageItem
import app.evletec.UsageItem
import app.group.HostManager
import app.hosttype.HostLocationType
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter
import com.server.auditor.ssh.client.database.adapters.IdentityDBAdapter
import com.server.auditor.ssh.client.database.adapters.SshConfigIdentityDBAdapter
import com.server.auditor.ssh.client.database.adapters.SshKeyDBAdapter
import com.server.auditor.ssh.client.database.adapters.credentialssharing.SharedSshConfigIdentityDBAdapter

/**
 * Finds where a key is used: each host whose identity holds the key is a usage that blocks
 * deleting it. The results go to the callback.
 */
class KeyRepository(
    private val identityDb: IdentityDBAdapter,
    private val sshConfigIdentityDb: SshConfigIdentityDBAdapter,
    private val sharedSshConfigIdentityDb: SharedSshConfigIdentityDBAdapter,
    private val hostsDb: HostsDBAdapter,
    private val sshKeyDb: SshKeyDBAdapter,
    private val hostManager: HostManager,
    private val callback: Callback,
) {

    interface Callback {
        fun onUsagesLoaded(list: ArrayList<UsageItem>)
    }

    suspend fun loadKeyUsages(keyId: Int, includeShared: Boolean, isEditable: Boolean) {
        val usages = ArrayList<UsageItem>()
        for (host in hostsDb.itemsForBaseAdapter) {
            // Only remote hosts count; any other host type gets no identity and is skipped.
            val identity = if (host.hostType == HostLocationType.remote) host.safeSshProperties.identity else null
            // Matches on the key's database id, with keyId widened to Long. For keyId 5, a remote
            // host whose identity's key has idInDatabase 5 becomes a usage.
            if (identity?.sshKey != null && identity.sshKey.idInDatabase == keyId.toLong()) {
                usages.add(if (isEditable) BlockingUsageItem(host) else UsageItem(host))
            }
        }
        callback.onUsagesLoaded(usages)
    }

    /** Takes the key off the identity [entityId] and loads the usages again. */
    suspend fun detachKey(entityId: Long, keyId: Int, includeShared: Boolean) {
        val identity = identityDb.getItemByLocalId(entityId)
        // The key is cleared only while the identity still points to this key, so an identity set
        // to another key is left alone.
        if (identity != null && identity.sshKeyId == keyId.toLong()) {
            identity.sshKeyId = null
            identityDb.editByLocalId(entityId, identity)
        }
        loadKeyUsages(keyId, includeShared, true)
    }
}
