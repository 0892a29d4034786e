/*
 * Edits a saved rule in a single form. The wizard data comes from the "wizardData" argument, and
 * the fields are filled from the interactor's edit model. On Save the ports are checked, the
 * fields are copied back into the wizard data, the rule is stored through
 * PortForwardingInteractor, and the activity finishes with RESULT_OK. Type 2 hides the destination
 * group and skips its check and copy. checkPort runs PortNumberValidator on one field and shows
 * the reason on its layout.
 */
package com.server.auditor.ssh.client.navigation.portforwardingwizard

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import app.portforwarding.PortForwardingInteractor
import app.portforwarding.PortNumberValidator
import com.google.android.material.textfield.TextInputLayout
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter
import com.server.auditor.ssh.client.database.adapters.PFRulesDBAdapter
import com.server.auditor.ssh.client.database.adapters.SshConfigDBAdapter
import com.server.auditor.ssh.client.synchronization.api.adapters.PFApiAdapter

/**
 * The rule editor the rules list opens for "edit" (action portForwardingEditRule, graph
 * port_forwarding_edit_rule): the rule's fields as PortForwardingInteractor.toEditModel shows
 * them; Save refuses a port out of range and stores the rule through the interactor.
 */
class PortForwardingRuleEditor : Fragment(R.layout.port_forwarding_rule_editor) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The argument is required: without the "wizardData" parcel, the !! throws and the screen
        // cannot open.
        val wizardData = BundleCompat.getParcelable(requireArguments(), "wizardData", PortForwardingWizardData::class.java)!!
        val resolver = requireContext().contentResolver
        val rules = PFRulesDBAdapter(resolver)
        val interactor = PortForwardingInteractor(HostsDBAdapter(resolver), SshConfigDBAdapter(resolver), rules, PFApiAdapter(rules))
        // The fields are filled from this edit model, not directly from wizardData.
        val model = interactor.toEditModel(wizardData)
        val label = view.findViewById<EditText>(R.id.rule_label_edit_text)
        val localPort = view.findViewById<EditText>(R.id.local_port_edit_text)
        val bindAddress = view.findViewById<EditText>(R.id.bind_address_edit_text)
        val destination = view.findViewById<EditText>(R.id.destination_address_edit_text)
        val destinationPort = view.findViewById<EditText>(R.id.destination_port_edit_text)
        view.findViewById<TextView>(R.id.intermediate_host_text).text = model.intermediateHost
        label.setText(model.ruleLabel)
        localPort.setText(model.portNumber)
        bindAddress.setText(model.bindAddress)
        destination.setText(model.destinationHostAddress)
        destinationPort.setText(model.destinationPort)
        // A dynamic rule (type 2) has no destination.
        val hasDestination = wizardData.portForwardingType != 2
        view.findViewById<View>(R.id.destination_group).visibility = if (hasDestination) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.save_button).setOnClickListener {
            // The local port is always checked, and the destination port is checked whenever the
            // rule has one, so each invalid field shows its own error in one tap.
            val portOk = checkPort(localPort, view.findViewById(R.id.local_port_layout))
            val destinationOk = !hasDestination || checkPort(destinationPort, view.findViewById(R.id.destination_port_layout))
            if (portOk && destinationOk) {
                wizardData.ruleLabel = label.text.toString().trim()
                // toInt runs only after checkPort accepted this text, which it had already parsed
                // with toIntOrNull.
                wizardData.localPortNumber = localPort.text.toString().toInt()
                wizardData.bindAddress = bindAddress.text.toString()
                // For type 2 the stored destination values are left as they were.
                if (hasDestination) {
                    wizardData.destinationAddress = destination.text.toString()
                    wizardData.destinationPortNumber = destinationPort.text.toString().toInt()
                }
                // RESULT_OK is set before finish so the caller sees that the edit was saved.
                interactor.saveRule(wizardData)
                requireActivity().setResult(Activity.RESULT_OK)
                requireActivity().finish()
            }
        }
    }

    /** True when the field holds a port the validator accepts; else the field shows why not. */
    private fun checkPort(field: EditText, layout: TextInputLayout): Boolean {
        // Only onPortAccepted sets this, and it is read after checkPortRange returns, so the
        // result relies on the validator calling back before it returns.
        var accepted = false
        // The old error is cleared first, so a field that now passes shows none.
        layout.error = null
        PortNumberValidator(object : PortNumberValidator.Callback {
            override fun onValidationStarted() {}
            override fun onPortAccepted() {
                accepted = true
            }
            override fun onPortRejected() {
                layout.error = getString(R.string.required_field)
            }
            override fun onPortOutOfRange() {
                layout.error = getString(R.string.port_forwarding_port_out_of_range)
            }
        }).checkPortRange(field.text.toString().toIntOrNull() ?: -1)
        return accepted
    }
}
