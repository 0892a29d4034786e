// Stand-in for the breached-password range lookup (the Have I Been Pwned "range" service, which is
// asked for the hash suffixes under a five-digit SHA-1 prefix). There is no such service here, so
// every lookup fails and the app tells the user the check went wrong.
package remote

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class HashRepository(private val dispatcher: CoroutineDispatcher) {

    /** The "SUFFIX:COUNT" lines under [prefix], or null when the service cannot be reached. */
    suspend fun getRange(prefix: String): List<String>? = withContext(dispatcher) { null }
}
