package com.server.auditor.ssh.client.interactors

import android.content.Context
import app.di.PreferenceStore

/** Whether the what's-new information of this app version has been shown. */
class UpdateInfoInteractor(
    private val context: Context,
    private val preferenceStore: PreferenceStore,
)
