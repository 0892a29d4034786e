/*
 * Binds the destination address and port of a remote rule to
 * PortForwardingDestinationHostRemoteRulePresenter, reusing the local rule's layout binding. init
 * sets the remote title and disables Next. It asks the presenter to show stored data, then
 * attaches the change listeners. Next only tells the presenter that the rule is confirmed;
 * navigation to the label step happens when ruleConfirmed is called back. Errors and the Next
 * button change only through callbacks, which reach the binding that exists between onCreateView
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
import app.ui.binding.PortForwardingDestinationHostBinding
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.portforwardingwizard.PortForwardingDestinationHostRemoteRuleView
import com.server.auditor.ssh.client.presenters.portforwardingwizard.PortForwardingDestinationHostRemoteRulePresenter
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import navargs.PortForwardingWizardArgs

/**
 * Wizard step of a remote rule that asks where the forwarded connections go: the destination
 * address and port, as seen from the device. It has the same fields as the local rule's step.
 */
class PortForwardingDestinationHostRemote : MvpAppCompatFragment(),
    PortForwardingDestinationHostRemoteRuleView {

    /**
     * The wizard data from the navigation arguments is passed to the presenter when it is created.
     */
    private val args by navArgs<PortForwardingWizardArgs>()
    private var binding: PortForwardingDestinationHostBinding? = null
    /**
     * moxy creates this presenter and keeps it across configuration changes, so
     * presenter.wizardData outlives the view.
     */
    private val presenter by moxyPresenter {
        PortForwardingDestinationHostRemoteRulePresenter(args.wizardData)
    }

    /**
     * Throws when a callback arrives after onDestroyView, or before onCreateView, has run.
     */
    private fun requireBinding() = binding ?: throw IllegalStateException()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PortForwardingDestinationHostBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun init() {
        with(requireBinding()) {
            actionBar.title.text = getString(R.string.remote_forwarding_title)
            actionBar.navigationIcon.setOnClickListener { findNavController().popBackStack() }
            nextButton.isEnabled = false
            // The listeners are attached after this call, so any text set while showing stored
            // data is not reported to the presenter as an edit.
            presenter.showWizardData()
            destinationAddressEditText.doAfterTextChanged {
                presenter.onDestinationAddressChanged(it)
            }
            destinationPortEditText.doAfterTextChanged { presenter.onPortNumberChanged(it) }
            // No navigation happens here. The step moves on only through ruleConfirmed.
            nextButton.setOnClickListener { presenter.onRuleConfirmed() }
        }
    }

    override fun showWizardData(wizardData: PortForwardingWizardData) {
        with(requireBinding()) {
            // An empty address and a port of -1 mean the value is not set, so those fields stay
            // blank and show their hints.
            if (wizardData.destinationAddress.isNotEmpty()) {
                destinationAddressEditText.setText(wizardData.destinationAddress)
            }
            if (wizardData.destinationPortNumber != -1) {
                destinationPortEditText.setText(wizardData.destinationPortNumber.toString())
            }
        }
    }

    override fun setSaveEnabled(enabled: Boolean) {
        requireBinding().nextButton.isEnabled = enabled
    }

    override fun showHostRuleError() {
        requireBinding().destinationAddressLayout.error =
            getString(R.string.port_forwarding_address_error)
    }

    /**
     * showEmptyState and hideError both clear the port error. showPortOutOfRange is the only
     * callback that sets it.
     */
    override fun showEmptyState() {
        requireBinding().destinationPortLayout.error = null
    }

    override fun hideError() {
        requireBinding().destinationPortLayout.error = null
    }

    override fun showPortOutOfRange() {
        requireBinding().destinationPortLayout.error =
            getString(R.string.port_forwarding_port_out_of_range)
    }

    /**
     * presenter.wizardData is read when this callback runs, so the label step gets the address and
     * port the presenter holds then.
     */
    override fun ruleConfirmed() {
        findNavController().navigate(
            WizardStepDirections(
                R.id.action_destinationHostForRemoteRule_to_labelForRule,
                presenter.wizardData
            )
        )
    }
}
