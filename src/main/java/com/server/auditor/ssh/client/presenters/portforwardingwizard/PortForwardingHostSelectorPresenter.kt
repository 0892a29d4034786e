/*
 * Presenter for the wizard step that picks a host. It builds a DalvoRioPresenter from
 * AdapterLocator's host and group databases, the sync engine and the wizard's targetEncryptedWith,
 * with itself as listener. On first attach it sets up the views, then asks for a reload. Loaded
 * items and host selections come back through the Listener overrides and go to the view, while
 * user clicks are passed on to the interactor.
 */
package com.server.auditor.ssh.client.presenters.portforwardingwizard

import app.di.AdapterLocator
import app.evletec.ListItem
import app.portforwarding.DalvoRioPresenter
import com.server.auditor.ssh.client.contracts.portforwardingwizard.PortForwardingHostSelectorView
import navargs.PortForwardingHostSelectorArgs
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope

class PortForwardingHostSelectorPresenter(
    args: PortForwardingHostSelectorArgs
) : MvpPresenter<PortForwardingHostSelectorView>(),
    DalvoRioPresenter.Listener {

    /**
     * Built at construction, so AdapterLocator must be ready before this presenter is created.
     */
    private val interactor: DalvoRioPresenter = DalvoRioPresenter(
        AdapterLocator.getInstance().hostsDb,
        AdapterLocator.getInstance().groupDb,
        AdapterLocator.getInstance().hostSyncEngine,
        args.wizardData.targetEncryptedWith,
        this,
    )

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.initViews()
        viewState.initPathViewManager()
        // The views are set up before the reload runs.
        interactor.reload(false)
    }

    override fun onItemsLoaded(containers: List<ListItem>, hostId: Long) {
        presenterScope.launch {
            // The view receives a new mutable copy rather than the listener's list.
            viewState.showContainers(containers.toMutableList())
            viewState.setCurrentGroup(hostId)
        }
    }

    fun closeScreen() {
        presenterScope.launch {
            viewState.closeScreen()
        }
    }

    override fun onHostSelected(index: Long) {
        presenterScope.launch {
            viewState.onHostSelected(index)
        }
    }

    fun selectGroup(groupId: Int) {
        presenterScope.launch {
            interactor.onItemClick(groupId)
        }
    }

    fun selectHost(hostId: Long) {
        presenterScope.launch {
            // A hostId of -1 triggers reload(false), the same call made on first attach. Any other
            // id, for example 5, calls openGroup(5).
            if (hostId == -1L) {
                interactor.reload(false)
            } else {
                interactor.openGroup(hostId)
            }
        }
    }

}
