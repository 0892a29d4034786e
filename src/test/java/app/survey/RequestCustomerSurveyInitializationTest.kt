package app.survey

import app.di.RestApiClientFactory
import app.notifications.CustomerSurveyRepository
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import syncserver.SyncApiServer

@RunWith(RobolectricTestRunner::class)
class RequestCustomerSurveyInitializationTest {

    private lateinit var server: SyncApiServer

    @Before
    fun startServer() {
        server = SyncApiServer().start()
        System.setProperty("sync.api.base_url", server.baseUrl)
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("sync.api.base_url")
    }

    @Test
    fun aSignedInUserAsksTheServerToOpenTheSurvey() {
        // The factory lambda supplies the credentials: an ApiKey here stands for a signed-in user,
        // while null in the second test stands for no sign-in.
        val factory = RestApiClientFactory { ApiKey("user@example.com", "key", "", "") }
        val result = RequestCustomerSurveyInitialization(CustomerSurveyRepository(factory, Dispatchers.IO))
            .initializeBlocking()

        assertEquals(RequestCustomerSurveyInitialization.Result.Success, result)
        // single fails unless exactly one request reached the initialize path, so a missing or
        // repeated call fails as well as a wrong HTTP method.
        assertEquals("POST", server.received.single { it.path == "/api/v1/customer-survey/initialize/" }.method)
    }

    @Test
    fun withoutSignInNothingIsSentAndTheRequestFails() {
        val result = RequestCustomerSurveyInitialization(CustomerSurveyRepository(RestApiClientFactory { null }, Dispatchers.IO))
            .initializeBlocking()

        assertEquals(RequestCustomerSurveyInitialization.Result.Failure, result)
        // An empty request log shows the Failure result is decided before any request is made, not
        // from a server answer.
        assertTrue(server.received.isEmpty())
    }
}
