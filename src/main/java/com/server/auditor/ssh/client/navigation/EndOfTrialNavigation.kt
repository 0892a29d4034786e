/*
 * Chooses which End of Trial screen, if any, to open for an expired subscription type and requests
 * it on a given activity. The public function maps the type to a mode and returns whether a screen
 * was requested. The private extension does the launch. Trial-style expirations are skipped once
 * the trial promo has been shown, while the team cases always request a screen.
 */
package com.server.auditor.ssh.client.navigation

import analytics.AnalyticsEvents.EndOfTrialReason
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.server.auditor.ssh.client.models.ExpiredSubscriptionScreenType
import com.server.auditor.ssh.client.navigation.EndOfTrialActivity.Mode
import interactors.TrialPromoShowedInteractor
import kotlinx.coroutines.launch
import extensions.exhaustive

/**
 * Shows End of Trial screen to given [FragmentActivity] parametrized by [Mode].
 */
private fun FragmentActivity.showEndOfTrial(mode: Mode) {
    // The launch is queued on the activity's lifecycle scope, so it is dropped if the activity is
    // destroyed first.
    lifecycleScope.launch {
        // The state is checked when the coroutine runs, not when the function is called. If the
        // activity is below STARTED by then, nothing opens and there is no retry.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            // The reason is TRIAL_EXPIRED for every mode.
            EndOfTrialActivity.start(this@showEndOfTrial, mode, EndOfTrialReason.TRIAL_EXPIRED)
        }
    }
}


/**
 * Shows to given [FragmentActivity] End of Trial screen depending on expired subscription screen type.
 * @return [Boolean] true if End of Trial is shown, false otherwise.
 */
fun showEndOfTrialFor(activity: FragmentActivity, expiredSubscriptionScreenType: ExpiredSubscriptionScreenType, trialPromoShowedInteractor: TrialPromoShowedInteractor): Boolean {
    // The `when` is used as an expression, so every enum branch must yield a Boolean.
    val handled =
        when (expiredSubscriptionScreenType) {
            ExpiredSubscriptionScreenType.ExpiredGitHubStudent,
            ExpiredSubscriptionScreenType.ExpiredGitHubTeacher,
            ExpiredSubscriptionScreenType.ExpiredProTrial,
            ExpiredSubscriptionScreenType.ExpiredProPaid ->
                if (!trialPromoShowedInteractor.isTrialPromoShowed()) {
                    activity.showEndOfTrial(Mode.Trial)
                    true
                } else {
                    false
                }
            is ExpiredSubscriptionScreenType.ExpiredTrialTeamOwner,
            is ExpiredSubscriptionScreenType.ExpiredProPaidAndTrialTeamOwner ->
                activity.showEndOfTrial(Mode.Trial).run { true }
            ExpiredSubscriptionScreenType.ExpiredTeamMember -> {
                // `run { true }` drops the Unit from the launch and yields true. A true result
                // means a launch was requested, not that the screen opened.
                activity.showEndOfTrial(Mode.TeamMember).run { true }
            }
            ExpiredSubscriptionScreenType.ExpiredTeamOwner -> {
                activity.showEndOfTrial(Mode.TeamOwner).run { true }
            }
            ExpiredSubscriptionScreenType.TeamTrialOwnerAwaitingDowngrade -> {
                activity.showEndOfTrial(Mode.AwaitingDowngrade).run { true }
            }

            // not handled
            ExpiredSubscriptionScreenType.UndefinedType -> false
        }
    return handled.exhaustive
}
