// Stands in for the CryptoSystem of the app's missing native crypto library (libtermius): one
// symmetric key that encrypts and decrypts, with the library's error-code reporting. The cipher is
// BouncyCastle's ChaCha20-Poly1305.
package com.valmenex.termius.libtermius.crypto;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.modes.ChaCha20Poly1305;
import org.bouncycastle.crypto.params.AEADParameters;
import org.bouncycastle.crypto.params.KeyParameter;

import java.util.Arrays;

/**
 * Ciphertexts are {@code [4][1][12-byte nonce][ciphertext and 16-byte tag]}: format version 4,
 * algorithm 1. After each call {@link #getLastError()} is 0 on success or one of the ERROR_ codes.
 */
public class CryptoSystem {
    public static final int ERROR_NONE = 0;
    /** The system has no usable key: key set-up failed or it was disposed. */
    public static final int ERROR_NO_KEY = 1;
    /** The ciphertext is too short or not of format version 4, algorithm 1. */
    public static final int ERROR_BAD_FORMAT = 2;
    /** The ciphertext does not authenticate under this key (a wrong key or altered data). */
    public static final int ERROR_AUTHENTICATION = 3;

    static final int KEY_SIZE = 32;
    static final byte VERSION = 4;
    static final byte ALGORITHM = 1;
    private static final int NONCE_SIZE = 12;
    private static final int TAG_BITS = 128;
    private static final int HEADER_SIZE = 2 + NONCE_SIZE;

    private byte[] key;
    private int lastError;

    CryptoSystem(byte[] key, int error) {
        this.key = key;
        this.lastError = key == null && error == ERROR_NONE ? ERROR_NO_KEY : error;
    }

    public byte[] encrypt(byte[] message) {
        if (key == null || message == null) {
            lastError = ERROR_NO_KEY;
            return null;
        }
        byte[] nonce = new byte[NONCE_SIZE];
        Utils.RANDOM.nextBytes(nonce);
        ChaCha20Poly1305 cipher = new ChaCha20Poly1305();
        cipher.init(true, new AEADParameters(new KeyParameter(key), TAG_BITS, nonce));
        byte[] out = new byte[HEADER_SIZE + cipher.getOutputSize(message.length)];
        out[0] = VERSION;
        out[1] = ALGORITHM;
        System.arraycopy(nonce, 0, out, 2, NONCE_SIZE);
        try {
            int length = cipher.processBytes(message, 0, message.length, out, HEADER_SIZE);
            cipher.doFinal(out, HEADER_SIZE + length);
        } catch (InvalidCipherTextException e) {
            lastError = ERROR_BAD_FORMAT;
            return null;
        }
        lastError = ERROR_NONE;
        return out;
    }

    public byte[] decrypt(byte[] ciphertext) {
        if (key == null) {
            lastError = ERROR_NO_KEY;
            return null;
        }
        if (ciphertext == null || ciphertext.length < HEADER_SIZE + TAG_BITS / 8
                || ciphertext[0] != VERSION || ciphertext[1] != ALGORITHM) {
            lastError = ERROR_BAD_FORMAT;
            return null;
        }
        ChaCha20Poly1305 cipher = new ChaCha20Poly1305();
        cipher.init(false, new AEADParameters(new KeyParameter(key), TAG_BITS,
                Arrays.copyOfRange(ciphertext, 2, HEADER_SIZE)));
        byte[] out = new byte[cipher.getOutputSize(ciphertext.length - HEADER_SIZE)];
        try {
            int length = cipher.processBytes(ciphertext, HEADER_SIZE, ciphertext.length - HEADER_SIZE, out, 0);
            cipher.doFinal(out, length);
        } catch (InvalidCipherTextException e) {
            lastError = ERROR_AUTHENTICATION;
            return null;
        }
        lastError = ERROR_NONE;
        return out;
    }

    public int getLastError() {
        return lastError;
    }

    /** The last error, after which the key is wiped. */
    public int getLastErrorAndDispose() {
        int error = lastError;
        dispose();
        return error;
    }

    /** Wipes the key; later calls fail with {@link #ERROR_NO_KEY}. */
    public void dispose() {
        if (key != null) {
            Arrays.fill(key, (byte) 0);
            key = null;
        }
    }
}
