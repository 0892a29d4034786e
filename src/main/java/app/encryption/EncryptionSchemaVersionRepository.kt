package app.encryption

import app.di.PreferenceStore

/** The encryption schema version the account's data uses ("v5" is the new scheme), as stored. */
class EncryptionSchemaVersionRepository(private val preferences: PreferenceStore) {

    fun getVersion(): String? = preferences.getString("encryption_schema_version", null)
}
