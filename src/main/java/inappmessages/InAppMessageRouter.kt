/*
 * Shows at most one sheet per in-app message, chosen by the message's link, and marks the message
 * as forced on the activity only when a sheet was opened. The survey sheet gets a lambda and the
 * rate-us dialog gets a RateUsCallback. Both dismiss the message through the shared navigation
 * helper before anything else runs. Star choices from the rate-us dialog then go on to the
 * optional listener.
 */
package inappmessages

import app.di.ServiceLocator
import app.notifications.CryptoAnalyticsRepository
import com.server.auditor.ssh.client.navigation.InAppMessage
import com.server.auditor.ssh.client.navigation.InAppMessageRouterActivity
import com.server.auditor.ssh.client.widget.CustomerSurveyBottomSheet
import com.server.auditor.ssh.client.widget.RateUsBottomDialog
import com.server.auditor.ssh.client.widget.RateUsBottomSheet

/**
 * Opens the screen an in-app message links to: the customer survey sheet or the rate-us sheet.
 * Other messages stay in the notifications list. Answering or closing a sheet dismisses its
 * message, and the sheet closes itself once its message is gone. A star tapped in the rate-us
 * sheet leads into the activity's rating flow ([rateUsListener]: feedback for 1 to 3, a rating
 * for 4 and 5).
 */
class InAppMessageRouter(
    private val activity: InAppMessageRouterActivity,
    private val cryptoAnalyticsRepository: CryptoAnalyticsRepository,
    private val rateUsListener: RateUsBottomSheet.Listener? = null,
) {
    /**
     * Taken once from the service locator. Every sheet this router opens dismisses its message
     * through this same helper.
     */
    private val notificationsInteractor = ServiceLocator.INSTANCE.navigationHelper

    fun routeMessage(inAppMessage: InAppMessage) {
        val fragmentManager = activity.supportFragmentManager
        // The tag is unique per message id, for example "inAppMessage:42". A second route call for
        // a message whose sheet is still attached returns here instead of adding a duplicate
        // sheet.
        val tag = "$TAG_PREFIX${inAppMessage.id}"
        if (fragmentManager.findFragmentByTag(tag) != null) {
            return
        }
        when (inAppMessage.link) {
            LINK_CUSTOMER_SURVEY -> CustomerSurveyBottomSheet(inAppMessage) {
                notificationsInteractor.dismiss(inAppMessage.id)
            }.show(fragmentManager, tag)
            LINK_RATE_US -> RateUsBottomDialog(inAppMessage, RateUsCallback(inAppMessage))
                .show(fragmentManager, tag)
            else -> return
        }
        // Unknown links have already returned, so only messages that actually opened a sheet get
        // marked.
        activity.markInAppMessageForced(inAppMessage)
    }

    private inner class RateUsCallback(private val inAppMessage: InAppMessage) : RateUsBottomDialog.Callback {
        override fun onButtonClick(index: Int, dialog: RateUsBottomDialog) {
            notificationsInteractor.dismiss(inAppMessage.id)
            rateUsListener?.onFeedbackRequested(index, dialog)
        }

        override fun onOtherButtonClick(index: Int, dialog: RateUsBottomDialog) {
            notificationsInteractor.dismiss(inAppMessage.id)
            rateUsListener?.onRated(index, dialog)
        }

        override fun onCanceled() {
            notificationsInteractor.dismiss(inAppMessage.id)
        }
    }

    companion object {
        const val LINK_CUSTOMER_SURVEY = "termius-message://customer-survey"
        const val LINK_RATE_US = "termius-message://rate-us"
        val SURVEY_LINKS = setOf(LINK_CUSTOMER_SURVEY, LINK_RATE_US)
        private const val TAG_PREFIX = "inAppMessage:"
    }
}
