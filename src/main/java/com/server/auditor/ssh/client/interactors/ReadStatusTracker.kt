package com.server.auditor.ssh.client.interactors

import app.di.PreferenceStore
import com.google.gson.Gson

/** Which items the user has read, kept as JSON in the insensitive preferences. */
class ReadStatusTracker(
    private val preferenceStore: PreferenceStore,
    private val gson: Gson,
)
