package usertype

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.models.SubscriptionPeriod
import com.server.auditor.ssh.client.models.UserType
import di.ObservablePreferences
import subscription.SubscriptionRouter

/**
 * The signed-in user's account kind, worked out from what the sign-in and the purchase flow
 * stored, and worked out again whenever the sign-in or the plan changes.
 */
class UserTypeViewModel(
    private val storage: TermiusStorage,
    private val preferences: ObservablePreferences,
    private val subscriptionRouter: SubscriptionRouter,
) {

    private val userType = MediatorLiveData<UserType>().apply {
        addSource(storage.loggedInLiveData) { value = resolve() }
        addSource(storage.proStatusLiveData) { value = resolve() }
    }

    fun getUserType(): LiveData<UserType> = userType

    private fun resolve(): UserType = when {
        !storage.isLoggedIn -> UserType.Undefined
        storage.isTeamOwner -> UserType.TeamOwner
        storage.isInTeam -> UserType.TeamMember
        // The plan's dates are not stored with it, so the period is left open.
        storage.isProModeActive -> UserType.Pro(SubscriptionPeriod(0L, 0L))
        else -> UserType.Starter
    }
}
