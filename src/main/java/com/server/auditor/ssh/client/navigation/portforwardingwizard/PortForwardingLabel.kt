/*
 * Builds the label step from a plainly inflated view rather than a binding, and finds views by id
 * on each call. The presenter calls setTitle with the type's title and default label, which wires
 * back, label checks and Done. Done calls presenter.notifyLabelDone. The showDone callback writes
 * the trimmed label into the wizard data, saves it through a PortForwardingInteractor built on the
 * content resolver, and reports notifyLabelSaved. closeScreen ends the activity with RESULT_OK.
 */
package com.server.auditor.ssh.client.navigation.portforwardingwizard

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.portforwarding.PortForwardingInteractor
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.portforwardingwizard.PortForwardingLabelView
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter
import com.server.auditor.ssh.client.database.adapters.PFRulesDBAdapter
import com.server.auditor.ssh.client.database.adapters.SshConfigDBAdapter
import com.server.auditor.ssh.client.presenters.portforwardingwizard.PortForwardingLabelPresenter
import com.server.auditor.ssh.client.synchronization.api.adapters.PFApiAdapter
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import navargs.PortForwardingWizardArgs

/**
 * Last wizard step: the rule's label, prefilled with the type's default name. Done saves the rule
 * (a new one, or the edited one) through PortForwardingInteractor, which marks it for sync, and
 * closes the wizard with OK, on which the rules list syncs.
 */
class PortForwardingLabel : MvpAppCompatFragment(), PortForwardingLabelView {

    private val args by navArgs<PortForwardingWizardArgs>()
    /**
     * The root view is held between onCreateView and onDestroyView. requireRoot throws outside
     * that span.
     */
    private var root: View? = null
    private val presenter by moxyPresenter {
        PortForwardingLabelPresenter(args.wizardData)
    }

    private fun requireRoot() = root ?: throw IllegalStateException()

    /**
     * The field is looked up on each call rather than cached, so it always belongs to the current
     * root.
     */
    private fun labelEditText(): EditText = requireRoot().findViewById(R.id.label_edit_text)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        root = inflater.inflate(R.layout.port_forwarding_label, container, false)
        return requireRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        root = null
    }

    override fun setTitle(titleResId: Int, defaultLabelResId: Int) {
        val actionBar = requireRoot().findViewById<View>(R.id.action_bar)
        actionBar.findViewById<TextView>(R.id.title).text = getString(titleResId)
        actionBar.findViewById<View>(R.id.navigation_icon).setOnClickListener {
            findNavController().popBackStack()
        }
        val label = labelEditText()
        // The listener is attached before setText, so the prefilled label goes through
        // validateLabel at once and can enable Done.
        label.doAfterTextChanged { presenter.validateLabel(it) }
        // A blank stored label, such as only spaces, is replaced with the type's default name. A
        // non-blank label is kept as it is.
        label.setText(args.wizardData.ruleLabel.ifBlank { getString(defaultLabelResId) })
        requireRoot().findViewById<View>(R.id.done_button).setOnClickListener {
            presenter.notifyLabelDone()
        }
    }

    override fun setNextEnabled(enabled: Boolean) {
        requireRoot().findViewById<View>(R.id.done_button).isEnabled = enabled
    }

    override fun showDone() {
        val wizardData = args.wizardData
        // The label is trimmed so surrounding spaces are not saved; "Web " becomes "Web".
        wizardData.ruleLabel = labelEditText().text.toString().trim()
        val resolver = requireContext().contentResolver
        val rules = PFRulesDBAdapter(resolver)
        // The rule is saved before notifyLabelSaved, so the presenter is told only after saveRule
        // has returned.
        PortForwardingInteractor(HostsDBAdapter(resolver), SshConfigDBAdapter(resolver), rules, PFApiAdapter(rules))
            .saveRule(wizardData)
        presenter.notifyLabelSaved()
    }

    override fun closeScreen() {
        // The result is set before finish so the screen that opened the wizard receives RESULT_OK.
        requireActivity().setResult(Activity.RESULT_OK)
        requireActivity().finish()
    }
}
