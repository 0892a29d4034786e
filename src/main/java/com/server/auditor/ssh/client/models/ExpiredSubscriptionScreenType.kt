/*
 * A closed set of end-of-subscription screen kinds; the data objects compare by identity and print
 * their own names.
 */
package com.server.auditor.ssh.client.models

/**
 * Which end-of-subscription screen an expired account is shown. Sealed, so a `when` over it lists
 * every kind.
 */
sealed class ExpiredSubscriptionScreenType {
    /**
     * Expired GitHub student plan.
     */
    data object ExpiredGitHubStudent : ExpiredSubscriptionScreenType()

    /**
     * Expired GitHub teacher plan.
     */
    data object ExpiredGitHubTeacher : ExpiredSubscriptionScreenType()

    data object ExpiredProTrial : ExpiredSubscriptionScreenType()

    data object ExpiredProPaid : ExpiredSubscriptionScreenType()

    data object ExpiredTeamMember : ExpiredSubscriptionScreenType()

    data object ExpiredTeamOwner : ExpiredSubscriptionScreenType()

    /** The owner of a team whose trial ended. */
    data object ExpiredTrialTeamOwner : ExpiredSubscriptionScreenType()

    /** A paid Pro user who also owns a team whose trial ended; a downgrade with members asks first. */
    data class ExpiredProPaidAndTrialTeamOwner(val hasMembers: Boolean) : ExpiredSubscriptionScreenType()

    /**
     * Owner of an ended team trial whose downgrade is still pending.
     */
    data object TeamTrialOwnerAwaitingDowngrade : ExpiredSubscriptionScreenType()

    /**
     * The kind used when none of the others applies.
     */
    data object UndefinedType : ExpiredSubscriptionScreenType()
}
