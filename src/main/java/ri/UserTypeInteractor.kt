package ri

import app.sharing.util.SharingUtils
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.models.SubscriptionPeriod
import com.server.auditor.ssh.client.models.UserType
import oe.KeyValueRepository

/**
 * The signed-in user's account kind, as the sign-in and the purchase flow stored it (the same
 * rules as the account header's).
 */
class UserTypeInteractor(
    private val storage: TermiusStorage,
    @Suppress("UNUSED_PARAMETER") syncRepository: SharingUtils,
    private val keyValueRepository: KeyValueRepository,
) {

    suspend fun resolveUserType(): UserType = when {
        !storage.isLoggedIn -> UserType.Undefined
        storage.isTeamOwner -> UserType.TeamOwner
        storage.isInTeam -> UserType.TeamMember
        // The plan's dates are not stored with it, so the period is left open.
        keyValueRepository.isProUser() -> UserType.Pro(SubscriptionPeriod(0L, 0L))
        else -> UserType.Starter
    }
}
