/*
 * The four choices on the end-of-team-trial screen, as a sealed Parcelable hierarchy so each can
 * be passed as a navigation argument.
 */
package com.server.auditor.ssh.client.models

import android.os.Parcelable
import com.server.auditor.ssh.client.navigation.PurchaseParams
import kotlinx.parcelize.Parcelize

/**
 * What the owner picked on the end-of-team-trial screen. It travels between the end-of-trial
 * screens as a navigation argument, so it is Parcelable.
 */
sealed class EndOfTeamTrialTargetAction : Parcelable {
    /**
     * The plan purchases carry the parameters needed to buy the plan.
     */
    @Parcelize
    data class BuyProMonthlyPlan(val purchaseParams: PurchaseParams) : EndOfTeamTrialTargetAction()

    @Parcelize
    data class BuyProYearlyPlan(val purchaseParams: PurchaseParams) : EndOfTeamTrialTargetAction()

    /**
     * The downgrades carry no data, so they are single objects.
     */
    @Parcelize
    data object DowngradeToProPlan : EndOfTeamTrialTargetAction()

    @Parcelize
    data object DowngradeToStarterPlan : EndOfTeamTrialTargetAction()
}
