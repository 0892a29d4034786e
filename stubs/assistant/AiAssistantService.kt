// Stand-in for the AI script assistant endpoint, which cannot be had here. It calls no server: it
// answers each request on the given dispatcher with a plain shell script that echoes the request
// back, or with the error a test has set in failWith.
package assistant

import com.google.gson.Gson
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** What the service would reach its endpoint with: the app's API client, a dispatcher, Gson. */
class AiServiceConfig(
    val apiClientFactory: Any?,
    val dispatcher: CoroutineDispatcher,
    val gson: Gson,
)

class AiAssistantService(private val config: AiServiceConfig, private val callback: Callback) {

    interface Callback {
        fun onAiError(error: String)

        fun onAiResult(result: String, request: String)
    }

    private val scope = CoroutineScope(SupervisorJob() + config.dispatcher)

    fun generateScript(request: String, osType: String, transportType: String, hostname: String) {
        scope.launch {
            val error = failWith
            when {
                error != null -> callback.onAiError(error)
                request.isBlank() -> callback.onAiError("The request is empty")
                else -> callback.onAiResult(scriptFor(request, osType, transportType, hostname), request)
            }
        }
    }

    private fun scriptFor(request: String, osType: String, transportType: String, hostname: String): String {
        val quoted = request.replace("'", "'\\''")
        return "# $osType over $transportType on $hostname\necho '$quoted'"
    }

    companion object {
        /** When set, every request fails with this error, as the endpoint would report it. */
        @JvmStatic
        var failWith: String? = null
    }
}
