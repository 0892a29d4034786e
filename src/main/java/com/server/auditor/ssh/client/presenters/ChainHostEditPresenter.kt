package com.server.auditor.ssh.client.presenters

import android.text.SpannableStringBuilder
import app.di.AdapterLocator
import com.server.auditor.ssh.client.contracts.ChainHostEditView
import com.server.auditor.ssh.client.models.ChainingHost
import com.server.auditor.ssh.client.models.Host
import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope
import os.OsModel.OsModelType

/**
 * Holds the jump-host chain being edited for the host [hostId] (named [finalHostName]): hosts are
 * added through the host picker and removed from the list, and saving hands the chain back with
 * the SSH config id it came with. [chainingType] tells the caller what kind of entity owns the
 * chain; the chain is edited the same way for each.
 */
class ChainHostEditPresenter(
    private val finalHostName: String,
    chainHost: ChainingHost?,
    private val chainingType: String?,
    private val hostId: Long,
) : MvpPresenter<ChainHostEditView>() {

    private val sshConfigId: Long? = chainHost?.sshConfigId
    private val hosts: ArrayList<Host> = ArrayList(chainHost?.hostList.orEmpty())

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        presenterScope.launch {
            viewState.initUi()
            viewState.showFinalHostName(finalHostName)
            val finalHost = if (hostId == -1L) null else AdapterLocator.getInstance().hostsDb.getHostByLocalId(hostId)
            viewState.setOsIcon(finalHost?.osModelType ?: OsModelType.none)
            showChain()
        }
    }

    /** The chain's rows are shown as one chain; the title lists its hops up to the final host. */
    private fun showChain() {
        viewState.showHosts(arrayListOf(ChainingHost(sshConfigId, hosts)))
        viewState.refreshChains()
        val title = SpannableStringBuilder()
        hosts.forEach { title.append(it.headerText).append(" \u2192 ") }
        title.append(finalHostName)
        viewState.setTitle(title)
    }

    /** The picker leaves out the hosts already in the chain and the final host itself. */
    fun onAddHostButtonClicked() {
        presenterScope.launch {
            val filtered = hosts.map { it.id }.toMutableList()
            if (hostId != -1L) {
                filtered.add(hostId)
            }
            viewState.openSelectHost(filtered.toLongArray())
        }
    }

    /** A tap on the final host adds a hop before it, as the add button does. */
    fun onFinalHostClicked() {
        onAddHostButtonClicked()
    }

    /** The picker hands back -1 when nothing was chosen. */
    fun onHostSelected(id: Long) {
        presenterScope.launch {
            if (id == -1L || hosts.any { it.id == id }) {
                return@launch
            }
            val host = AdapterLocator.getInstance().hostsDb.getHostByLocalId(id) ?: return@launch
            hosts.add(host)
            showChain()
        }
    }

    fun onHostRemoved(position: Int) {
        presenterScope.launch {
            if (position in hosts.indices) {
                hosts.removeAt(position)
                showChain()
            }
        }
    }

    fun onSaveButtonClicked() {
        presenterScope.launch {
            viewState.finishWithChain(ChainingHost(sshConfigId, ArrayList(hosts)))
        }
    }

    /** Leaving by back or the toolbar's back button drops the edits. */
    fun onBackPressed() {
        presenterScope.launch { viewState.cancelAndClose() }
    }
}
