package com.server.auditor.ssh.client.interactors.survey

import app.di.PreferenceStore
import com.google.gson.Gson

/** The customer survey data cached as JSON in the insensitive preferences. */
class CustomerSurveyCachedDataInteractor(
    private val preferenceStore: PreferenceStore,
    private val gson: Gson,
)
