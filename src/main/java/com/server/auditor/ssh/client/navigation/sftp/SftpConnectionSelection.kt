/*
 * Lets the user pick a saved host as the target of an SFTP connection, acting as the view half of
 * a Moxy presenter built around the shared VaultItemFilter. User input from the back button, the
 * empty-screen buttons, list rows and breadcrumb views goes to the presenter. The presenter
 * answers through the HostListView callbacks below, which switch between list and empty states,
 * navigate to other screens, or end the activity. The view binding exists only between
 * onCreateView and onDestroyView, and initView must run before updateList because it creates the
 * adapter and the breadcrumb manager.
 */
package com.server.auditor.ssh.client.navigation.sftp

import android.app.Activity
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.SftpConnectionSelectionBinding
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.contracts.HostListView
import com.server.auditor.ssh.client.models.Host
import com.server.auditor.ssh.client.presenters.SftpConnectionSelectionPresenter
import com.server.auditor.ssh.client.sftp.SftpConnectionPickerActivity
import app.di.AdapterLocator
import app.evletec.HostItemListener
import app.evletec.ListItem
import app.evletec.OnItemInteractListener
import ui.hostlist.SftpConnectionAdapter
import app.lifecycle.repeatOnCreated
import moxy.MvpAppCompatFragment
import moxy.ktx.MoxyKtxDelegate
import app.snippets.GroupPathView
import androidx.navigation.fragment.NavHostFragment
import app.vault.VaultItemFilter
import com.server.auditor.ssh.client.models.viewholders.ConnectionViewHolder

class SftpConnectionSelection : MvpAppCompatFragment(), HostListView, OnItemInteractListener {

    /**
     * The same filter instance is handed to the presenter factory below.
     */
    private val hostsRepository = VaultItemFilter.getInstance()
    /**
     * The tag joins the presenter class name with ".presenter", and the lambda builds the
     * presenter with the shared filter.
     */
    private val presenterDelegate =
        MoxyKtxDelegate(
            mvpDelegate, SftpConnectionSelectionPresenter::class.java.name + ".presenter"
        ) { SftpConnectionSelectionPresenter(hostsRepository) }
    private val presenter by presenterDelegate
    private lateinit var adapter: SftpConnectionAdapter

    private lateinit var pathViewManager: GroupPathView

    private var binding: SftpConnectionSelectionBinding? = null

    /**
     * Throws IllegalStateException when read before onCreateView or after onDestroyView, so every
     * callback that touches views depends on the view being alive.
     */
    private val viewBinding get() = binding ?: throw IllegalStateException()

    private fun createPathViewManager() {
        pathViewManager = GroupPathView(
            requireContext(),
            viewBinding.root,
            View.OnClickListener { view: View ->
                val tag = view.tag as ConnectionViewHolder
                presenter.openHost(tag.hostId)
            },
            AdapterLocator.getInstance().groupDb
        )
    }

    private fun finishPickerActivity() {
        val activity = activity
        // Only applies when this screen is hosted by the SFTP picker activity
        if (activity != null && SftpConnectionPickerActivity::class.java.name == activity.javaClass.name) {
            val sftpConnectionPickerActivity = activity as SftpConnectionPickerActivity
            // Connections are reloaded before the activity is told the selection screen is
            // showing.
            presenter.reloadConnections()
            sftpConnectionPickerActivity.onConnectionSelectionShown()
        }
    }

    override fun onItemDrag(position: Int, point: Point?, listener: HostItemListener?): Boolean {
        // Dragging a row deselects the group at that position, and returning true reports the drag
        // as handled.
        presenter.deselectGroup(position)
        return true
    }

    override fun initView() = repeatOnCreated {
        viewBinding.actionBar.backButton.setOnClickListener { presenter.navigateUp() }
        viewBinding.actionBar.titleText.text = getString(R.string.host_selection_title)
        // The adapter starts with an empty list and gets its rows later through updateList.
        adapter = SftpConnectionAdapter(ArrayList<ListItem>(), this@SftpConnectionSelection)
        viewBinding.hostsList.layoutManager = LinearLayoutManager(requireContext())
        viewBinding.hostsList.adapter = adapter
        viewBinding.emptyScreenLocalButton.setOnClickListener(View.OnClickListener { presenter.showLocalDirectorySelectorScreen() })
        viewBinding.emptyScreenCloudButton.setOnClickListener(View.OnClickListener { presenter.showCloudScreen() })
        viewBinding.addHostButton.setOnClickListener(View.OnClickListener { presenter.showNewHostScreen() })
        // Both lateinit fields must be set here before updateList runs, or updateList throws
        // UninitializedPropertyAccessException.
        createPathViewManager()
        finishPickerActivity()
    }

    override fun openLocalDirectorySelectorScreen() = repeatOnCreated {
        val directions = ConnectionsListDirections.actionConnectionsListToLocalStorageSelector()
        NavHostFragment.findNavController(this@SftpConnectionSelection).navigate(directions)
    }

    override fun navigateUp() = repeatOnCreated { requireActivity().finish() }

    override fun showEmptyScreen() = repeatOnCreated {
        viewBinding.connectionItemsList.visibility = VISIBILITY_GONE
        viewBinding.emptyScreen.visibility = View.VISIBLE
        // The cloud option and its "or" divider appear only when SFTP is available in storage.
        if (TermiusStorage.getInstance().isSftpAvailable) {
            viewBinding.emptyScreenOrDivider.visibility = View.VISIBLE
            viewBinding.emptyScreenCloudButton.visibility = View.VISIBLE
        } else {
            viewBinding.emptyScreenOrDivider.visibility = VISIBILITY_GONE
            viewBinding.emptyScreenCloudButton.visibility = VISIBILITY_GONE
        }

    }

    override fun showRecyclerViewScreen() = repeatOnCreated {
        viewBinding.emptyScreen.visibility = VISIBILITY_GONE
        viewBinding.connectionItemsList.visibility = View.VISIBLE
    }

    override fun connectToSelectedHost(selectedHost: Host) = repeatOnCreated {
        val data = Intent()
        data.putExtra("selected_remote_host", selectedHost)
        // The result code is RESULT_FIRST_USER (1) plus 1000, which gives 1001, and the host
        // travels under the "selected_remote_host" extra.
        requireActivity().setResult(Activity.RESULT_FIRST_USER + 1000, data)
        requireActivity().finish()
    }

    override fun openNewHostScreen() = repeatOnCreated {
        val directions = ConnectionsListDirections.actionConnectionsListToNewHostFragment()
        NavHostFragment.findNavController(this@SftpConnectionSelection).navigate(directions)
    }

    override fun openCloudScreen() = repeatOnCreated {
        val directions = ConnectionsListDirections.actionConnectionsListToS3ChooserScreen()
        NavHostFragment.findNavController(this@SftpConnectionSelection).navigate(directions)
    }

    override fun updateList(hosts: List<ListItem>, groupId: Long?) = repeatOnCreated {
        // With zero hosts the empty screen shows, yet the group and adapter are still updated, so
        // the old rows are cleared.
        if (hosts.isNotEmpty()) {
            showRecyclerViewScreen()
        } else {
            showEmptyScreen()
        }
        pathViewManager.setCurrentGroup(groupId)
        adapter.setItems(hosts)
        // Redraws every row, not just the ones that changed.
        adapter.notifyDataSetChanged()
    }

    override fun openEditHostScreen(hostConnection: Host) = repeatOnCreated {
        val directions = ConnectionsListDirections.actionConnectionsListToEditHostFragment(hostConnection)
        NavHostFragment.findNavController(this@SftpConnectionSelection).navigate(directions)
    }

    override fun onItemClick(position: Int, listener: HostItemListener?) = repeatOnCreated {
        // A row click passes only its position, and the presenter decides what that row holds.
        presenter.selectGroup(position)
    }

    /**
     * Returning false leaves long clicks unconsumed.
     */
    override fun onItemLongClick(position: Int, listener: HostItemListener?) = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container.
        binding = SftpConnectionSelectionBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the fragment from holding on to the destroyed view hierarchy.
        binding = null
    }

    companion object {

        /**
         * A shorter name for View.GONE, used by the visibility switches above.
         */
        private const val VISIBILITY_GONE = View.GONE
    }
}
