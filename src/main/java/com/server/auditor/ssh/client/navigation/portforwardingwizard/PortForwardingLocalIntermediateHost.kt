/*
 * Shows the intermediate-host step of the port forwarding wizard and works with a Moxy presenter.
 * Clicks, the toolbar icon and back presses are passed to the presenter, which answers through the
 * view methods below. navigateNext opens the host selector after listening for its result, and
 * setSelectedHost writes the chosen id into the wizard data and moves to the local-rule step. Each
 * navigation call runs inside repeatOnCreated.
 */
package com.server.auditor.ssh.client.navigation.portforwardingwizard

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.fragment.app.setFragmentResultListener
import androidx.navigation.fragment.navArgs
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.portforwardingwizard.PortForwardingIntermediateHostLocalRuleView
import com.server.auditor.ssh.client.presenters.portforwardingwizard.PortForwardingIntermediateHostLocalRulePresenter
import app.ui.binding.PortForwardingLocalHostBinding
import app.lifecycle.repeatOnCreated
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import navargs.IntermediateHostArgs
import androidx.navigation.fragment.findNavController

class PortForwardingLocalIntermediateHost : MvpAppCompatFragment(), PortForwardingIntermediateHostLocalRuleView {

    /**
     * Non-null only between onCreateView and onDestroyView, and requireBinding throws outside that
     * window.
     */
    private var binding: PortForwardingLocalHostBinding? = null
    private lateinit var onBackPressedCallback: OnBackPressedCallback

    private val viewModel: IntermediateHostArgs by navArgs()
    private val presenter by moxyPresenter { PortForwardingIntermediateHostLocalRulePresenter() }

    private fun requireBinding() = binding ?: throw IllegalStateException()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = PortForwardingLocalHostBinding.inflate(inflater, container, false)

        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding keeps the fragment from holding views that have been destroyed.
        binding = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // With this fragment as lifecycle owner, a system back press goes to
        // presenter.notifyProgressHidden, just as the toolbar navigation icon does.
        onBackPressedCallback =
            requireActivity().onBackPressedDispatcher.addCallback(this) { presenter.notifyProgressHidden() }

        onBackPressedCallback.isEnabled = true
    }

    override fun onDetach() {
        super.onDetach()
        // Unregisters the callback so the dispatcher holds no handler after the fragment detaches.
        onBackPressedCallback.remove()
    }

    override fun initViews() {
        repeatOnCreated {
            with(requireBinding()) {
                // The step serves a dynamic rule (type 2) too.
                val dynamic = viewModel.wizardData.portForwardingType == 2
                actionBar.title.text = getString(
                    if (dynamic) R.string.dynamic_forwarding_title else R.string.local_forwarding_title
                )
                actionBar.navigationIcon.setOnClickListener { presenter.notifyProgressHidden() }

                selectHostButton.setOnClickListener { presenter.notifyConfirmed() }
            }
        }
    }

    override fun navigateNext() {
        repeatOnCreated {
            // The host selector hands its choice back through the fragment result API
            setFragmentResultListener("selectedHostRequestKey") { _, bundle ->
                presenter.loadSelectedHost(bundle)
            }

            val direction =
                IntermediateHostDirections.actionIntermediateHostSelector(viewModel.wizardData)
            findNavController().navigate(direction)
        }
    }

    override fun setSelectedHost(hostId: Long) {
        repeatOnCreated {
            // apply changes the wizard data object from the nav args in place, and that same
            // object, now carrying the host id, is passed to the next step.
            val data = viewModel.wizardData.apply {
                intermediateHostId = hostId
            }

            val direction = IntermediateHostDirections.actionIntermediateHostForLocalRule(data)

            findNavController().navigate(direction)
        }
    }

    override fun hideProgress() {
        repeatOnCreated {
            // Pops this step off the back stack.
            findNavController().navigateUp()
        }
    }

    companion object
}
