/*
 * Turns the raw HTTP response of an e-mail check into an Answer, working on the given dispatcher.
 * read parses whichever body the response carries as a JSON object: the body on success, the error
 * body otherwise. A success becomes Checked, and a 400 with a readable message becomes Refused.
 * Everything else becomes Failed with the status code. message finds the readable text in the
 * error JSON.
 */
package repository

import app.di.RestApiClientFactory
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Reads the service's answer to the e-mail check of a sign-up: whether the e-mail has an account or
 * signs in with enterprise single sign-on, or why the check was refused.
 */
class SignUpRepository(
    apiKeyHolder: RestApiClientFactory,
    private val dispatcherProvider: CoroutineDispatcher,
    private val jsonProvider: Gson,
) {

    sealed class Answer {
        data class Checked(val accountExists: Boolean, val singleSignOn: Boolean) : Answer()
        data class Refused(val message: String) : Answer()
        data class Failed(val code: Int) : Answer()
    }

    suspend fun read(response: Response<ResponseBody>): Answer = withContext(dispatcherProvider) {
        // ResponseBody.string() consumes the stream, so each response's body is read exactly once,
        // here.
        val json = parse(if (response.isSuccessful) response.body() else response.errorBody())
        when {
            // A missing key counts as false. A success whose body is not a JSON object falls
            // through to the last branch, e.g. Failed(200).
            response.isSuccessful && json != null -> Answer.Checked(
                json.get("account_exists")?.asBoolean ?: false,
                json.get("sso")?.asBoolean ?: false
            )
            // A 400 whose JSON holds no usable message still ends as Failed(400).
            response.code() == 400 && json != null -> message(json)?.let { Answer.Refused(it) }
                ?: Answer.Failed(response.code())
            else -> Answer.Failed(response.code())
        }
    }

    /** The message of a refusal: "detail", or the first message given for a field. */
    private fun message(json: JsonObject): String? {
        // A primitive under "detail" wins over field errors; e.g.
        // {"detail":"Blocked","email":["Taken"]} gives "Blocked".
        json.get("detail")?.takeIf { it.isJsonPrimitive }?.let { return it.asString }
        // Otherwise the first field, in the JSON's order, that holds a non-empty array or a
        // primitive supplies the message; e.g. {"email":["Enter a valid e-mail."]} gives that
        // first array item.
        return json.entrySet().firstNotNullOfOrNull { (_, value) ->
            when {
                value.isJsonArray && value.asJsonArray.size() > 0 -> value.asJsonArray[0].asString
                value.isJsonPrimitive -> value.asString
                else -> null
            }
        }
    }

    /**
     * Gives null for a missing body and for text that does not parse as a JSON object, since
     * Gson's syntax errors are JsonParseExceptions.
     */
    private fun parse(body: ResponseBody?): JsonObject? = try {
        body?.string()?.let { jsonProvider.fromJson(it, JsonObject::class.java) }
    } catch (e: JsonParseException) {
        null
    }
}
