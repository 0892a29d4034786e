// Stand-in for the reCAPTCHA check of an e-mail sign-up (SafetyNet's verifyWithRecaptcha, which
// needs Google Play services and Google's servers). There is no challenge to solve here: each check
// answers with a new single-use token, which the service stand-ins (stubs/signin, stubs/syncserver)
// verify with RecaptchaTokens.verify, as the real service asks Google's siteverify; a token that
// this stand-in did not hand out, or one used before, is refused.
package recaptcha

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

object RecaptchaClientFactory {
    @JvmStatic
    fun getClient(activity: Activity): RecaptchaClient = RecaptchaClient()
}

class RecaptchaClient internal constructor() {
    fun verifyWithRecaptcha(siteKey: String): Task<RecaptchaTokenResponse> =
        Tasks.forResult(RecaptchaTokenResponse(RecaptchaTokens.issue(siteKey)))
}

class RecaptchaTokenResponse(val token: String?)

/** The tokens handed out and not yet verified (the siteverify side of the stand-in). */
object RecaptchaTokens {
    private val issued = ConcurrentHashMap.newKeySet<String>()

    internal fun issue(siteKey: String): String = "$siteKey.${UUID.randomUUID()}".also { issued.add(it) }

    /** True once for each token this stand-in handed out. */
    @JvmStatic
    fun verify(token: String): Boolean = issued.remove(token)
}
