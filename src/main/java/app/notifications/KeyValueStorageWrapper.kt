package app.notifications

import storage.KeyValueStorage

/** Holds the app's key-value storage for the session interactor. */
class KeyValueStorageWrapper(private val keyValueStorage: KeyValueStorage)
