/*
 * Reads the stored expiry kind on each call and converts it with typeOf, so a missing value yields
 * UndefinedType. Nothing is observed, unlike the view model's LiveData.
 */
package subscription

import app.sharing.util.SharingUtils
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.models.ExpiredSubscriptionScreenType

/**
 * The kind of expiry the account refresh stored (see [ExpiredSubscriptionViewModel]), read once.
 */
class ExpiredSubscriptionProvider(
    @Suppress("UNUSED_PARAMETER") syncRepository: SharingUtils,
) {
    fun getExpiredType(): ExpiredSubscriptionScreenType = ExpiredSubscriptionViewModel.typeOf(
        TermiusStorage.getInstance().preferences
            .getString(ExpiredSubscriptionViewModel.KEY_EXPIRED_SCREEN_TYPE, null)
    )
}
