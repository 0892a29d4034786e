// Stands in for the key and ciphertext helpers of the app's missing native crypto library
// (libtermius); the work is done by BouncyCastle.
package com.valmenex.termius.libtermius.crypto;

import org.bouncycastle.crypto.params.X25519PrivateKeyParameters;

import java.security.SecureRandom;

public final class Utils {
    static final SecureRandom RANDOM = new SecureRandom();

    private Utils() {
    }

    /** A fresh X25519 key pair. */
    public static KeyPair generateKeyPair() {
        X25519PrivateKeyParameters privateKey = new X25519PrivateKeyParameters(RANDOM);
        return new KeyPair(privateKey.generatePublicKey().getEncoded(), privateKey.getEncoded());
    }

    /** A fresh 32-byte symmetric key. */
    public static byte[] generateEncryptionKey() {
        byte[] key = new byte[CryptoSystem.KEY_SIZE];
        RANDOM.nextBytes(key);
        return key;
    }

    /** The format version in the first byte of a ciphertext; -1 for an empty one. */
    public static int getVersionFromCiphertext(byte[] ciphertext) {
        return ciphertext == null || ciphertext.length == 0 ? -1 : ciphertext[0];
    }
}
