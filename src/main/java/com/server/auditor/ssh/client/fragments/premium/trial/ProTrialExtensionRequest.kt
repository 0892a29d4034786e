/*
 * Runs a trial-extension request screen as a Moxy fragment whose presenter drives it through the
 * view interface methods. The fragment creates the view binding in onCreateView and clears it in
 * onDestroyView. A back press and a slider dragged to its end are both passed to the presenter.
 * The presenter answers by navigating to the success, rejected or error screen, showing a
 * snackbar, filling the slider or finishing the activity, and each of these runs inside
 * repeatOnStarted. A retry flag that a later screen writes into this back stack entry's saved
 * state makes the fragment call onExtendClick again.
 */
package com.server.auditor.ssh.client.fragments.premium.trial

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.ProTrialExtensionView
import com.server.auditor.ssh.client.presenters.premium.trial.ProTrialExtensionRequestPresenter
import app.ui.binding.FragmentProTrialExtensionBinding
import insets.InsetsListener
import app.lifecycle.repeatOnStarted
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import app.sharing.util.SnackbarHelper
import androidx.navigation.fragment.NavHostFragment
import java.util.Calendar

class ProTrialExtensionRequest : MvpAppCompatFragment(), ProTrialExtensionView {
    /**
     * This is non-null only between onCreateView and onDestroyView.
     */
    private var binding: FragmentProTrialExtensionBinding? = null
    private val presenter by moxyPresenter { ProTrialExtensionRequestPresenter() }
    private lateinit var onBackPressedCallback: OnBackPressedCallback

    private fun applyInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(
            getBinding().root,
            InsetsListener(WindowInsetsCompat.Type.systemBars(), WindowInsetsCompat.Type.ime())
        )
    }

    /**
     * Throws IllegalStateException when called before onCreateView or after onDestroyView, so
     * callers may use it only while the view exists.
     */
    private fun getBinding(): FragmentProTrialExtensionBinding = binding ?: throw IllegalStateException()

    override fun showExtensionNotAllowedMessage() {
        repeatOnStarted {
            // If the view has already been destroyed, view is null and no snackbar is shown.
            view?.let {
                SnackbarHelper.makeInfoSnackbarWithText(
                    it.context,
                    it,
                    getString(R.string.pro_trial_extension_not_allowed),
                    0
                ).show()
            }
        }
    }

    override fun navigateToExtensionRejectedScreen() {
        repeatOnStarted {
            val direction = ProTrialExtensionDirections.actionToExtensionRejectedScreen()
            NavHostFragment.findNavController(this@ProTrialExtensionRequest).navigate(direction)
        }
    }

    override fun initView() {
        repeatOnStarted {
            setupSlider()
        }
    }

    override fun closeFlow() {
        repeatOnStarted {
            requireActivity().finish()
        }
    }

    override fun navigateToSuccessScreen(extendedUntilDate: Calendar) {
        repeatOnStarted {
            // The date from the presenter is passed as a navigation argument, so the success
            // screen receives the same Calendar.
            val direction = ProTrialExtensionDirections.actionToSuccessfullyExtended(extendedUntilDate)
            NavHostFragment.findNavController(this@ProTrialExtensionRequest).navigate(direction)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Because it is registered with this fragment as lifecycle owner, the back press goes to
        // the presenter's close handling instead of the default pop, and onDetach removes it.
        onBackPressedCallback = requireActivity().onBackPressedDispatcher.addCallback(
            owner = this
        ) {
            presenter.onCloseClick()
        }
        onBackPressedCallback.isEnabled = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentProTrialExtensionBinding.inflate(inflater, container, false)
        // This must come after the inflate, because getBinding throws while binding is still null.
        applyInsets()
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding drops references to the destroyed views while the fragment object
        // may still live on the back stack.
        binding = null
    }

    override fun onDetach() {
        onBackPressedCallback.remove()
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A screen further on the back stack asks for the last request to be retried
        NavHostFragment.findNavController(this).currentBackStackEntry?.let { entry ->
            entry.savedStateHandle.getLiveData<Boolean>("retryLastRequestResultKey")
                .observe(viewLifecycleOwner) {
                    // Removing the key right after the retry clears the stored flag from the
                    // handle, so the same request is not repeated from it.
                    presenter.onExtendClick()
                    entry.savedStateHandle.remove<Boolean>("retryLastRequestResultKey")
                }
        }
    }

    override fun navigateToErrorScreen() {
        repeatOnStarted {
            val direction = ProTrialExtensionDirections.actionToEndOfTrialOopsScreen()
            NavHostFragment.findNavController(this@ProTrialExtensionRequest).navigate(direction)
        }
    }

    override fun completeProgressView() {
        repeatOnStarted {
            // Sets the slider to 1f, the same end value that setupSlider treats as a completed
            // drag.
            getBinding().slider.setProgress(1f)
        }
    }

    private fun setupSlider() {
        // Fires once the slider has been dragged all the way to the end
        getBinding().slider.setCallback { progress ->
            if (progress == 1f) {
                // Detaching the callback before calling the presenter means showExtendedUntil runs
                // only once per setup, even if the slider reports 1f again.
                getBinding().slider.setCallback(null)
                presenter.showExtendedUntil()
            }
        }
    }

    companion object
}
