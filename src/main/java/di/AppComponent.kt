/*
 * Acts as a hand-written service locator: each property builds its object on first read and
 * returns the same one afterwards. Most properties use PerApplication, which rebuilds when the
 * current application context object changes, while the billing client uses plain lazy and so
 * lives once per process. The survey cached-data interactor is private and shared, so
 * surveyInteractor and startupInteractor use the same cache instance within one application.
 */
package di

import androidx.lifecycle.ProcessLifecycleOwner
import analytics.Analytics
import app.di.RestApiClientFactory
import app.survey.SurveyApi
import com.google.gson.Gson
import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.billing.BillingRepository
import com.server.auditor.ssh.client.billing.GoogleBillingClientLifecycle
import com.server.auditor.ssh.client.interactors.StartupInteractor
import com.server.auditor.ssh.client.interactors.survey.CustomerSurveyCachedDataInteractor
import com.server.auditor.ssh.client.interactors.survey.SurveyHelper
import com.server.auditor.ssh.client.interactors.survey.SurveyInteractor
import com.server.auditor.ssh.client.synchronization.SyncServiceHelper
import kotlinx.coroutines.Dispatchers

/** App-wide objects the main screen takes, made once on first use for the running application. */
object AppComponent {

    /** Like lazy, but made again when another application instance runs (each Robolectric test has its own). */
    private class PerApplication<T : Any>(private val create: () -> T) : kotlin.properties.ReadOnlyProperty<Any?, T> {
        private var application: Any? = null
        private var value: T? = null

        override fun getValue(thisRef: Any?, property: kotlin.reflect.KProperty<*>): T {
            val current = TermiusApplication.getTermiusAppContext()
            // Compares by identity, not equals, so any new application instance triggers create;
            // the old value is replaced, not reused.
            if (value == null || application !== current) {
                value = create()
                application = current
            }
            // value was set just above or on an earlier call, so it is non-null here.
            return value!!
        }
    }

    val observablePreferences: ObservablePreferences by PerApplication {
        ObservablePreferences(TermiusStorage.getInstance().preferences)
    }

    // Billing and surveys.

    /** The store connection, tied to the whole process, for the products and the purchases. */
    private val billingLifecycle: GoogleBillingClientLifecycle by lazy {
        GoogleBillingClientLifecycle(
            TermiusApplication.getTermiusAppContext(),
            ProcessLifecycleOwner.get().lifecycle,
            Analytics.getInstance()
        )
    }

    /**
     * productsApi and purchasesApi both return the one billingLifecycle instance and differ only
     * in name.
     */
    val productsApi: GoogleBillingClientLifecycle get() = billingLifecycle

    val purchasesApi: GoogleBillingClientLifecycle get() = billingLifecycle

    /** The server check of purchases; its client reads the API key on each call. */
    val billingRepository: BillingRepository by PerApplication {
        BillingRepository(RestApiClientFactory { TermiusStorage.getInstance().apiKey }, Dispatchers.IO)
    }

    private val surveyCachedDataInteractor: CustomerSurveyCachedDataInteractor by PerApplication {
        CustomerSurveyCachedDataInteractor(TermiusStorage.getInstance().insensitiveKeyValueRepository, Gson())
    }

    val surveyInteractor: SurveyInteractor by PerApplication {
        // One SyncServiceHelper is made per build and passed to both SurveyHelper and SurveyApi.
        val syncServiceHelper = SyncServiceHelper(TermiusApplication.getTermiusAppContext())
        SurveyInteractor(
            cachedDataInteractor = surveyCachedDataInteractor,
            surveyHelper = SurveyHelper(syncServiceHelper),
            surveyApi = SurveyApi(syncServiceHelper),
        )
    }

    /**
     * Reading this also builds surveyCachedDataInteractor if it does not exist yet.
     */
    val startupInteractor: StartupInteractor by PerApplication { StartupInteractor(surveyCachedDataInteractor) }
}
