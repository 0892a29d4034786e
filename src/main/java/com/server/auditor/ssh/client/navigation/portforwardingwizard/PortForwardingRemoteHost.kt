/*
 * Shows the remote-host step of the port forwarding wizard and carries out what its Moxy presenter
 * decides. The presenter is built from the wizard data passed in the navigation arguments. Clicks
 * and back presses go to the presenter, which calls back into setupViews, openHostSelector,
 * submitRemoteRule or navigateBack. Those callbacks navigate to the host selector, to the port and
 * address step, or back. The wizard data moves forward to each of those steps.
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
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.portforwardingwizard.PortForwardingRemoteHostView
import com.server.auditor.ssh.client.presenters.portforwardingwizard.PortForwardingRemoteHostPresenter
import databinding.PortForwardingRemoteHostBinding
import app.lifecycle.repeatOnCreated
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import navargs.PortForwardingWizardArgs

class PortForwardingRemoteHost : MvpAppCompatFragment(), PortForwardingRemoteHostView {
    private val wizardViewModel by navArgs<PortForwardingWizardArgs>()
    private var _binding: PortForwardingRemoteHostBinding? = null
    private lateinit var onBackPressedCallback: OnBackPressedCallback
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws.
     */
    private val binding: PortForwardingRemoteHostBinding
        get() = _binding ?: throw IllegalStateException()
    /**
     * The presenter is seeded once with the wizard data from the navigation arguments, so the
     * presenter, not the fragment, holds the wizard state.
     */
    private val presenter: PortForwardingRemoteHostPresenter by moxyPresenter {
        PortForwardingRemoteHostPresenter(
            wizardViewModel.wizardData,
        )
    }
    override fun submitRemoteRule(wizardData: PortForwardingWizardData) {
        repeatOnCreated {
            val directions =
                PortForwardingRemoteHostDirections.actionToPortAndAddressForRemoteRule(
                    wizardData
                )
            findNavController().navigate(directions)
        }
    }

    override fun setupViews() {
        repeatOnCreated {
            binding.toolbar.title.text = getString(R.string.remote_forwarding_title)
            binding.toolbar.backButton.setOnClickListener { presenter.onBackPressed() }
            binding.hostOption.setOnClickListener { presenter.onHostOptionClick() }
        }
    }

    override fun navigateBack() {
        repeatOnCreated {
            findNavController().popBackStack()
        }
    }

    override fun openHostSelector(wizardData: PortForwardingWizardData) {
        repeatOnCreated {
            // The listener is registered before navigating so the selector's result reaches
            // presenter.onHostSelected. The key has to match the one the selector sends its result
            // under.
            setFragmentResultListener("selectedHostRequestKey") { _, bundle ->
                presenter.onHostSelected(bundle)
            }
            val directions = PortForwardingRemoteHostDirections
                .actionToIntermediateHostSelector(wizardData)
            findNavController().navigate(directions)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // System back goes to the presenter, so it takes the same path as the toolbar back button
        // instead of popping the stack directly.
        onBackPressedCallback = requireActivity().onBackPressedDispatcher
            .addCallback(this) {
                presenter.onBackPressed()
            }
        onBackPressedCallback.isEnabled = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = PortForwardingRemoteHostBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view is not kept alive.
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        // Pairs with the callback added in onAttach.
        onBackPressedCallback.remove()
    }
}
