// Stand-in for Google Play services' FIDO2 API client (Fido2ApiClient of
// com.google.android.gms:play-services-fido), with a USB security key plugged in. There are no
// Play services here, so the library's client could reach no FIDO2 service; this class, found
// before the library's on the class path (Fido.getFido2ApiClient builds it), hands a registration
// to fido.SecurityKeyActivity, which does what the security key does, and answers the app's
// availability question with yes.
package com.google.android.gms.fido.fido2

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialCreationOptions
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import fido.SecurityKeyActivity

class Fido2ApiClient(context: Context) {

    private val context = context.applicationContext

    /** Whether FIDO2 credentials can be made here: yes, the security key is plugged in. */
    fun isUserVerifyingPlatformAuthenticatorAvailable(): Task<Boolean> = Tasks.forResult(true)

    /** The intent of the security key's registration screen for these options. */
    fun getRegisterPendingIntent(options: PublicKeyCredentialCreationOptions): Task<PendingIntent> {
        val intent = Intent(context, SecurityKeyActivity::class.java)
            .putExtra(SecurityKeyActivity.EXTRA_OPTIONS, options)
        return Tasks.forResult(
            PendingIntent.getActivity(
                context, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
    }
}
