/*
 * Shows a host picker inside the port forwarding wizard as a Moxy view that its presenter drives
 * through view callbacks. The presenter is built from navigation arguments, which are parsed
 * lazily from the fragment's argument bundle. List clicks, path view clicks, the toolbar back
 * button and system back are all forwarded to the presenter. The presenter then calls back into
 * methods such as showContainers, setCurrentGroup, onHostSelected and closeScreen. A chosen host
 * id is handed to the previous destination as a fragment result before this screen pops itself off
 * the back stack.
 */
package com.server.auditor.ssh.client.navigation.portforwardingwizard

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.NavArgsLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.portforwardingwizard.PortForwardingHostSelectorView
import com.server.auditor.ssh.client.models.viewholders.ConnectionViewHolder
import com.server.auditor.ssh.client.presenters.portforwardingwizard.PortForwardingHostSelectorPresenter
import databinding.PortForwardingHostSelectorBinding
import app.di.AdapterLocator
import app.evletec.GroupContainer
import app.evletec.HostContainer
import app.evletec.HostListAdapter
import app.evletec.HostItemListener as ItemViewHolder
import app.evletec.ListItem
import app.evletec.OnItemInteractListener
import app.lifecycle.repeatOnCreated
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import navargs.PortForwardingHostSelectorArgs
import app.snippets.GroupPathView
import app.sharing.util.SnackbarHelper
import vault.sharing.VaultSelectorVisibility

class PortForwardingHostSelector : MvpAppCompatFragment(), PortForwardingHostSelectorView {

    /**
     * Parsed on first access through FragmentArguments, so reading it before arguments are set
     * throws IllegalStateException.
     */
    private val navArgs by NavArgsLazy(PortForwardingHostSelectorArgs::class, FragmentArguments(this))
    /**
     * A getter, so each read goes through navArgs rather than caching a copy.
     */
    private val args get() = navArgs.wizardData

    private val presenter by moxyPresenter {
        PortForwardingHostSelectorPresenter(navArgs)
    }

    private var _binding: PortForwardingHostSelectorBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws.
     */
    private val binding get() = _binding ?: throw IllegalStateException()
    private lateinit var onBackPressedCallback: OnBackPressedCallback
    /**
     * Assigned only in initPathViewManager; setCurrentGroup before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var pathViewManager: GroupPathView

    private val hostItemListener = object : OnItemInteractListener {
        // Returning false leaves drag and long-click unhandled, so only plain clicks do anything.
        override fun onItemDrag(position: Int, eventPoint: Point, item: ItemViewHolder): Boolean {
            return false
        }

        override fun onItemClick(position: Int, item: ItemViewHolder) {
            // The adapter position is passed on, so the presenter must index the same list order
            // the adapter was given.
            presenter.selectGroup(position)
        }

        override fun onItemLongClick(position: Int, item: ItemViewHolder): Boolean {
            return false
        }
    }
    /**
     * Delegates to the companion onDrag, which always returns false.
     */
    private val dragListener = View.OnDragListener { view, event -> onDrag(view, event) }

    override fun setCurrentGroup(groupId: Long) {
        repeatOnCreated {
            pathViewManager.setCurrentGroup(groupId)
        }
    }

    override fun onHostSelected(hostId: Long) {
        repeatOnCreated {
            // The result is set before popping, so the previous destination finds it under this
            // key when it resumes.
            setFragmentResult(
                "selectedHostRequestKey",
                bundleOf(
                    "selectedHostId" to hostId,
                )
            )
            findNavController().popBackStack()
        }
    }

    override fun initViews() {
        repeatOnCreated {
            binding.toolbar.title.text = getString(R.string.choose_the_host)
            binding.toolbar.backButton.setOnClickListener { presenter.closeScreen() }
            VaultSelectorVisibility.instance.showVaultSelector(binding.vaultSelector, args.targetEncryptedWith)
        }
    }

    override fun initPathViewManager() {
        repeatOnCreated {
            // The click callback requires the clicked view's tag to be a ConnectionViewHolder; any
            // other tag fails with ClassCastException.
            pathViewManager = GroupPathView(
                requireContext(),
                binding.root,
                { view -> presenter.selectHost((view.tag as ConnectionViewHolder).id) },
                AdapterLocator.getInstance().groupDb
            )
        }
    }

    override fun showGetDataError() {
        repeatOnCreated {
            // Skipped when the view is already gone, since the snackbar needs a parent view.
            view?.let {
                SnackbarHelper.makeSnackbarWithText(
                    requireContext(),
                    it,
                    getString(R.string.get_data_failed),
                    0
                ).show()
            }
        }
    }

    override fun closeScreen() {
        repeatOnCreated {
            findNavController().popBackStack()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered with this fragment as lifecycle owner, so system back goes to the presenter
        // instead of the default pop.
        onBackPressedCallback = requireActivity().onBackPressedDispatcher.addCallback(
            this
        ) { presenter.closeScreen() }
        onBackPressedCallback.isEnabled = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToParent is false because the fragment manager adds the returned root itself.
        _binding = PortForwardingHostSelectorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        // Paired with the registration in onAttach.
        onBackPressedCallback.remove()
    }

    override fun showContainers(containersList: MutableList<ListItem>) {
        repeatOnCreated {
            val filteredList = mutableListOf<ListItem>()

            // Only groups and hosts from the target vault are offered
            containersList.forEach {
                // Example: a group in the target vault is kept, a host from another vault is
                // dropped, and an item of any other type is kept unchecked.
                when (it) {
                    is GroupContainer -> {
                        if (it.group.encryptedWith == args.targetEncryptedWith) {
                            filteredList.add(it)
                        }
                    }
                    is HostContainer -> {
                        if (it.host.encryptedWith == args.targetEncryptedWith) {
                            filteredList.add(it)
                        }
                    }
                    else -> filteredList.add(it)
                }
            }

            // Every call builds a new adapter and layout manager, replacing the previous list
            // wholesale.
            HostListAdapter(filteredList, hostItemListener, dragListener).apply {
                binding.hostsList.layoutManager = LinearLayoutManager(requireContext())
                binding.hostsList.adapter = this
            }
        }
    }

    companion object {
        private fun onDrag(view: View, event: DragEvent): Boolean {
            return false
        }
    }
}
