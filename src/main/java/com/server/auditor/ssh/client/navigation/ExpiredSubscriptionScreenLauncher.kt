/*
 * Shows a one-time notice that a plan or trial has ended, using SubscriptionRouter to decide.
 * Nothing happens while the activity is finishing or when the router turns the type down. The
 * end-of-trial screen gets the first chance; otherwise an alert shows a message chosen by type.
 * Both paths end with onExpiredScreenShown, so the router can turn the same type down next time.
 */
package com.server.auditor.ssh.client.navigation

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.TermiusStorage
import interactors.TrialPromoShowedInteractor
import com.server.auditor.ssh.client.models.ExpiredSubscriptionScreenType
import subscription.SubscriptionRouter

/**
 * Tells the user on the main screen that their plan or trial has ended. Each kind of expiry is
 * shown once; the router remembers which one was shown last.
 */
object ExpiredSubscriptionScreenLauncher {

    @JvmStatic
    fun show(activity: FragmentActivity, type: ExpiredSubscriptionScreenType, router: SubscriptionRouter) {
        if (activity.isFinishing || !router.shouldShowExpiredScreen(type)) {
            return
        }
        // The end-of-trial screen tells the user and offers the plans; the dialog is for the rest.
        if (showEndOfTrialFor(activity, type, TrialPromoShowedInteractor(TermiusStorage.getInstance().preferences))) {
            router.onExpiredScreenShown(type)
            return
        }
        // The when expression covers every type. ExpiredProPaidAndTrialTeamOwner is matched with
        // is, as a type, while the others are matched as single values.
        val message = when (type) {
            ExpiredSubscriptionScreenType.ExpiredProTrial,
            ExpiredSubscriptionScreenType.ExpiredTrialTeamOwner,
            is ExpiredSubscriptionScreenType.ExpiredProPaidAndTrialTeamOwner -> R.string.expired_subscription_trial_message
            ExpiredSubscriptionScreenType.ExpiredGitHubStudent,
            ExpiredSubscriptionScreenType.ExpiredGitHubTeacher -> R.string.expired_subscription_education_message
            ExpiredSubscriptionScreenType.ExpiredTeamMember,
            ExpiredSubscriptionScreenType.ExpiredTeamOwner -> R.string.expired_subscription_team_message
            ExpiredSubscriptionScreenType.TeamTrialOwnerAwaitingDowngrade -> R.string.expired_subscription_awaiting_downgrade_message
            // UndefinedType falls back to the paid-plan message.
            ExpiredSubscriptionScreenType.ExpiredProPaid,
            ExpiredSubscriptionScreenType.UndefinedType -> R.string.expired_subscription_paid_message
        }
        AlertDialog.Builder(activity)
            .setTitle(R.string.expired_subscription_title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
        // Recorded only after show() and only when the early checks passed.
        router.onExpiredScreenShown(type)
    }
}
