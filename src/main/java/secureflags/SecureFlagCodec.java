/*
 * encode hashes the text key:value, with the boolean written as true or false. matches recomputes
 * that hash and compares it with a stored string, so nothing is ever decoded.
 */
package secureflags;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Encodes a boolean flag for secure storage: the hex SHA-256 of the storage key and the value, so
 * the stored form differs per key and does not show the value. The key is used as an opaque string.
 */
public final class SecureFlagCodec {

    private SecureFlagCodec() {
    }

    public static String encode(boolean value, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // e.g. key "pin" and value true hash the UTF-8 bytes of "pin:true".
            byte[] hash = digest.digest((key + ":" + value).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Masking with 0xff turns the signed byte into 0 to 255, so %02x prints two
                // digits, 64 hex characters in all.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide SHA-256, so this is not expected in practice.
            throw new IllegalStateException(e);
        }
    }

    /** True when the stored string is the encoding of the given value under the key. */
    public static boolean matches(String stored, String key, boolean value) {
        // A null stored value never matches.
        return stored != null && stored.equals(encode(value, key));
    }
}
