/*
 * Reuses the local port layout for a remote rule. The port field is relabelled as the remote port,
 * and both fields go to PortForwardingDataForRemoteRulePresenter, which holds the wizard data.
 * Port edits are checked as they happen, and Next hands both texts to saveRemoteRule. The
 * presenter answers with onRuleSaved, carrying the data that goes on to the destination host step,
 * or with close to go back.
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
import com.server.auditor.ssh.client.contracts.portforwardingwizard.PortForwardingDataForRemoteRuleView
import com.server.auditor.ssh.client.presenters.portforwardingwizard.PortForwardingDataForRemoteRulePresenter
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import navargs.PortForwardingWizardArgs

/**
 * Wizard step of a remote rule that asks for the port opened on the remote host and the address
 * it binds to there. It has the same fields as the local rule's step.
 */
class PortForwardingPortAndAddressRemote : MvpAppCompatFragment(),
    PortForwardingDataForRemoteRuleView {

    private val args by navArgs<PortForwardingWizardArgs>()
    private var binding: PortForwardingPortAndAddressBinding? = null
    /**
     * Unlike the local port step, this presenter receives the wizard data from the arguments.
     */
    private val presenter by moxyPresenter { PortForwardingDataForRemoteRulePresenter(args.wizardData) }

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

    override fun showFormFields() {
        with(requireBinding()) {
            actionBar.title.text = getString(R.string.remote_forwarding_title)
            actionBar.navigationIcon.setOnClickListener { presenter.onCloseRequested() }
            // Only the hint changes. The view and its id stay those of the local port field, so it
            // is still localPortEditText below.
            localPortLayout.hint = getString(R.string.port_forwarding_remote_port_hint)
            nextButton.isEnabled = false
            // Each edit of the port field is sent here. The bind address is read only when Next is
            // tapped.
            localPortEditText.doAfterTextChanged { presenter.validateRemoteBindAddress(it) }
            nextButton.setOnClickListener {
                presenter.saveRemoteRule(localPortEditText.text, bindAddressEditText.text)
            }
        }
    }

    /**
     * Clears the port error. showPortOutOfRange is the only callback here that sets it.
     */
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

    /**
     * Navigates with the data the presenter passes in, not with the navigation arguments.
     */
    override fun onRuleSaved(wizardData: PortForwardingWizardData) {
        findNavController().navigate(
            PortForwardingPortAndAddressRemoteDirections.actionToDestinationHostForRemoteRule(wizardData)
        )
    }

    override fun close() {
        findNavController().popBackStack()
    }
}
