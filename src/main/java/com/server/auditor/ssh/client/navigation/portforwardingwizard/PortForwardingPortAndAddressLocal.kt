package com.server.auditor.ssh.client.navigation.portforwardingwizard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.ui.binding.PortForwardingPortAndAddressLocalBinding
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.portforwardingwizard.PortForwardingDataLocalRuleView
import com.server.auditor.ssh.client.presenters.portforwardingwizard.PortForwardingDataLocalRulePresenter
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import navargs.PortForwardingWizardArgs

/**
 * Wizard step of a local rule that asks for the local port and the address it binds to.
 */
class PortForwardingPortAndAddressLocal : MvpAppCompatFragment(), PortForwardingDataLocalRuleView {

    private val args by navArgs<PortForwardingWizardArgs>()
    private var binding: PortForwardingPortAndAddressLocalBinding? = null
    private val presenter by moxyPresenter { PortForwardingDataLocalRulePresenter() }

    private fun requireBinding() = binding ?: throw IllegalStateException()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PortForwardingPortAndAddressLocalBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun showFormFields() {
        with(requireBinding()) {
            actionBar.title.text = getString(R.string.local_forwarding_title)
            actionBar.navigationIcon.setOnClickListener { presenter.onCloseRequested() }
            nextButton.isEnabled = false
            localPortEditText.doAfterTextChanged { presenter.validateLocalHost(it) }
            nextButton.setOnClickListener {
                presenter.saveLocalRule(localPortEditText.text, bindAddressEditText.text)
            }
        }
    }

    override fun showHint() {
        requireBinding().bindAddressLayout.helperText =
            getString(R.string.port_forwarding_bind_address_helper)
    }

    override fun showValidationStarted() {
        requireBinding().localPortLayout.error = null
    }

    override fun setSaveEnabled(enabled: Boolean) {
        requireBinding().nextButton.isEnabled = enabled
    }

    override fun showPortOutOfRange() {
        requireBinding().localPortLayout.error =
            getString(R.string.port_forwarding_port_out_of_range)
    }

    override fun onLocalRuleSaved(localPortNumber: Int, localAddress: String) {
        val data = args.wizardData.apply {
            this.localPortNumber = localPortNumber
            bindAddress = localAddress
        }
        findNavController().navigate(
            PortForwardingPortAndAddressLocalDirections.actionToIntermediateHostForLocalRule(data)
        )
    }

    override fun close() {
        findNavController().popBackStack()
    }
}
