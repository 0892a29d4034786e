/*
 * Encrypts data with the key pair held in storage. It returns null instead of throwing when either
 * stored key is missing, when the crypto library reports a nonzero error, or when it returns no
 * output.
 */
package com.server.auditor.ssh.client.repositories.team;

import com.valmenex.termius.libtermius.crypto.Crypto;
import com.valmenex.termius.libtermius.crypto.CryptoSystem;
import com.valmenex.termius.libtermius.crypto.KeyPair;
import com.server.auditor.ssh.client.app.TermiusStorage;

public abstract class TeamKeyEncryptor {
    public static final byte[] encrypt(byte[] data, TermiusStorage termiusStorage) {
        return encryptWithStoredKeyPair(data, termiusStorage);
    }

    private static final byte[] encryptWithStoredKeyPair(byte[] data, TermiusStorage termiusStorage) {
        byte[] publicKey = termiusStorage.getPublicKey();
        byte[] privateKey = termiusStorage.getPrivateKey();
        if (publicKey == null || privateKey == null) {
            return null;
        }
        CryptoSystem cryptoSystem = Crypto.Systems.FromKeyPair(new KeyPair(publicKey, privateKey));
        byte[] result = cryptoSystem.encrypt(data);
        // The error code is read after encrypt because it reports the outcome of that call. Any
        // nonzero code discards the result even if bytes came back.
        if (cryptoSystem.getLastErrorAndDispose() != 0 || result == null) {
            return null;
        }
        return result;
    }
}
