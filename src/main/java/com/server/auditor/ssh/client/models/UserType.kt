/*
 * Most kinds that carry a subscription period wrap it directly. TeamTrialWithPro instead wraps a
 * TeamTrialOwner, and the GitHub kinds carry a team name instead of a period.
 */
package com.server.auditor.ssh.client.models

/**
 * The kind of account the signed-in user has, which decides the plan shown and the upgrade
 * offers. Sealed, so a `when` over it lists every kind.
 */
sealed class UserType {
    data object Starter : UserType()

    data class Pro(val subscriptionPeriod: SubscriptionPeriod) : UserType()

    /**
     * isExpired uses <=, so a trial whose end equals the current millisecond already counts as
     * expired.
     */
    data class ProTrial(val subscriptionPeriod: SubscriptionPeriod) : UserType() {
        /** The trial is over once its end time has passed. */
        fun isExpired(): Boolean = subscriptionPeriod.end <= System.currentTimeMillis()
    }

    data class TeamTrialOwner(val subscriptionPeriod: SubscriptionPeriod) : UserType()

    /** A Pro user who also owns a team on trial. */
    data class TeamTrialWithPro(val teamTrialUserType: TeamTrialOwner) : UserType()

    data object TeamOwner : UserType()

    data object TeamMember : UserType()

    data class GitHubStudent(val teamName: String) : UserType()

    data class GitHubTeacher(val teamName: String) : UserType()

    data object Undefined : UserType()
}
