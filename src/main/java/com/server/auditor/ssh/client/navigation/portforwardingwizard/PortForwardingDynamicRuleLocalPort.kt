/*
 * Binds the local port and bind address of a dynamic rule to
 * PortForwardingDynamicRuleLocalPortPresenter through the ActionBarBinding view contract.
 * showFirstView sets the dynamic title and wires the back icon, the port field and Next to the
 * presenter. The presenter answers through the callbacks below; showWizardData moves on to the
 * intermediate host step with the data it is given. The binding exists only between onCreateView
 * and onDestroyView.
 */
package com.server.auditor.ssh.client.navigation.portforwardingwizard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.ui.binding.PortForwardingPortAndAddressBinding
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.portforwardingwizard.ActionBarBinding
import com.server.auditor.ssh.client.presenters.portforwardingwizard.PortForwardingDynamicRuleLocalPortPresenter
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import navargs.PortForwardingWizardArgs

/**
 * Wizard step of a dynamic rule that asks for the local port of the SOCKS proxy and the address
 * it binds to. It has the same fields as the local rule's step.
 */
class PortForwardingDynamicRuleLocalPort : MvpAppCompatFragment(), ActionBarBinding {

    private val args by navArgs<PortForwardingWizardArgs>()
    private var binding: PortForwardingPortAndAddressBinding? = null
    private val presenter by moxyPresenter {
        PortForwardingDynamicRuleLocalPortPresenter(args.wizardData)
    }

    private fun requireBinding() = binding ?: throw IllegalStateException()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PortForwardingPortAndAddressBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun showFirstView() {
        with(requireBinding()) {
            actionBar.title.text = getString(R.string.dynamic_forwarding_title)
            // Back is handed to the presenter. This view's hideLoading callback is what pops the
            // back stack.
            actionBar.navigationIcon.setOnClickListener { presenter.hideLoading() }
            nextButton.isEnabled = false
            // Only the port is sent on each edit. The bind address is read once, when Next is
            // tapped.
            localPortEditText.doAfterTextChanged { presenter.checkLocalPort(it) }
            nextButton.setOnClickListener {
                // Both fields are passed as they read at tap time.
                presenter.applyLocalPort(localPortEditText.text, bindAddressEditText.text)
            }
        }
    }

    /**
     * Navigates with the wizard data the presenter passes in, not with the navigation arguments.
     */
    override fun showWizardData(wizardData: PortForwardingWizardData) {
        findNavController().navigate(
            WizardStepDirections(
                R.id.action_localPortForDynamicRule_to_intermediateHostForDynamicRule,
                wizardData
            )
        )
    }

    /**
     * Clears the port error. resetView is the callback that sets the out-of-range message.
     */
    override fun showError() {
        requireBinding().localPortLayout.error = null
    }

    /**
     * The flag sets whether Next is enabled.
     */
    override fun setLoading(portValid: Boolean) {
        requireBinding().nextButton.isEnabled = portValid
    }

    override fun resetView() {
        requireBinding().localPortLayout.error =
            getString(R.string.port_forwarding_port_out_of_range)
    }

    override fun hideLoading() {
        findNavController().popBackStack()
    }
}
