package com.server.auditor.ssh.client.presenters.sshkey

import analytics.Analytics
import com.server.auditor.ssh.client.contracts.sshkey.SshKeyHostSelectorView
import com.server.auditor.ssh.client.database.models.SshKeyDBModel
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

    private val hostSelector = DalvoRioPresenter(
        AdapterLocator.getInstance().hostDBAdapter,
        AdapterLocator.getInstance().groupDBAdapter,
        AdapterLocator.getInstance().hostDBRepository,
        sshKey?.encryptedWith ?: fallbackEncryptedWith,
        this
    )

    private val logTag = VaultAccessLevel.instance.tag()

    override fun onHostSelected(hostId: Long) {
        presenterScope.launch {
            // With a key the view gets both key and host; without one, only the host id.
            sshKey?.let {
                viewState.showHostWithKey(it, hostId)
            } ?: run {
                viewState.showHost(hostId)
            }
        }
    }

    override fun onItemsLoaded(containers: List<*>, selectedGroupId: Long) {
        presenterScope.launch {
            viewState.showContainers(containers)
            viewState.showSelectedGroup(selectedGroupId)
        }
    }

    fun onNoHostsFound() {
        presenterScope.launch { viewState.showNoHosts() }
    }

    fun selectGroup(position: Int) {
        presenterScope.launch {
            // Selection state is reset before the click is handled, so the picked group starts
            // with no carried-over selection.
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
            viewState.clearSelectedHost()
            hostSelector.reload(true)
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        presenterScope.launch {
            // Loading is shown and any selected host cleared before the first reload fills the
            // list.
            viewState.showLoading()
            viewState.clearSelectedHost()
            hostSelector.reload(true)
        }
    }
}
