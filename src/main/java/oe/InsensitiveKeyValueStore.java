/*
 * Writes one account flag into the SharedPreferences handed in by the caller.
 */
package oe;

import android.content.SharedPreferences;

/**
 * Plain account flags kept in the insensitive key-value repository of the app storage.
 */
public class InsensitiveKeyValueStore {

    /**
     * Package-private, so classes in this package can read the same key.
     */
    static final String KEY_EXISTING_USER = "is_existing_user";

    private final SharedPreferences preferences;

    public InsensitiveKeyValueStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /** Whether the account that was just created belonged to a user who had signed in before. */
    public void saveExistingUserFlag(boolean existingUser) {
        // apply writes to disk asynchronously; the in-memory value changes at once.
        preferences.edit().putBoolean(KEY_EXISTING_USER, existingUser).apply();
    }
}
