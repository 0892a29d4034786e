package com.server.auditor.ssh.client.interactors

import android.content.Context
import app.di.PreferenceStore

/** Whether the what's-new information of this app version has been shown. */
class UpdateInfoInteractor(
    private val context: Context,
    private val preferenceStore: PreferenceStore,
) {

    /** FIDO2 security keys are offered only where the setting turns them on, as the hardware key storage is. */
    fun isFido2Available(): Boolean = preferenceStore.getBoolean("is_fido2_available", false)
}
