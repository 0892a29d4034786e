/*
 * Reads stored lock-screen settings to tell whether the pattern lock and the PIN locks are off.
 * Each check fetches a byte array from the app's key-value storage under a fixed key, with a fixed
 * fallback array as the default. It then compares that array with a marker string encoded by
 * Base64Encoder and turned into UTF-8 bytes.
 */
package sync.changepassword;

import android.content.Context;

import com.server.auditor.ssh.client.app.TermiusStorage;
import sync.encryption.Base64Encoder;
import storage.KeyValueStorage;

import java.util.Arrays;

public abstract class LockStateChecker {

    /**
     * Returns false only when the stored bytes equal the encoded marker and differ from the
     * fallback. A missing entry yields the fallback, so the result is true.
     */
    public static boolean isLockPatternDisabled(Context context) {
        KeyValueStorage storage = TermiusStorage.getInstance().getKeyValueStorage();
        String disableLockCode = "disabled_lock_pattern";
        byte[] disableLockPattern = new byte[]{-2, -2, -2, -2, -3};
        byte[] decodedLockCode = Base64Encoder.encodeLockPattern(disableLockCode).getBytes(kotlin.text.Charsets.UTF_8);
        byte[] lockCodeValue = storage.getByteArray("70696E5F73637265656E5F6C6F636B5F636F6465", disableLockPattern);

        return !Arrays.equals(lockCodeValue, decodedLockCode)
                || Arrays.equals(lockCodeValue, disableLockPattern);
    }

    /**
     * Uses the same rule as isLockPatternDisabled, with the PIN encoder, its own key and a
     * four-byte fallback.
     */
    private static boolean isPinCodeDisabled() {
            KeyValueStorage storage = TermiusStorage.getInstance().getKeyValueStorage();
            String disableLockCode = "disabled_pin_code";
            byte[] disableLockPattern = new byte[]{-1, -1, -1, -1};
            byte[] decodedLockCode = Base64Encoder.encodePinCode(disableLockCode).getBytes(kotlin.text.Charsets.UTF_8);
            byte[] lockCodeValue = storage.getByteArray("70696E5F73637265656E5F696E74656E745F636F6465",
                    disableLockPattern);

            return !Arrays.equals(lockCodeValue, decodedLockCode)
                    || Arrays.equals(lockCodeValue, disableLockPattern);

    }

    /**
     * Uses the same rule and fallback as isPinCodeDisabled, but with a separate storage key and
     * marker string.
     */
    private static boolean isSixDigitPinDisabled() {

            KeyValueStorage storage = TermiusStorage.getInstance().getKeyValueStorage();
            String disableLockCode = "disabled_pin_code_6_length";
            byte[] disableLockPattern = new byte[]{-1, -1, -1, -1};
            byte[] decodedLockCode = Base64Encoder.encodePinCode(disableLockCode).getBytes(kotlin.text.Charsets.UTF_8);
            byte[] lockCodeValue = storage.getByteArray("365F6C656E6774685F70696E5F636F6465", disableLockPattern);

            return !Arrays.equals(lockCodeValue, decodedLockCode)
                    || Arrays.equals(lockCodeValue, disableLockPattern);

    }

    /**
     * True when either PIN check is true. The second storage lookup runs only when the first check
     * returns false.
     */
    public static boolean isAnyPinDisabled(Context context) {
        return isPinCodeDisabled() || isSixDigitPinDisabled();
    }
}
