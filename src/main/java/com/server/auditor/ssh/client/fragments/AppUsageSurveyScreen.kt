/*
 * A Moxy MVP fragment that runs one survey step: it forwards the three radio buttons and the
 * continue and later buttons to AppUsageSurveyPresenter. The presenter answers through the
 * IntroductoryOfferSurveyView methods to enable continue, check a radio button, publish the chosen
 * type or move on to the next stage. The view binding exists only from onCreateView to
 * onDestroyView, and every view callback does its UI work inside a repeatOnStarted block.
 */
package com.server.auditor.ssh.client.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.navigation.fragment.findNavController
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.IntroductoryOfferSurvey
import com.server.auditor.ssh.client.contracts.IntroductoryOfferSurveyAppUsageType
import com.server.auditor.ssh.client.contracts.IntroductoryOfferSurveyView
import com.server.auditor.ssh.client.presenters.AppUsageSurveyPresenter
import databinding.AppUsageSurveyBinding
import app.lifecycle.repeatOnStarted
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import app.talmelio.ui.AppUsageSurveyDirections

class AppUsageSurveyScreen : MvpAppCompatFragment(), IntroductoryOfferSurveyView {
    companion object {
        private fun AppUsageSurveyScreen.onWorkChecked(button: CompoundButton, isChecked: Boolean) =
            presenter.selectWork(isChecked)

        private fun AppUsageSurveyScreen.onPersonalChecked(button: CompoundButton, isChecked: Boolean) =
            presenter.selectPersonal(isChecked)

        private fun AppUsageSurveyScreen.onEducationChecked(button: CompoundButton, isChecked: Boolean) =
            presenter.selectEducation(isChecked)

        private fun AppUsageSurveyScreen.onContinueClick(view: View) =
            presenter.completeSurvey()

        private fun AppUsageSurveyScreen.onLaterClick(view: View) =
            presenter.skipSurvey()

        /**
         * Throws when used while binding is null, which is before onCreateView and after
         * onDestroyView, so a late callback fails loudly instead of touching a dead view.
         */
        private inline val AppUsageSurveyScreen.bindingOrError
            get() = binding ?: throw IllegalStateException()

        /**
         * The radio listeners pass isChecked on, so the presenter hears both the newly selected
         * button and the one being unchecked.
         */
        private fun AppUsageSurveyScreen.setupListeners() {
            bindingOrError
                .continueButton
                .setOnClickListener { view -> onContinueClick(view) }
            bindingOrError
                .laterButton
                .setOnClickListener { view -> onLaterClick(view) }
            bindingOrError
                .workRadioButton
                .setOnCheckedChangeListener { button, isChecked -> onWorkChecked(button, isChecked) }
            bindingOrError
                .personalRadioButton
                .setOnCheckedChangeListener { button, isChecked -> onPersonalChecked(button, isChecked) }
            bindingOrError
                .educationRadioButton
                .setOnCheckedChangeListener { button, isChecked -> onEducationChecked(button, isChecked) }
        }
    }

    private var binding: AppUsageSurveyBinding? = null

    /**
     * Moxy calls this factory to create the presenter.
     */
    private val presenter by moxyPresenter {
        AppUsageSurveyPresenter()
    }

    override fun initView() {
        repeatOnStarted {
            setupListeners()
        }
    }

    override fun updateContinueButtonState(enabled: Boolean) {
        repeatOnStarted {
            with(bindingOrError) {
                continueButton.isEnabled = enabled
            }
        }
    }

    override fun sendSelectedAppUsageTypeInfo(appUsageType: IntroductoryOfferSurvey.AppUsageType) {
        repeatOnStarted {
            // Writing to the flow's back-stack entry lets other destinations in that graph read
            // the chosen type under this key; getBackStackEntry throws if that graph is not on the
            // back stack.
            findNavController()
                .getBackStackEntry(R.id.introductory_offer_survey_flow)
                .savedStateHandle
                .set("APP_USAGE_SURVEY_SCREEN_RESULT_KEY", appUsageType)
        }
    }

    override fun selectAppUsageType(type: IntroductoryOfferSurvey.AppUsageType?) {
        repeatOnStarted {
            // A null type and a null selectedType both fall to View.NO_ID.
            val checkedId = when (type?.selectedType) {
                IntroductoryOfferSurveyAppUsageType.Work -> bindingOrError.workRadioButton.id
                IntroductoryOfferSurveyAppUsageType.Personal -> bindingOrError.personalRadioButton.id
                IntroductoryOfferSurveyAppUsageType.Education -> bindingOrError.educationRadioButton.id
                null -> View.NO_ID
            }

            // RadioGroup.check(View.NO_ID) clears the selection, and any check changes the
            // buttons' state, so it also fires the listeners above and reaches the presenter
            // again.
            bindingOrError
                .radioGroup
                .check(checkedId)
        }
    }

    override fun navigateToNextSurveyStage() {
        // The flag is captured per call, so however often this block runs, one call navigates at
        // most once.
        var navigated = false
        repeatOnStarted {
            if (navigated) return@repeatOnStarted
            navigated = true
            val directions = AppUsageSurveyDirections.toManageDevicesSurveyScreen()
            findNavController().navigate(directions)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = AppUsageSurveyBinding.inflate(
            inflater,
            container,
            false
        )

        return bindingOrError.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
