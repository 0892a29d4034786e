/*
 * Drives a list for choosing a connection by passing list events to a ConnectionListPresenter and
 * showing what it reports back. The presenter registers itself as that helper's ListCallback, so
 * item loads and host lookups come back through showItems, showItemsInGroup and openHostDetails.
 * Clicks are sorted by item type: remote hosts and groups go to the helper, while local, cloud and
 * empty-list items open their screens directly. Most view commands run inside
 * presenterScope.launch, and the first attach sets up the view before asking the helper to
 * refresh.
 */
package com.server.auditor.ssh.client.presenters

import app.di.AdapterLocator
import app.evletec.CloudItem
import app.evletec.EmptyContainer
import app.evletec.ExtraActionSheet
import app.evletec.GroupContainer
import app.evletec.HostContainer
import app.evletec.ListItem
import app.vault.VaultItemFilter
import com.server.auditor.ssh.client.contracts.HostListView
import com.server.auditor.ssh.client.models.Host
import app.hosttype.HostLocationType as HostType2
import ui.hostlist.ConnectionListPresenter
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope

class SftpConnectionSelectionPresenter(
    filterEntityHelper: VaultItemFilter
) : MvpPresenter<HostListView>(), ConnectionListPresenter.ListCallback {

    private val connectionSelector: ConnectionListPresenter

    /**
     * The helper takes its host, group and sync sources from AdapterLocator and gets this
     * presenter as its callback.
     */
    init {
        connectionSelector = ConnectionListPresenter(AdapterLocator.getInstance().hostsDb,
                AdapterLocator.getInstance().groupDb,
                AdapterLocator.getInstance().hostSyncEngine,
                filterEntityHelper,
                this)
    }

    override fun onItemInfoRequested(item: ListItem?) {
        // Only a remote HostContainer opens the edit screen, so local hosts and other item types
        // are ignored here.
        presenterScope.launch {
            if (item is HostContainer && item.host.hostType == HostType2.remote) {
                viewState.openEditHostScreen(item.host)
            }
        }
    }

    override fun onItemClicked(item: ListItem?) {
        if (item == null) {
            return
        }

        // Any item type not matched below is dropped, and a HostContainer that is not remote is
        // also ignored.
        if (item is HostContainer) {
            // Host selected
            if (item.host.hostType == HostType2.remote) {
                connectionSelector.onHostClick(item.host.id)
            }
        } else if (item is ExtraActionSheet) {
            // Local hosts item selected
            viewState.openLocalDirectorySelectorScreen()
        } else if (item is GroupContainer) {
            // group selected
            connectionSelector.onGroupSelected(item.group.idInDatabase)
        } else if (item is CloudItem) {
            // Cloud item selected
            viewState.openCloudScreen()
        } else if (item is EmptyContainer) {
            // Empty-list placeholder selected
            viewState.openNewHostScreen()
        }
    }

    fun showNewHostScreen() {
        presenterScope.launch {
            viewState.openNewHostScreen()
        }
    }

    fun navigateUp() {
        presenterScope.launch {
            viewState.navigateUp()
        }
    }

    fun showCloudScreen() {
        presenterScope.launch {
            viewState.openCloudScreen()
        }
    }

    override fun showItems(containers: ArrayList<ListItem>) {
        presenterScope.launch {
            // The list screen is shown before updateList runs. A null parent id marks the
            // top-level list, and showItemsInGroup passes the group's id instead.
            viewState.showRecyclerViewScreen()
            viewState.updateList(containers, null)
        }
    }

    fun showLocalDirectorySelectorScreen() {
        presenterScope.launch {
            viewState.openLocalDirectorySelectorScreen()
        }
    }

    override fun showItemsInGroup(containers: ArrayList<ListItem>, parentId: Long?) {
        presenterScope.launch {
            viewState.showRecyclerViewScreen()
            viewState.updateList(containers, parentId)
        }
    }

    override fun openHostDetails(foundHost: Host) {
        presenterScope.launch {
            viewState.connectToSelectedHost(foundHost)
        }
    }

    override fun onFirstViewAttach() {
        presenterScope.launch {
            // reloadConnections starts its own coroutine, so the refresh begins only after
            // initView has run.
            viewState.initView()
            reloadConnections()
        }
    }

    fun selectGroup(position: Int) {
        presenterScope.launch {
            // Forwards the position to the helper's onItemClick.
            connectionSelector.onItemClick(position)
        }
    }

    fun deselectGroup(position: Int) {
        presenterScope.launch {
            // Forwards the position to the helper's onItemInfoClick rather than to a click
            // handler.
            connectionSelector.onItemInfoClick(position)
        }
    }

    fun openHost(id: Long?) {
        // This runs at once, without presenterScope.launch. For example, openHost(-1L) reloads the
        // list, while openHost(5L) opens group 5 through onGroupSelected.
        when (id) {
            // null or -1L: no group to open, reload the list
            null, -1L -> connectionSelector.reload()
            else -> connectionSelector.onGroupSelected(id)
        }
    }

    fun reloadConnections() {
        presenterScope.launch {
            connectionSelector.refresh()
        }
    }

    companion object
}
