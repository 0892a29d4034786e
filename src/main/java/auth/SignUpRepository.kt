/*
 * Keeps one SignInServer session across the two sign-up calls: start opens it and stores it in
 * session, and finish uses it and then closes it. start must succeed before finish; otherwise
 * finish reports ConnectionFailed without contacting the service. Both calls route their work
 * through call, which maps a SignUpRefused to Refused and any other exception to Failure.
 */
package auth

import signin.SignInServer
import unnamed.`Requests$FinalSignUpRequest` as FinalSignUpRequest
import unnamed.`Requests$InitialSignUpRequest` as InitialSignUpRequest
import unnamed.`Responses$InitialSignUpResponse` as InitialSignUpResponse
import unnamed.`Responses$SignUpErrorResponse` as SignUpErrorResponse
import java.io.IOException

/**
 * The two-step SRP sign-up over the sign-in service: [start] sends the e-mail (or the Firebase
 * token) and the check token and gets the salt and identifier; [finish] sends the verifier made
 * from them and the password. A refusal carries the service's error key and message.
 */
class SignUpRepository {

    sealed class Result {
        data class Challenge(val salt: String, val identifier: String) : Result()
        object Created : Result()
        data class Refused(val key: String, val message: String) : Result()
        object ConnectionFailed : Result()
        data class Failure(val exception: Exception) : Result()
    }

    /**
     * Set by start on connect and cleared by finish, whatever the outcome of finish.
     */
    private var session: SignInServer.Session? = null

    fun start(request: InitialSignUpRequest): Result {
        val current = try {
            SignInServer.connect(ADDRESS).also { session = it }
        } catch (e: IOException) {
            // A failed connect leaves session as it was.
            return Result.ConnectionFailed
        }
        return call {
            val response = InitialSignUpResponse.parseFrom(current.startSignUp(request.toByteArray()))
            Result.Challenge(response.salt, response.identifier)
        }
    }

    fun finish(request: FinalSignUpRequest): Result {
        val current = session ?: return Result.ConnectionFailed
        return call {
            current.finishSignUp(request.toByteArray())
            Result.Created
        }.also {
            current.close()
            session = null
        }
    }

    private fun call(block: () -> Result): Result = try {
        block()
    } catch (e: SignInServer.SignUpRefused) {
        // e.error is parsed as a SignUpErrorResponse to get the key and message the service sent
        // back.
        val error = SignUpErrorResponse.parseFrom(e.error)
        Result.Refused(error.key, error.message)
    } catch (e: Exception) {
        Result.Failure(e)
    }

    private companion object {
        const val ADDRESS = "signin"
    }
}
