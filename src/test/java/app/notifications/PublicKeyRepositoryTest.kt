/*
 * Stores a device public key through PublicKeyRepository and reads it back through
 * PublicKeysFetcher, using one signed-in factory for both. The SyncApiServer keeps what it
 * receives for the length of the test. A blank key is refused with the server's field message, so
 * exactly one key comes back. A factory with no ApiKey makes the fetch end in Error.
 */
package app.notifications

import app.di.RestApiClientFactory
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import syncserver.SyncApiServer

@RunWith(RobolectricTestRunner::class)
class PublicKeyRepositoryTest {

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
    fun aPublishedDeviceKeyIsFetchedForTheTeamAndABlankOneIsRefused() = runBlocking {
        val factory = RestApiClientFactory { ApiKey("member@example.com", "key", "", "") }
        val repository = PublicKeyRepository(factory, Dispatchers.IO)

        assertEquals(PublicKeyRepository.Result.Success, repository.storePublicKey("cHVibGljLWtleQ=="))
        // The refusal carries the server's message for the blank field; the two trailing fields
        // are null for this case.
        assertEquals(PublicKeyRepository.Result.BadRequestError("This field may not be blank.", null, null),
            repository.storePublicKey(" "))

        val fetched = PublicKeysFetcher(factory, Dispatchers.IO).fetchPublicKeys()
        assertEquals(listOf("cHVibGljLWtleQ=="),
            (fetched as PublicKeysFetcher.FetchResult.Success).teamPublicKeysByDevices.keys.values.toList())
        assertEquals(PublicKeysFetcher.FetchResult.Error, PublicKeysFetcher(RestApiClientFactory { null }, Dispatchers.IO).fetchPublicKeys())
    }
}
