/*
 * Drives a host picker that either exports an SSH key to a chosen host or returns a chosen host
 * id. It builds a DalvoRioPresenter from AdapterLocator's hosts, groups and sync engine, and
 * registers itself as its listener, so loaded lists and host picks come back through onItemsLoaded
 * and onHostSelected. Screen events are forwarded to that selector, and each handler does its work
 * inside a presenterScope coroutine.
 */
package com.server.auditor.ssh.client.presenters.sshkey

import analytics.Analytics
import com.server.auditor.ssh.client.contracts.sshkey.SshKeyHostSelectorView
import com.server.auditor.ssh.client.database.models.SshKeyDBModel
import app.evletec.ListItem
import app.portforwarding.DalvoRioPresenter
import kotlinx.coroutines.launch
import app.di.AdapterLocator
import moxy.MvpPresenter
import moxy.presenterScope
import vault.sharing.VaultAccessLevel

class SshKeyHostSelectorPresenter(
    private val sshKey: SshKeyDBModel?,
    private val fallbackEncryptedWith: Long?,
) : MvpPresenter<SshKeyHostSelectorView>(), DalvoRioPresenter.Listener {

    private val repository = Analytics.getInstance()

    /**
     * The key's encryptedWith takes precedence; fallbackEncryptedWith is used only when there is
     * no key, and either may be null.
     */
    private val hostSelector = DalvoRioPresenter(
        AdapterLocator.getInstance().hostsDb,
        AdapterLocator.getInstance().groupDb,
        AdapterLocator.getInstance().hostSyncEngine,
        sshKey?.encryptedWith ?: fallbackEncryptedWith,
        this
    )

    private val logTag = VaultAccessLevel.instance.tag()

    override fun onHostSelected(hostId: Long) {
        presenterScope.launch {
            // With a key, picking a host opens export for that key and host; without one, the host
            // id goes back to the caller.
            sshKey?.let {
                viewState.openExportScreen(it, hostId)
            } ?: run {
                viewState.returnHostResult(hostId)
            }
        }
    }

    override fun onItemsLoaded(containers: List<ListItem>, selectedGroupId: Long) {
        presenterScope.launch {
            viewState.showContainers(containers)
            viewState.onHostPicked(selectedGroupId)
        }
    }

    fun onNoHostsFound() {
        presenterScope.launch { viewState.finishIfNoAccount() }
    }

    fun selectGroup(position: Int) {
        presenterScope.launch {
            // Selection is reset before the click is forwarded.
            repository.resetSelection()
            hostSelector.onItemClick(position)
        }
    }

    fun selectHost(groupId: Long) {
        presenterScope.launch {
            // -1 stands for no group: reload the top level instead of opening one
            if (groupId == -1L) {
                hostSelector.reload(true)
            } else {
                hostSelector.openGroup(groupId)
            }
        }
    }

    fun onSelectionCleared() {
        presenterScope.launch {
            hostSelector.reload(true)
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        presenterScope.launch {
            viewState.initViews()
            viewState.setupPopup()
            // The first reload starts only after initViews and setupPopup have run in this
            // coroutine.
            hostSelector.reload(true)
        }
    }
}
