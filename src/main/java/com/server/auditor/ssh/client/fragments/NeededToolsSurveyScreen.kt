/*
 * Runs a survey screen where the user toggles six tool options, sends each toggle to the presenter
 * and redraws a button only when the presenter calls back with its new state. Click listeners are
 * attached only once the presenter calls initView. Next submits the survey, Skip skips it, and a
 * system back press resets it. The presenter handles navigation and the result: it calls
 * navigateBack, or it calls sendCheckedNeededToolsInfo, which stores the chosen tools in the saved
 * state of the enclosing survey flow's back stack entry.
 */
package com.server.auditor.ssh.client.fragments

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import bindings.NeededToolsSurveyBinding
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.AdvancedSettingsView
import com.server.auditor.ssh.client.contracts.IntroductoryOfferSurvey
import com.server.auditor.ssh.client.presenters.NeededToolsSurveyPresenter
import app.lifecycle.repeatOnStarted
import moxy.MvpAppCompatFragment
import moxy.ktx.MoxyKtxDelegate
import app.sharing.util.ThemeColors
import androidx.navigation.fragment.findNavController

class NeededToolsSurveyScreen : MvpAppCompatFragment(), AdvancedSettingsView {

    /**
     * Builds a new presenter each time the Moxy delegate needs one and has none stored under the
     * tag below.
     */
    private object PresenterFactory : () -> NeededToolsSurveyPresenter {
        override fun invoke(): NeededToolsSurveyPresenter {
            return NeededToolsSurveyPresenter()
        }
    }

    /**
     * The tag, the presenter's class name plus ".presenter", identifies this presenter instance in
     * Moxy's storage.
     */
    private val presenterDelegate = MoxyKtxDelegate(
            mvpDelegate,
            NeededToolsSurveyPresenter::class.java.name + ".presenter",
            PresenterFactory
    )

    private val presenter: NeededToolsSurveyPresenter by presenterDelegate

    private var viewBinding: NeededToolsSurveyBinding? = null

    /**
     * The binding is only valid between onCreateView and onDestroyView. Any update method that
     * reaches the binding outside that window throws IllegalStateException.
     */
    private val binding get() = viewBinding ?: throw IllegalStateException()

    private lateinit var onBackPressedCallback: OnBackPressedCallback

    // Tint applied to a tool button's drawable while it is unchecked
    private val checkedTintList by lazy {
        ColorStateList.valueOf(ThemeColors.getColorFromAttr(requireContext(), android.R.attr.textColor))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here keeps the fragment from holding destroyed views.
        viewBinding = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val dispatcher = requireActivity().onBackPressedDispatcher
        // Registered with this fragment as lifecycle owner, so the callback only intercepts back
        // presses while the fragment is started. It replaces the default pop with resetSurvey.
        onBackPressedCallback =
                dispatcher.addCallback(this) {
                    presenter.resetSurvey()
                }
        onBackPressedCallback.isEnabled = true
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The root is not attached to the container because the fragment manager inserts it.
        viewBinding = NeededToolsSurveyBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Reached only through initView, so toggles before that call do not reach the presenter.
     */
    private fun bindListeners() = with(binding) {
        nextButton.setOnClickListener(::onNextClicked)
        skipButton.setOnClickListener(::onSkipClicked)
        jumpHostsButton.setOnCheckedChangeListener(::onFirstToolToggled)
        agentForwardingButton.setOnCheckedChangeListener(::onSecondToolToggled)
        httpSocksProxyButton.setOnCheckedChangeListener(::onThirdToolToggled)
        serialCableButton.setOnCheckedChangeListener(::onFourthToolToggled)
        sshCertificatesButton.setOnCheckedChangeListener(::onFifthToolToggled)
        fido2KeysButton.setOnCheckedChangeListener(::onSixthToolToggled)
    }

    private fun onNextClicked(view: View) = presenter.submitSurvey()

    private fun onSkipClicked(view: View) = presenter.skipSurvey()

    /**
     * Each toggle passes only the new checked state. The presenter decides whether to call the
     * matching update method back.
     */
    private fun onFirstToolToggled(view: CompoundButton, newState: Boolean) =
            presenter.setJumpHostsEnabled(newState)

    private fun onSecondToolToggled(view: CompoundButton, newState: Boolean) =
            presenter.setAgentForwardingEnabled(newState)

    private fun onThirdToolToggled(view: CompoundButton, newState: Boolean) =
            presenter.setHttpSocksProxyEnabled(newState)

    private fun onFourthToolToggled(view: CompoundButton, newState: Boolean) =
            presenter.setSerialCableEnabled(newState)

    private fun onFifthToolToggled(view: CompoundButton, newState: Boolean) =
            presenter.setSshCertificatesEnabled(newState)

    private fun onSixthToolToggled(view: CompoundButton, newState: Boolean) =
            presenter.setFido2KeysEnabled(newState)

    override fun updateFido2KeysButtonState(newState: Boolean) { repeatOnStarted {
        // Setting isChecked to the value the button already has does not fire the change listener
        // again. An echo of the user's own toggle therefore does not loop back to the presenter.
        binding.fido2KeysButton.isChecked = newState
        // For example, with newState = true the tint is cleared and the drawable keeps its own
        // colors. With false it takes the theme's textColor.
        binding.fido2KeysButton.compoundDrawableTintList = if (newState) null else checkedTintList
    } }

    override fun updateAgentForwardingButtonState(newState: Boolean) { repeatOnStarted {
        binding.agentForwardingButton.isChecked = newState
        binding.agentForwardingButton.compoundDrawableTintList = if (newState) null else checkedTintList
    } }

    override fun updateJumpHostsButtonState(newState: Boolean) { repeatOnStarted {
        binding.jumpHostsButton.isChecked = newState
        binding.jumpHostsButton.compoundDrawableTintList = if (newState) null else checkedTintList
    } }

    override fun updateSshCertificatesButtonState(newState: Boolean) { repeatOnStarted {
        binding.sshCertificatesButton.isChecked = newState
        binding.sshCertificatesButton.compoundDrawableTintList = if (newState) null else checkedTintList
    } }

    override fun initView() { repeatOnStarted {
        bindListeners()
    } }

    override fun navigateBack() { repeatOnStarted {
        findNavController().popBackStack()
    } }

    override fun sendCheckedNeededToolsInfo(checkedItems: IntroductoryOfferSurvey.NeededTools) { repeatOnStarted {
        // getBackStackEntry throws IllegalArgumentException if introductory_offer_survey_flow is
        // not on the back stack. The NeededTools value is read back by whoever observes this key
        // on that entry.
        findNavController().getBackStackEntry(R.id.introductory_offer_survey_flow).savedStateHandle
                .set("NEEDED_TOOLS_SURVEY_SCREEN_RESULT_KEY", checkedItems)
    } }

    override fun updateSerialCableButtonState(newState: Boolean) { repeatOnStarted {
        binding.serialCableButton.isChecked = newState
        binding.serialCableButton.compoundDrawableTintList = if (newState) null else checkedTintList
    } }

    override fun onDetach() {
        // Removal here pairs with the registration in onAttach, so each attach leaves exactly one
        // back callback registered.
        onBackPressedCallback.remove()
        super.onDetach()
    }

    override fun updateHttpSocksButtonState(newState: Boolean) { repeatOnStarted {
        binding.httpSocksProxyButton.isChecked = newState
        binding.httpSocksProxyButton.compoundDrawableTintList = if (newState) null else checkedTintList
    } }

    companion object
}
