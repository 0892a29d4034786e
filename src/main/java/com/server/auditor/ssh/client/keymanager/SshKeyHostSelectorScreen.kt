/*
 * Presents a list of containers from which the user picks a host for an SSH key, with a Moxy
 * presenter driving the screen through the view callbacks below. The presenter is created lazily
 * from the navigation arguments. User input from the list, the popup, the toolbar and system back
 * goes to the presenter. The presenter answers through methods such as showContainers,
 * onHostPicked and returnHostResult. The binding exists only between onCreateView and
 * onDestroyView, so every view-touching callback depends on that window.
 */
package com.server.auditor.ssh.client.keymanager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.navigation.fragment.navArgs
import app.sharing.util.SnackbarHelper
import args.SshKeyHostSelectorViewModel
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.sshkey.SshKeyHostSelectorView
import com.server.auditor.ssh.client.database.models.SshKeyDBModel
import com.server.auditor.ssh.client.presenters.sshkey.SshKeyHostSelectorPresenter
import databinding.SshKeyHostSelectorBinding
import app.talmelio.ui.AdaptiveGridHelper
import app.snippets.GroupPathView
import app.evletec.HostListAdapter as HostActionsAdapter
import app.evletec.HostItemListener
import app.evletec.OnItemInteractListener
import app.lifecycle.repeatOnCreated
import app.lifecycle.repeatOnStarted
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import app.di.AdapterLocator
import androidx.navigation.fragment.NavHostFragment
import com.server.auditor.ssh.client.models.viewholders.ConnectionViewHolder

class SshKeyHostSelectorScreen : MvpAppCompatFragment(), SshKeyHostSelectorView {
    // View binding
    private var binding: SshKeyHostSelectorBinding? = null
    /**
     * Throws IllegalStateException when read before onCreateView or after onDestroyView, because
     * binding is null outside that window.
     */
    private val getBinding: SshKeyHostSelectorBinding
        get() = binding ?: throw IllegalStateException()

    private val viewModel: SshKeyHostSelectorViewModel by navArgs()
    /**
     * Built on first access from the navigation arguments; fallbackEncryptedWith gets null when
     * the passed host id equals -1024.
     */
    private val presenter: SshKeyHostSelectorPresenter by moxyPresenter {
        SshKeyHostSelectorPresenter(
            sshKey = viewModel.transformedSshKey,
            fallbackEncryptedWith = hostId
        )
    }

    /**
     * Registered in onAttach and removed in onDetach.
     */
    private var backCallback: OnBackPressedCallback? = null

    /**
     * Stays null until setupPopup runs, so onHostPicked does nothing before then.
     */
    private var popup: GroupPathView? = null

    /**
     * Both stay null until setupRecycler runs; until then showContainers leaves the list
     * untouched.
     */
    private var adapter: HostActionsAdapter? = null
    private var helper: AdaptiveGridHelper? = null

    // -1024 marks that no host id was passed
    private val hostId: Long?
        get() = if (viewModel.hostId == -1024L) null else viewModel.hostId

    /**
     * Plain and long clicks both pass the position to presenter.selectGroup; the long click
     * returns false, so it does not report the event as consumed.
     */
    private val hostListener = object : OnItemInteractListener {
        override fun onItemDrag(pos: Int, p: Point?, item: HostItemListener?): Boolean {
            // Do not allow to drag host to other host
            return false
        }

        override fun onItemClick(pos: Int, item: HostItemListener?) {
            presenter.selectGroup(position = pos)
        }

        override fun onItemLongClick(pos: Int, item: HostItemListener?): Boolean {
            presenter.selectGroup(position = pos)
            return false
        }
    }

    /**
     * Returning false from the drag listener makes the view decline every drag.
     */
    private val dragListener = View.OnDragListener(::onDrag)

    private fun onDrag(v: View, event: DragEvent): Boolean {
        // Do not allow to drag host to other host
        return false
    }

    /**
     * The adapter starts with an empty list that showContainers refills later; reading getBinding
     * here requires the view to exist.
     */
    private fun setupRecycler() {
        adapter = HostActionsAdapter(
            mutableListOf<Any>(), // filled by showContainers()
            hostListener,
            dragListener
        )

        helper = AdaptiveGridHelper().apply {
            attachWithDefaultWidth(requireActivity(), getBinding.recyclerView)
        }
        getBinding.recyclerView.adapter = adapter
    }

    private fun setupToolbar() {
        with(getBinding) {
            toolbar.title.text = getString(R.string.choose_the_host)
            toolbar.backButton.setOnClickListener { onBackClicked(it) }
            toolbar.divider.visibility = View.INVISIBLE
        }
    }

    /**
     * Shares its outcome with the system back callback registered in onAttach.
     */
    private fun onBackClicked(view: View) {
        presenter.onNoHostsFound()
    }

    /**
     * The clicked view's tag must be a ConnectionViewHolder, otherwise the cast throws
     * ClassCastException; its id is sent as groupId.
     */
    private fun onConnectionClick(view: View) {
        val tag = view.tag as ConnectionViewHolder
        presenter.selectHost(groupId = tag.id)
    }

    /**
     * Stores the id under the result key in the previous back stack entry's saved state, or in the
     * current entry when there is no previous one.
     */
    override fun returnHostResult(hostId: Long) {
        repeatOnStarted {
            with(NavHostFragment.findNavController(this@SshKeyHostSelectorScreen)) {
                (previousBackStackEntry ?: currentBackStackEntry)?.savedStateHandle?.set(
                    "SSH_KEY_HOST_SELECTOR_SCREEN_RESULT_HOST_ID",
                    hostId
                )
                // When isInNavigation() is false, the same id is also delivered as a RESULT_OK
                // extra and the activity finishes; otherwise the entry is popped.
                if (!isInNavigation()) {
                    val result = Intent()
                    result.putExtra("SSH_KEY_HOST_SELECTOR_SCREEN_RESULT_HOST_ID", hostId)
                    requireActivity().setResult(Activity.RESULT_OK, result)
                    requireActivity().finish()
                } else popBackStack() // back to the editor, which reads the id from its own entry
            }
        }
    }

    override fun initViews() {
        repeatOnStarted {
            setupToolbar()
            setupRecycler()
        }
    }

    /**
     * Path clicks go to onConnectionClick, and the popup is placed in the binding root.
     */
    override fun setupPopup() {
        repeatOnStarted {
            popup = GroupPathView(
                context = requireContext(),
                mPathParentLayout = getBinding.root,
                clickListener = ::onConnectionClick,
                groupDBAdapter = AdapterLocator.getInstance().groupDb
            )
        }
    }

    override fun onHostPicked(hostId: Long) {
        repeatOnStarted {
            popup?.setCurrentGroup(hostId)
        }
    }

    /**
     * The snackbar is shown only while the fragment still has a view; when view is null nothing is
     * displayed.
     */
    override fun showLoadError() {
        repeatOnCreated {
            val root = view
            if (root is View) {
                SnackbarHelper
                    .makeSnackbarWithText(
                        context = requireContext(),
                        view = root,
                        text = getString(R.string.get_data_failed),
                        duration = 0
                    ).show()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Every later getBinding read depends on this assignment.
        binding = SshKeyHostSelectorBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Passing this as the owner ties the callback to the fragment's lifecycle; system back
        // then calls presenter.onNoHostsFound.
        backCallback = requireActivity().onBackPressedDispatcher.addCallback(this) {
            presenter.onNoHostsFound()
        }.apply {
            isEnabled = true
        }
    }

    /**
     * Replaces the adapter's items in place and redraws the whole list; nothing happens if
     * setupRecycler has not run yet.
     */
    override fun showContainers(containersList: MutableList<Any>) {
        adapter?.let {
            it.items.clear()
            it.items.addAll(containersList)
            it.notifyDataSetChanged()
        }
    }

    override fun finishIfNoAccount() {
        repeatOnStarted {
            // Finishes the activity only when isInNavigation() is false; otherwise the call does
            // nothing.
            if (!NavHostFragment.findNavController(this@SshKeyHostSelectorScreen).isInNavigation()) {
                requireActivity().finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume, including a return from a screen pushed on top, clears the presenter's
        // selection.
        presenter.onSelectionCleared()
    }

    override fun openExportScreen(sshKeyDBModel: SshKeyDBModel, numberForExport: Long) {
        repeatOnStarted {
            // The navigation action carries the key model and numberForExport to the export
            // screen.
            NavHostFragment.findNavController(this@SshKeyHostSelectorScreen).navigate(
                TransferCallbacks.actionSshKeyHostSelectorToExportSshKeyScreen(
                    sshKeyDBModel,
                    numberForExport
                )
            )
        }
    }

    override fun onDestroyView() {
        // The binding is dropped first so that later getBinding reads fail fast; the grid helper
        // is detached before the view is destroyed.
        binding = null
        helper?.detach()
        super.onDestroyView()
    }

    override fun onDetach() {
        // Removing the callback stops system back from reaching the presenter after the fragment
        // detaches.
        backCallback?.remove()
        super.onDetach()
    }

    companion object
}
