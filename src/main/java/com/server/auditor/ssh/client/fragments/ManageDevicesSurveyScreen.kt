/*
 * Shows a survey step that asks which kinds of devices the user manages, split between the
 * fragment and its presenter. Checkbox toggles and the next and skip buttons go to the presenter.
 * The presenter then calls back through the contract to tick boxes, enable the continue button,
 * navigate or publish the chosen devices. Each of those callbacks touches the view only inside
 * repeatOnStarted, and reaches the layout through the binding, which exists only between
 * onCreateView and onDestroyView. A back press is intercepted and sent to the presenter's
 * resetSurvey.
 */
package com.server.auditor.ssh.client.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.navigation.fragment.findNavController
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.IntroductoryOfferSurvey
import com.server.auditor.ssh.client.contracts.ManageDevicesSurveyContract
import com.server.auditor.ssh.client.presenters.ManageDevicesSurveyPresenter
import app.ui.binding.FragmentManageDevicesSurveyBinding
import directions.ManageDevicesSurveyScreenDirections
import app.lifecycle.repeatOnStarted
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

class ManageDevicesSurveyScreen : MvpAppCompatFragment(), ManageDevicesSurveyContract {

    /**
     * Non-null only between onCreateView and onDestroyView, and cleared there so the fragment
     * keeps no reference to destroyed views.
     */
    private var binding: FragmentManageDevicesSurveyBinding? = null

    /**
     * Assigned in onAttach and removed in onDetach, so it must not be read before the first
     * onAttach.
     */
    private lateinit var onBackPressedCallback: OnBackPressedCallback

    private val presenter by moxyPresenter { ManageDevicesSurveyPresenter() }

    /**
     * Throws IllegalStateException when read outside the view lifetime, for example from a
     * callback that runs after onDestroyView.
     */
    private val requireBinding: FragmentManageDevicesSurveyBinding
        get() = binding ?: throw IllegalStateException()

    /**
     * Each setOn...Listener call replaces the view's earlier listener, so running this again
     * leaves one listener per view instead of stacking them.
     */
    private fun initListeners() {
        requireBinding.nextButton.setOnClickListener { onNextClicked() }
        requireBinding.skipButton.setOnClickListener { onSkipClicked() }
        requireBinding.onPremiseServersCheckBox.setOnCheckedChangeListener { _, isChecked ->
            onManageDevicesChecked(isChecked)
        }
        requireBinding.networkDevicesCheckBox.setOnCheckedChangeListener { _, isChecked ->
            onNetworkDevicesChecked(isChecked)
        }
        requireBinding.iotDevicesCheckBox.setOnCheckedChangeListener { _, isChecked ->
            onIoTDevicesChecked(isChecked)
        }
        requireBinding.cloudInfrastructureCheckBox.setOnCheckedChangeListener { _, isChecked ->
            onCloudInfrastructureChecked(isChecked)
        }
        requireBinding.hardwareCheckBox.setOnCheckedChangeListener { _, isChecked ->
            onHardwareChecked(isChecked)
        }
        requireBinding.otherCheckBox.setOnCheckedChangeListener { _, isChecked ->
            onOtherChecked(isChecked)
        }
    }

    override fun initView() {
        repeatOnStarted { initListeners() }
    }


    /**
     * The callback is registered with this fragment as lifecycle owner, so the dispatcher uses it
     * only while the fragment is started. A back press then resets the survey in the presenter
     * instead of the default pop.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Added disabled, then enabled right away
        onBackPressedCallback = requireActivity()
            .onBackPressedDispatcher
            .addCallback(this, false) { presenter.resetSurvey() }
        onBackPressedCallback.isEnabled = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentManageDevicesSurveyBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDetach() {
        // Pairs with the registration in onAttach, so each attach leaves at most one callback of
        // this screen with the dispatcher.
        onBackPressedCallback.remove()
        super.onDetach()
    }

    private fun onNextClicked() {
        presenter.completeSurvey()
    }

    private fun onSkipClicked() {
        presenter.skipSurvey()
    }

    private fun onManageDevicesChecked(isChecked: Boolean) {
        presenter.setOnPremiseServersSelected(isChecked)
    }

    private fun onNetworkDevicesChecked(isChecked: Boolean) {
        presenter.setNetworkDevicesSelected(isChecked)
    }

    private fun onIoTDevicesChecked(isChecked: Boolean) {
        presenter.setIoTDevicesSelected(isChecked)
    }

    private fun onCloudInfrastructureChecked(isChecked: Boolean) {
        presenter.setCloudInfrastructureSelected(isChecked)
    }

    private fun onHardwareChecked(isChecked: Boolean) {
        presenter.setHardwareSelected(isChecked)
    }

    private fun onOtherChecked(isChecked: Boolean) {
        presenter.setOtherSelected(isChecked)
    }

    companion object {}

        override fun navigateBack() {
        repeatOnStarted {
            this@ManageDevicesSurveyScreen.findNavController().popBackStack()
        }
    }

    override fun navigateToNextSurveyStage() {
        var navigated = false
        repeatOnStarted {
            // The flag lives outside the block, so if the block runs again, the navigate call
            // happens only on its first run and the next stage is not pushed twice.
            if (navigated) return@repeatOnStarted
            navigated = true
            this@ManageDevicesSurveyScreen.findNavController()
                .navigate(ManageDevicesSurveyScreenDirections.toNeededToolsSurvey())
        }
    }

    /**
     * Setting isChecked to a different value fires the listener from initListeners if it is
     * already set, so the presenter receives the same selection back. The setters below behave the
     * same way.
     */
    override fun setOnPremiseServersButtonState(isChecked: Boolean) {
        repeatOnStarted { requireBinding.onPremiseServersCheckBox.isChecked = isChecked }
    }

    override fun setNetworkDevicesButtonState(isChecked: Boolean) {
        repeatOnStarted { requireBinding.networkDevicesCheckBox.isChecked = isChecked }
    }

    override fun setIoTDevicesButtonState(isChecked: Boolean) {
        repeatOnStarted { requireBinding.iotDevicesCheckBox.isChecked = isChecked }
    }

    override fun setCloudInfrastructureButtonState(isChecked: Boolean) {
        repeatOnStarted { requireBinding.cloudInfrastructureCheckBox.isChecked = isChecked }
    }

    override fun setHardwareButtonState(isChecked: Boolean) {
        repeatOnStarted { requireBinding.hardwareCheckBox.isChecked = isChecked }
    }

    override fun setOtherButtonState(isChecked: Boolean) {
        repeatOnStarted { requireBinding.otherCheckBox.isChecked = isChecked }
    }

    override fun setContinueButtonState(isEnabled: Boolean) {
        repeatOnStarted { requireBinding.nextButton.isEnabled = isEnabled }
    }

    override fun sendCheckedManageDevicesInfo(checkedManageDevices: IntroductoryOfferSurvey.ManageDevices) {
        repeatOnStarted {
            // getBackStackEntry throws IllegalArgumentException if the survey flow graph is not on
            // the back stack. The value goes into that graph entry's SavedStateHandle, so any
            // reader must use this exact key string.
            this@ManageDevicesSurveyScreen.findNavController()
                .getBackStackEntry(R.id.introductory_offer_survey_flow)
                .savedStateHandle
                .set("MANAGE_DEVICES_SURVEY_SCREEN_RESULT_KEY", checkedManageDevices)
        }
    }

}
