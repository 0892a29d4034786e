/*
 * Runs the screen for editing a chain of hosts. A Moxy presenter drives it through the
 * ChainHostEditView callbacks, and the fragment passes button clicks and back presses to that
 * presenter. A host picked on the select-host screen comes back through the back stack's saved
 * state under "liveDataHostId" and is handed to the presenter. The activity is closed either with
 * the edited chain as its result or as cancelled. The view binding exists only between
 * onCreateView and onDestroyView.
 */
package com.server.auditor.ssh.client.navigation.chainhosts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.NavArgsLazy
import androidx.recyclerview.widget.LinearLayoutManager
import app.lifecycle.repeatOnCreated
import be.ChainHostsAdapter
import com.server.auditor.ssh.client.contracts.ChainHostEditView
import com.server.auditor.ssh.client.models.ChainingHost
import com.server.auditor.ssh.client.presenters.ChainHostEditPresenter
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import app.ui.binding.FragmentChainHostEditBinding
import tg.OsIcons
import os.OsModel.OsModelType
import androidx.navigation.fragment.findNavController
import yd.ChainHostEditorArgs

class ChainHostEditor : MvpAppCompatFragment(), ChainHostEditView {

    private var _binding: FragmentChainHostEditBinding? = null
    /**
     * Throws before onCreateView and after onDestroyView, so any view access outside that window
     * fails at once instead of touching a view that no longer exists.
     */
    private val binding: FragmentChainHostEditBinding
        get() = _binding ?: throw IllegalStateException()

    private var adapter: ChainHostsAdapter? = null

    private lateinit var callback: OnBackPressedCallback

    /**
     * Parses ChainHostEditorArgs from the fragment's arguments bundle on first use, and throws if
     * the fragment was created without arguments.
     */
    private val viewModelLazy = NavArgsLazy(ChainHostEditorArgs::class) {
        arguments ?: throw IllegalStateException("Fragment $this has null arguments")
    }

    private val viewModel: ChainHostEditorArgs by viewModelLazy

    /**
     * The presenter is built from four navigation arguments, so creating it also triggers the
     * argument parsing above.
     */
    private val presenter: ChainHostEditPresenter by moxyPresenter {
        ChainHostEditPresenter(viewModel.finishChainHostNameKey, viewModel.chainHost, viewModel.chainingTypeKey, viewModel.hostId)
    }

    override fun setOsIcon(osModelType: OsModelType) {
        repeatOnCreated {
            binding.osIcon.background = OsIcons.getIcon(osModelType, requireActivity())
        }
    }

    override fun refreshChains() {
        repeatOnCreated { adapter?.refresh() }
    }

    /**
     * The filtered ids are passed as the direction argument, while hostIds from the navigation
     * arguments are set on the action separately. The chosen host returns through "liveDataHostId"
     * in onViewCreated.
     */
    override fun openSelectHost(filteredHostId: LongArray) {
        repeatOnCreated {
            val action = ChainHostEditorDirections.actionChainHostEditToSelectHost(filteredHostId)
            action.setHostIds(viewModel.hostIds)
            findNavController().navigate(action)
        }
    }

    /**
     * A null list is ignored and the adapter keeps its current rows. Otherwise
     * notifyDataSetChanged rebinds every row.
     */
    override fun showHosts(hosts: ArrayList<ChainingHost>?) {
        repeatOnCreated {
            if (hosts != null) {
                adapter?.setHosts(hosts)
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * The adapter is created only here, so refreshChains and showHosts do nothing until initUi has
     * run, because they reach the adapter through a safe call.
     */
    override fun initUi() {
        repeatOnCreated {
            binding.addHostButton.setOnClickListener {
                presenter.onAddHostButtonClicked()
            }
            binding.finalHostLayout.setOnClickListener {
                presenter.onFinalHostClicked()
            }
            bindViews()
            initRecyclerView()
        }
    }

    /**
     * Sets result code 2402 and puts the chain, which may be null, under "extraChainKey" before
     * closing the activity.
     */
    override fun finishWithChain(chain: ChainingHost?) {
        repeatOnCreated {
            val activity = requireActivity()
            activity.setResult(2402, Intent().apply {
                putExtra("extraChainKey", chain)
            })
            activity.finish()
        }
    }

    override fun cancelAndClose() {
        repeatOnCreated {
            val activity = requireActivity()
            activity.setResult(Activity.RESULT_CANCELED)
            activity.finish()
        }
    }

    override fun showFinalHostName(finalHostName: String) {
        repeatOnCreated {
            binding.finalHostName.text = finalHostName
        }
    }

    override fun setTitle(title: SpannableStringBuilder) {
        repeatOnCreated {
            binding.chainTitle.text = title
        }
    }

    /**
     * Registered with the fragment as lifecycle owner, so the system back gesture reaches the
     * presenter the same way as the toolbar back button.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        callback = requireActivity().onBackPressedDispatcher.addCallback(this) {
            presenter.onBackPressed()
        }
        callback.isEnabled = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentChainHostEditBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        // callback is lateinit and assigned in onAttach, so this relies on onAttach having run.
        callback.remove()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the fragment does not keep the destroyed view hierarchy.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val navController = findNavController()
        navController.currentBackStackEntry
            ?.savedStateHandle
            ?.getLiveData<Long>("liveDataHostId")
            ?.observe(viewLifecycleOwner) { id ->
                if (id != null) {
                    presenter.onHostSelected(id)
                    // Resetting the key to null means the same id is not handled again the next
                    // time the LiveData is observed.
                    navController.currentBackStackEntry?.savedStateHandle?.set<Long>("liveDataHostId", null)
                }
            }
        // Clears any pending id on the previous entry as well, so a stale selection there is not
        // picked up later.
        navController.previousBackStackEntry
            ?.savedStateHandle
            ?.set<Long>("liveDataHostId", null)
        // Pads the toolbar by the status bar height and the root view by the navigation bar
        // height. Returning CONSUMED stops child views from receiving the insets.
        ViewCompat.setOnApplyWindowInsetsListener(binding.toolbarLayout) { v, insets ->
            v.setPadding(0, insets.getInsets(WindowInsetsCompat.Type.statusBars()).top, 0, 0)
            view.setPadding(0, 0, 0, insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom)
            WindowInsetsCompat.CONSUMED
        }
    }

    private fun bindViews() {
        binding.saveButton.setOnClickListener {
            presenter.onSaveButtonClicked()
        }
        binding.backButton.setOnClickListener {
            presenter.onBackPressed()
        }
        binding.toolbarTitle.setText("Edit chain")
    }

    private fun initRecyclerView() {
        // The adapter receives the presenter, so row actions go straight to it.
        adapter = ChainHostsAdapter(requireContext(), presenter)
        // Built with the fragment's nullable context
        val layoutManager = object : LinearLayoutManager(context) {}
        binding.chainHostsList.layoutManager = layoutManager
        binding.chainHostsList.adapter = adapter
    }

    companion object
}
