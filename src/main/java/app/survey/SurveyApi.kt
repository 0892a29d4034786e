/*
 * Sends customer survey answers through SendCustomerSurveyData, stamping each with the current
 * time.
 */
package app.survey

import app.di.RestApiClientFactory
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.synchronization.SyncServiceHelper
import com.server.auditor.ssh.client.synchronization.api.models.user.CustomerSurveyAction
import kotlinx.coroutines.Dispatchers
import notifications.SendCustomerSurveyDataApiRepository
import java.util.Date

/** The survey calls of the sync service. */
class SurveyApi(
    private val syncServiceHelper: SyncServiceHelper,
) {
    /**
     * Built once per SurveyApi. Its factory reads the API key from TermiusStorage through a lambda
     * whenever the factory asks, and requests run on Dispatchers.IO.
     */
    private val sendCustomerSurveyData = SendCustomerSurveyData(
        SendCustomerSurveyDataApiRepository(RestApiClientFactory { TermiusStorage.getInstance().apiKey }, Dispatchers.IO)
    )

    /** Sends the user's answer to the survey, rated now, for the signed-in account. */
    suspend fun sendSurveyData(action: CustomerSurveyAction, rating: Int, comment: String?): SendCustomerSurveyData.Result =
        sendCustomerSurveyData.sendSurveyData(action, rating, Date(), comment)
}
