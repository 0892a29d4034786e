package oe

import app.di.RestApiClientFactory
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineDispatcher

/** Snippets on the sync API. */
class SnippetStore(
    private val restApiClientFactory: RestApiClientFactory,
    private val networkDispatcher: CoroutineDispatcher,
    private val gson: Gson,
)
