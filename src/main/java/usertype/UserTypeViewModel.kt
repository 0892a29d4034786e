/*
 * Keeps one LiveData of the account kind. Each change in login, Pro status or account data
 * recomputes it from the storage's current fields, not from the value the source sent.
 * resolveUserType can also be called directly for a one-off answer. The order of its branches
 * decides which kind wins when several apply.
 */
package usertype

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.auth.login.SignedInAccountStore
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.models.UserType
import di.ObservablePreferences
import subscription.SubscriptionRouter

/**
 * The signed-in user's account kind, worked out from what the sign-in and the profile reads stored
 * (the plan with its period, the team, the owner's running team trial), and worked out again
 * whenever any of them changes.
 */
class UserTypeViewModel(
    private val storage: TermiusStorage,
    private val preferences: ObservablePreferences,
    private val subscriptionRouter: SubscriptionRouter,
) {

    /**
     * As a MediatorLiveData, it listens to its sources only while it has an active observer, so
     * the value stays unset until getUserType() is observed.
     */
    private val userType = MediatorLiveData<UserType>().apply {
        // Each source ignores its emitted value and re-reads every field, so all three give the
        // same result for the same storage.
        addSource(storage.loggedInLiveData) { value = resolveUserType() }
        addSource(storage.proStatusLiveData) { value = resolveUserType() }
        // The team, the team trial and the plan's period change without the Pro status.
        addSource(storage.accountChangeLiveData) { value = resolveUserType() }
    }

    /**
     * Exposed as read-only LiveData so only the sources can set it.
     */
    fun getUserType(): LiveData<UserType> = userType

    /** The account kind now. */
    fun resolveUserType(): UserType {
        val plan = storage.subscriptionType
        val teamTrial = storage.teamTrialPeriod
        // The first matching branch wins. A student who owns a team is GitHubStudent, and a team
        // member on a Pro trial is TeamMember.
        return when {
            !storage.isLoggedIn -> UserType.Undefined
            // The owner's team trial runs; an owner who also pays for Pro keeps that plan beside it.
            teamTrial != null && storage.isTeamOwner -> UserType.TeamTrialOwner(teamTrial).let {
                // Example: an owner with a running trial and plan PLAN_TEAM_TRIAL gets
                // TeamTrialOwner; with any other plan, that value is wrapped in TeamTrialWithPro.
                if (plan == SignedInAccountStore.PLAN_TEAM_TRIAL) it else UserType.TeamTrialWithPro(it)
            }
            // A student's plan, with the name of the team the student is in, if any.
            plan == SignedInAccountStore.PLAN_STUDENT ->
                UserType.GitHubStudent(storage.teamNameBytes?.let { String(it) }.orEmpty())
            storage.isTeamOwner -> UserType.TeamOwner
            storage.isInTeam -> UserType.TeamMember
            // The trial plan is checked before isProModeActive, so a trial that also reports Pro
            // active is ProTrial.
            plan == SignedInAccountStore.PLAN_TRIAL -> UserType.ProTrial(storage.subscriptionPeriod)
            storage.isProModeActive -> UserType.Pro(storage.subscriptionPeriod)
            else -> UserType.Starter
        }
    }
}
