/*
 * Presents a four-step welcome flow and forwards navigation requests to the view state. Only
 * selectStep changes currentStep. goBack, goNext and completeIfLast read currentStep and ask the
 * view to check a neighbouring item or finish, so the index moves only once selectStep is called
 * with the new step.
 */
package com.server.auditor.ssh.client.presenters.account

import com.server.auditor.ssh.client.contracts.account.WelcomeScreenView
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import analytics.Analytics
import moxy.MvpPresenter
import moxy.presenterScope

class WelcomeScreenPresenter(
    private val firstRun: Boolean = true
): MvpPresenter<WelcomeScreenView>() {

    companion object {
        @JvmField
        var flowName: String = "onboarding"

        /** Set in the settings once the welcome flow was finished or skipped. */
        const val WELCOME_SCREEN_COMPLETED = "welcome_screen_completed"
    }

    /**
     * Non-null while a launchDelayed action and its pause are running. goNext calls made during
     * that time are dropped.
     */
    private var pendingJob: Job? = null

    private val steps: List<Int> = listOf(
        0,
        1,
        2,
        3
    )

    /**
     * indexOf(0) returns 0, so the flow starts on the first step.
     */
    private var currentStep: Int = steps.indexOf(0)
    private val analytics = Analytics.getInstance()

    override fun attachView(view: WelcomeScreenView) {
        super.attachView(view)
        // Re-applies the stored step on every attach, so a recreated view returns to the same
        // page.
        viewState.setItemChecked(currentStep, false)
    }

    fun goBack() {
        presenterScope.launch {
            // Step 0 has no earlier step, so going back leaves the steps and shows the welcome
            // content instead.
            if(currentStep > 0) {
                viewState.setItemChecked(currentStep - 1, true)
            } else {
                viewState.showWelcomeContent()
            }
        }
    }

    fun notifyFirstRun(value: Boolean) {
        presenterScope.launch {
            if(value) viewState.setItemChecked(1, false)
        }
    }

    fun goNext() {
        launchDelayed {
            when(currentStep) {
                // With four steps, step 3 finishes the flow, steps 0 to 2 move to the next step,
                // and any other value, such as -1, restarts at step 0.
                steps.lastIndex -> viewState.setItemState(109, firstRun, false)
                in (0 until steps.lastIndex) -> viewState.setItemChecked(currentStep + 1, true)
                else -> viewState.setItemChecked(0, true)
            }
        }
    }

    fun selectStep(step: Int) {
        presenterScope.launch {
            analytics.reportWelcomePageSelected(step)
            currentStep = step

            // Step 0 maps to GetStarted, step 3 to SetupYourVault, and steps 1 and 2 to Next.
            val getStartedVisible = when(currentStep) {
                0 -> WelcomeStep.GetStarted
                steps.lastIndex -> WelcomeStep.SetupYourVault
                else -> WelcomeStep.Next
            }

            // Biometric is enabled on every step after the first.
            viewState.setBiometricEnabled(currentStep > 0)

            viewState.showSignInChoice(getStartedVisible)
        }
    }

    fun completeIfLast() {
        presenterScope.launch {
            // Does nothing unless the last step is selected.
            if(currentStep == steps.lastIndex) {
                viewState.setItemState(109, firstRun, false)
            }
        }
    }

    sealed class WelcomeStep {
        data object GetStarted: WelcomeStep()
        data object Next: WelcomeStep()
        data object SetupYourVault: WelcomeStep()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.initView()
        viewState.showItems(steps)
        analytics.reportWelcomeScreenShown()
    }

    // Wrapper for coroutine job delayed execution
    // While a job is pending, further actions are ignored until its delay has passed
    private fun launchDelayed(action: () -> Unit) {
        // The check and the reset after the delay let only one action run per 500 ms window.
        if(pendingJob == null) {
            val millis = 500L
            pendingJob = presenterScope.launch {
                action.invoke()
                delay(millis)
                pendingJob = null
            }
        }
    }
}
