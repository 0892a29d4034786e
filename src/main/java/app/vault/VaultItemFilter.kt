/*
 * Narrows lists of groups, history entries, hosts, identities, SSH keys, known hosts, multikeys,
 * port-forwarding rules and snippet containers to the items that belong to the currently selected
 * vaults. Each filter call re-reads the selection through loadKeys, blocking the calling thread,
 * and keeps the input order. Alongside this, it caches how many vaults are selected. That count is
 * loaded lazily on the first getCount and afterwards changes only through updateCount, which also
 * notifies the one registered listener.
 */
package app.vault

import app.snippets.SnippetsAdapter
import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.database.models.GroupDBModel
import com.server.auditor.ssh.client.models.Host
import com.server.auditor.ssh.client.models.Identity
import com.server.auditor.ssh.client.models.KnownHost
import com.server.auditor.ssh.client.models.UsedHost
import com.server.auditor.ssh.client.models.viewitems.PFRuleViewItem
import com.server.auditor.ssh.client.room.AppDatabase
import com.server.auditor.ssh.client.room.VaultRecord
import kotlinx.coroutines.runBlocking
import sshkeys.MultikeyItem
import sshkeys.SshKeyModel
import vaults.SharedFlagConverter

class VaultItemFilter(private val vaultsRepository: SharedFlagConverter) {
    /**
     * setCallback replaces any earlier listener, and updateCount calls it only if one is set.
     */
    private var callback: CountListener? = null

    // -10 marks the count as not loaded yet
    private var cachedCount = -10

    interface CountListener {
        fun onCountChanged(count: Int)
    }

    /**
     * The result is a new list in input order, and the input list is left unchanged.
     */
    fun filterGroups(groupsList: List<GroupDBModel>): List<GroupDBModel> {
        val keys = loadKeys()
        val mutableList = mutableListOf<GroupDBModel>()
        // With at least one vault selected, a group is kept when it is in a selected vault (the
        // personal vault's have no encryptedWith). With none selected, only groups whose
        // encryptedWith is null are kept.
        if (keys.isNotEmpty()) {
            groupsList.forEach { group ->
                if (keys.holds(group.encryptedWith)) {
                    mutableList.add(group)
                }
            }
        } else {
            groupsList.forEach { group ->
                if (group.encryptedWith == null) {
                    mutableList.add(group)
                }
            }
        }
        return mutableList
    }

    fun filterHistory(historyItems: List<UsedHost>): List<UsedHost> {
        val keys = loadKeys()
        val mutableList = mutableListOf<UsedHost>()
        // Same selection rule as filterGroups, applied to history entries.
        if (keys.isNotEmpty()) {
            historyItems.forEach { uh ->
                if (keys.holds(uh.encryptedWith)) {
                    mutableList.add(uh)
                }
            }
        } else {
            historyItems.forEach { if (it.encryptedWith == null) mutableList.add(it) }
        }
        return mutableList
    }

    fun filterHosts(hostsList: List<Host>): List<Host> {
        val keys = loadKeys()
        val mutableList = mutableListOf<Host>()
        if (keys.isNotEmpty()) {
            hostsList.forEach { host ->
                if (keys.holds(host.encryptedWith)) {
                    mutableList.add(host)
                }
            }
        } else {
            hostsList.forEach { if (it.encryptedWith == null) mutableList.add(it) }
        }
        return mutableList
    }

    fun filterIdentities(identities: List<Identity>): List<Identity> {
        val keys = loadKeys()
        val mutableList = mutableListOf<Identity>()
        if (keys.isNotEmpty()) {
            identities.forEach { identity ->
                if (keys.holds(identity.encryptedWith)) {
                    mutableList.add(identity)
                }
            }
        } else {
            identities.forEach { if (it.encryptedWith == null) mutableList.add(it) }
        }
        return mutableList
    }

    /**
     * Here the parameter keys is the SSH key list and allKeys holds the selected vaults, unlike
     * the other filters, where keys names the vaults.
     */
    fun filterKeys(keys: List<SshKeyModel>): List<SshKeyModel> {
        val allKeys = loadKeys()
        val mutableList = mutableListOf<SshKeyModel>()
        if (allKeys.isNotEmpty()) {
            keys.forEach { sshKey ->
                if (allKeys.holds(sshKey.encryptedWith)) {
                    mutableList.add(sshKey)
                }
            }
        } else {
            keys.forEach { if (it.encryptedWith == null) mutableList.add(it) }
        }
        return mutableList
    }

    fun filterKnownHosts(knownHosts: List<KnownHost>): List<KnownHost> {
        val keys = loadKeys()
        val mutableList = mutableListOf<KnownHost>()
        if (keys.isNotEmpty()) {
            knownHosts.forEach { uh ->
                if (keys.holds(uh.encryptedWith)) {
                    mutableList.add(uh)
                }
            }
        } else {
            knownHosts.forEach { if (it.encryptedWith == null) mutableList.add(it) }
        }
        return mutableList
    }

    fun filterMultikeys(multikeys: List<MultikeyItem>): List<MultikeyItem> {
        val keys = loadKeys()
        val mutableList = mutableListOf<MultikeyItem>()
        if (keys.isNotEmpty()) {
            multikeys.forEach { multikeyItem ->
                if (keys.holds(multikeyItem.encryptedWith)) {
                    mutableList.add(multikeyItem)
                }
            }
        } else {
            multikeys.forEach { if (it.encryptedWith == null) mutableList.add(it) }
        }
        return mutableList
    }

    fun filterPfRules(rulesList: List<PFRuleViewItem>): List<PFRuleViewItem> {
        val keys = loadKeys()
        val mutableList = mutableListOf<PFRuleViewItem>()
        if (keys.isNotEmpty()) {
            rulesList.forEach { rule ->
                if (keys.holds(rule.encryptedWith)) {
                    mutableList.add(rule)
                }
            }
        } else {
            rulesList.forEach { if (it.encryptedWith == null) mutableList.add(it) }
        }
        return mutableList
    }

    /**
     * Header containers are kept in both branches whatever the selection, so section headings
     * remain even when every item under them is dropped. Any other container is kept if its
     * package or its snippet passes the vault test.
     */
    fun filterContainers(containersList: List<SnippetsAdapter.Container>): List<SnippetsAdapter.Container> {
        val keys = loadKeys()
        val mutableList = mutableListOf<SnippetsAdapter.Container>()
        if (keys.isNotEmpty()) {
            containersList.forEach { container ->
                val isSnippet = container.snippet != null
                val isPackage = container.packageItem != null
                // Example: with only vault 4 selected, a header is kept, a snippet with
                // encryptedWith 4 is kept, and a package with encryptedWith null is dropped.
                if (container.header != null
                    || (isPackage && keys.holds(container.packageItem.encryptedWith))
                    || (isSnippet && keys.holds(container.snippet.encryptedWith))
                ) {
                    mutableList.add(container)
                }
            }
        } else {
            // With nothing selected, only headers and items whose encryptedWith is null survive.
            containersList.forEach {
                if (it.header != null
                    || (it.packageItem != null && it.packageItem.encryptedWith == null)
                    || (it.snippet != null && it.snippet.encryptedWith == null)
                ) {
                    mutableList.add(it)
                }
            }
        }
        return mutableList
    }

    /** A selected vault holds items encrypted with its id; the personal vault those with none. */
    private fun List<VaultRecord>.holds(encryptedWith: Long?): Boolean =
        any { it.id == encryptedWith || (it.isPersonal && encryptedWith == null) }

    /**
     * Queries the selected vaults afresh on every call, and runBlocking holds the calling thread
     * until the suspend call finishes, so a call from the main thread stalls it for the length of
     * the query.
     */
    fun loadKeys(): List<VaultRecord> {
        return runBlocking { vaultsRepository.getSelectedVaults() }
    }

    // -1 when every vault is selected
    private fun loadCount(): Int {
        // Example: 2 of 5 vaults selected gives 2, 5 of 5 gives -1, and an empty repository
        // compares 0 with 0 and so also gives -1. The two sizes come from separate queries.
        return runBlocking {
            val size = vaultsRepository.getSelectedVaults().size
            if (size == vaultsRepository.getAllVaults().size) -1 else size
        }
    }

    fun getCount(): Int {
        // loadCount returns -1 or a size of at least 0, never -10, so after the first load the
        // cache is not reloaded unless updateCount stores -10.
        if (cachedCount == -10) {
            cachedCount = loadCount()
        }
        return cachedCount
    }

    fun setCallback(callback: CountListener) {
        this.callback = callback
    }

    fun updateCount(count: Int) {
        // The value is stored as given without checking, and the listener, if any, is called
        // synchronously on the caller's thread.
        cachedCount = count
        this.callback?.onCountChanged(count)
    }

    companion object {
        /**
         * Each call builds a new repository and filter, so no cached count or listener is shared
         * between instances.
         */
        fun getInstance(): VaultItemFilter {
            val vaultsRepository = SharedFlagConverter(
                AppDatabase.getInstance(TermiusApplication.getTermiusAppContext()).vaultDao())
            return VaultItemFilter(vaultsRepository)
        }
    }
}
