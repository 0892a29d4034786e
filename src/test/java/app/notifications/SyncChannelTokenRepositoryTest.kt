/*
 * Asks CentrifugeTokenRepository for a connection token and SyncChannelTokenRepository for the
 * tokens of one client's channels. Both run against a SyncApiServer whose address is set in the
 * sync.api.base_url system property before each test and cleared after it. The two repositories
 * share one factory, so the signed-in case can compare the channel's token with the connection
 * token.
 */
package app.notifications

import app.di.RestApiClientFactory
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import syncserver.SyncApiServer

/** The live-sync channel tokens: fetched from the sync server when signed in, a failure when not. */
@RunWith(RobolectricTestRunner::class)
class SyncChannelTokenRepositoryTest {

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

    /**
     * JUnit builds a fresh instance for every test method, so this factory is rebuilt each time;
     * it always supplies the same fixed ApiKey.
     */
    private val signedIn = RestApiClientFactory { ApiKey("owner@example.com", "key", "", "") }

    @Test
    fun signedInTheConnectionAndChannelTokensComeFromTheServer() = runBlocking {
        val token = CentrifugeTokenRepository(signedIn, Dispatchers.IO).fetchCentrifugeToken()
        val channels = SyncChannelTokenRepository(signedIn, Dispatchers.IO).fetchChannelTokens("client-7")

        assertTrue(token is CentrifugeTokenRepository.TokenResult.Success)
        val list = (channels as SyncChannelTokenRepository.ChannelTokenResult.Success).channels.channels
        // The channel name is the client id after the $sync: prefix; the backslash only stops
        // Kotlin from reading $sync as a string template.
        assertEquals("\$sync:client-7", list.single().channel)
        assertEquals((token as CentrifugeTokenRepository.TokenResult.Success).centrifugeToken.token, list.single().token)
        // The client id reaches the server in the body of the subscribe request, not only in the
        // channel name that comes back.
        assertTrue(server.received.single { it.path == "/api/v1/centrifugo/subscribe/" }.body.contains("client-7"))
    }

    @Test
    fun signedOutNothingIsAskedAndBothFail() = runBlocking {
        val signedOut = RestApiClientFactory { null }

        assertEquals(CentrifugeTokenRepository.TokenResult.UnknownError,
            CentrifugeTokenRepository(signedOut, Dispatchers.IO).fetchCentrifugeToken())
        assertEquals(SyncChannelTokenRepository.ChannelTokenResult.Failure,
            SyncChannelTokenRepository(signedOut, Dispatchers.IO).getChannelTokens("client-7"))
        assertTrue(server.received.isEmpty())
    }
}
