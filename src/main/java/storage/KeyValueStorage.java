/*
 * Wraps a SharedPreferences file so byte arrays can be stored as text. Reads and writes both use
 * NO_WRAP Base64, so a value read back equals the bytes written.
 */
package storage;

import android.content.SharedPreferences;
import android.util.Base64;

/**
 * Byte values under string keys (the callers pass their keys hex-encoded and keep them so). The
 * values are kept in their own preferences file, each byte array written as a Base64 string.
 */
public class KeyValueStorage {

    private final SharedPreferences preferences;

    public KeyValueStorage(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /** The stored bytes, or {@code defaultValue} when nothing is stored under the key. */
    public byte[] getBytes(String key, byte[] defaultValue) {
        // A null default tells a missing key apart from a stored empty array.
        String stored = preferences.getString(key, null);
        if (stored == null) {
            return defaultValue;
        }
        // Base64.decode throws IllegalArgumentException if the stored text is not valid Base64.
        return Base64.decode(stored, Base64.NO_WRAP);
    }

    /** Same as {@link #getBytes(String, byte[])}; both names are called. */
    public byte[] getByteArray(String key, byte[] defaultValue) {
        return getBytes(key, defaultValue);
    }

    /** Stores the bytes; a null value removes the key. */
    public void putBytes(String key, byte[] value) {
        if (value == null) {
            preferences.edit().remove(key).apply();
        } else {
            // apply writes to disk in the background, but the new value is readable at once.
            preferences.edit().putString(key, Base64.encodeToString(value, Base64.NO_WRAP)).apply();
        }
    }
}
