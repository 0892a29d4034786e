// Stand-in for the reCAPTCHA check of an e-mail sign-up (SafetyNet's verifyWithRecaptcha, which
// needs Google Play services and Google's servers). Neither is here, so every check fails and the
// sign-up reports an unexpected error.
package recaptcha

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object RecaptchaClientFactory {
    @JvmStatic
    fun getClient(activity: Activity): RecaptchaClient = RecaptchaClient()
}

class RecaptchaClient internal constructor() {
    fun verifyWithRecaptcha(siteKey: String): Task<RecaptchaTokenResponse> =
        Tasks.forException(IllegalStateException("reCAPTCHA is not available"))
}

class RecaptchaTokenResponse(val token: String?)
