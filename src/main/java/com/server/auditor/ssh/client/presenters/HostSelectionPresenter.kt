/*
 * Runs a host-picking screen that drills down one host at a time, leaving out the hosts in
 * filteredHostId and limited to an optional group. The interactor loads and filters the data and
 * reports back through the Listener callbacks, which this presenter forwards to the view. Choosing
 * a host records it as the current host, updates the path view and reloads the list under that
 * host. Paging, search and sort go to the interactor, and paging uses the current host. Every
 * action runs as a coroutine in presenterScope.
 */
package com.server.auditor.ssh.client.presenters

import com.server.auditor.ssh.client.contracts.HostChainView
import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter
import app.di.AdapterLocator
import app.evletec.ListItem
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope
import app.notifications.HostSelectionDataSource
import sorting.SortType
import yg.HostSelectionInteractor

internal class HostSelectionPresenter(
    private val filteredHostId: LongArray,
    groupId: Long?
) : MvpPresenter<HostChainView>(), HostSelectionInteractor.Listener {

    /**
     * The caller passes -1 to mean no group, and it is stored as null before it reaches the
     * interactor.
     */
    private var groupId = if (groupId == -1L) null else groupId
    private var currentHostId: Long? = null
    private val interactor: HostSelectionInteractor
    /**
     * Starts with one -1 entry, and addSelectedHost appends each chosen id after it.
     */
    private val hostIdHistory = arrayListOf(-1L)

    init {
        val groupAdapter: GroupDBAdapter = AdapterLocator.getInstance().groupDb
        val hostsAdapter = AdapterLocator.getInstance().hostsDb
        // The interactor gets this presenter as its listener, so loaded lists, selections and
        // counts come back through the override methods below.
        val dataSource = HostSelectionDataSource(groupAdapter, hostsAdapter)

        interactor = HostSelectionInteractor(dataSource, this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        presenterScope.launch {
            viewState.initView()
            // A null host id loads the top level of the list, limited only by the filter and
            // group.
            interactor.loadHosts(filteredHostId, null, groupId)
        }
    }

    override fun onHostsLoaded(hostList: List<*>) {
        presenterScope.launch {
            // The listener hands over an untyped list, and it is cast to List<ListItem> without
            // checking its elements.
            @Suppress("UNCHECKED_CAST")
            viewState.updateHostList(hostList as List<ListItem>)
        }
    }

    /**
     * A selection reported by the interactor takes the same path as one made in the UI.
     */
    override fun onHostSelected(hostId: Long) {
        presenterScope.launch { addSelectedHost(hostId) }
    }

    override fun showHostCount(count: Long) {
        presenterScope.launch { viewState.addHostToChain(count) }
    }

    fun addSelectedHost(hostId: Long) {
        presenterScope.launch {
            hostIdHistory.add(hostId)
            // Set before the reload so that requestHostsPage asks for pages under the new host.
            currentHostId = hostId
            viewState.updatePathView(hostId)
            interactor.loadHosts(filteredHostId, hostId, groupId)
        }
    }

    fun requestHostsPage(count: Int) {
        // Before any selection currentHostId is null, so pages come from the top level.
        presenterScope.launch { interactor.loadHostsPage(count, currentHostId) }
    }

    fun showSearchUiForActionBar() {
        presenterScope.launch { viewState.showSearchUiForActionBar() }
    }

    fun showSortMenu() {
        presenterScope.launch { viewState.showSortMenu() }
    }

    fun finishFlow() {
        presenterScope.launch { viewState.finishFlow() }
    }

    fun searchHosts(search: String) {
        presenterScope.launch { interactor.search(arrayOf(search)) }
    }

    fun clearSearch() {
        presenterScope.launch {
            // Clearing runs one search with an empty term, then restores the normal action bar.
            interactor.search(arrayOf(""))
            viewState.showUsualUiForActionBar()
        }
    }

    fun applySortType(sortType: SortType) {
        presenterScope.launch { interactor.applySort(sortType) }
    }

    fun selectHostIfChanged(hostId: Long) {
        presenterScope.launch {
            // Reloads only when the id differs from the current one. For example, with current 5,
            // tapping 5 does nothing and tapping 7 reloads under 7.
            if (currentHostId == null || currentHostId != hostId) {
                addSelectedHost(hostId)
            }
        }
    }

    companion object
}
