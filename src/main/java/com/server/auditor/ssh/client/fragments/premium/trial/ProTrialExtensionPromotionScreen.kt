/*
 * Shows the extension offer in the shared trial layout and sends accept and decline to the
 * presenter. It carries out where the presenter sends the user: back, out of the activity, on to
 * the request screen, or to the deactivation confirmation. The system back press is taken over and
 * routed to the presenter. The action argument this screen received is forwarded to the
 * deactivation screen under the key that screen reads.
 */
package com.server.auditor.ssh.client.fragments.premium.trial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.ProRequestFlowView
import com.server.auditor.ssh.client.presenters.premium.trial.ProTrialExtensionPromotionPresenter
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

/**
 * The offer to extend an ended trial once: accepting asks the server for the extension, declining
 * leaves the user on the plan the end-of-trial screen was taking them to.
 */
class ProTrialExtensionPromotionScreen : MvpAppCompatFragment(), ProRequestFlowView {

    private val presenter by moxyPresenter { ProTrialExtensionPromotionPresenter() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Registered with the fragment as lifecycle owner, so it is enabled only while the
        // fragment is at least started and is removed when the fragment is destroyed. While
        // enabled, back calls presenter.showPromotion instead of popping.
        requireActivity().onBackPressedDispatcher.addCallback(this) { presenter.showPromotion() }
        return inflater.inflate(R.layout.trial_flow_message_screen, container, false)
    }

    override fun initView() {
        val view = requireView()
        view.findViewById<TextView>(R.id.title).setText(R.string.pro_trial_extension_promotion_title)
        view.findViewById<TextView>(R.id.description).setText(R.string.pro_trial_extension_promotion_description)
        view.findViewById<TextView>(R.id.primary_button).apply {
            setText(R.string.end_of_trial_extend_trial_button)
            setOnClickListener { presenter.acceptExtension() }
        }
        // The close button serves as the decline button here, with its own text.
        view.findViewById<TextView>(R.id.close_button).apply {
            setText(R.string.pro_trial_extension_promotion_decline)
            setOnClickListener { presenter.declineExtension() }
        }
    }

    override fun navigateBack() {
        findNavController().popBackStack()
    }

    override fun closeFlow() {
        requireActivity().finish()
    }

    override fun navigateToProDeactivatedScreen() {
        findNavController().navigate(
            R.id.action_proTrialExtensionPromotion_to_proSuccessfullyDeactivatedScreen,
            bundleOf("endOfTeamTrialTargetAction" to requireArguments().getParcelable<android.os.Parcelable>("action")),
        )
    }

    override fun navigateToRequestExtensionScreen() {
        findNavController().navigate(R.id.action_proTrialExtensionPromotion_to_proTrialExtensionRequest)
    }
}
