package com.server.auditor.ssh.client.navigation.portforwardingwizard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.ui.binding.PortForwardingDestinationHostLocalBinding
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.portforwardingwizard.PortForwardingDestinationHostView
import com.server.auditor.ssh.client.presenters.portforwardingwizard.PortForwardingDestinationHostLocalRulePresenter
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import navargs.PortForwardingWizardArgs

/**
 * Wizard step of a local rule that asks for the destination address and port.
 */
class PortForwardingDestinationHostLocal : MvpAppCompatFragment(), PortForwardingDestinationHostView {

    private val args by navArgs<PortForwardingWizardArgs>()
    private var binding: PortForwardingDestinationHostLocalBinding? = null
    private val presenter by moxyPresenter {
        PortForwardingDestinationHostLocalRulePresenter(args.wizardData)
    }

    private fun requireBinding() = binding ?: throw IllegalStateException()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PortForwardingDestinationHostLocalBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun showInitialState() {
        with(requireBinding()) {
            actionBar.title.text = getString(R.string.local_forwarding_title)
            actionBar.navigationIcon.setOnClickListener { findNavController().popBackStack() }
            nextButton.isEnabled = false
            presenter.renderWizardData()
            destinationAddressEditText.doAfterTextChanged {
                presenter.onDestinationAddressChanged(it)
            }
            destinationPortEditText.doAfterTextChanged { presenter.onPortNumberChanged(it) }
            nextButton.setOnClickListener {
                findNavController().navigate(
                    WizardStepDirections(
                        R.id.action_destinationHostForLocalRule_to_labelForRule,
                        presenter.getWizardData()
                    )
                )
            }
        }
    }

    override fun renderWizardData(wizardData: PortForwardingWizardData) {
        with(requireBinding()) {
            if (wizardData.destinationAddress.isNotEmpty()) {
                destinationAddressEditText.setText(wizardData.destinationAddress)
            }
            if (wizardData.destinationPortNumber != -1) {
                destinationPortEditText.setText(wizardData.destinationPortNumber.toString())
            }
        }
    }

    override fun setNextEnabled(enabled: Boolean) {
        requireBinding().nextButton.isEnabled = enabled
    }

    override fun showAddressError() {
        requireBinding().destinationAddressLayout.error =
            getString(R.string.port_forwarding_address_error)
    }

    override fun showValidationStarted() {
        requireBinding().destinationPortLayout.error = null
    }

    override fun markPortValid() {
        requireBinding().destinationPortLayout.error = null
    }

    override fun showPortOutOfRange() {
        requireBinding().destinationPortLayout.error =
            getString(R.string.port_forwarding_port_out_of_range)
    }

    override fun hidePortError() {
        requireBinding().destinationPortLayout.error = null
    }
}
