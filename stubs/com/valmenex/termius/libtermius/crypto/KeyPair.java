// Stands in for the KeyPair of the app's missing native crypto library (libtermius); an X25519 pair.
package com.valmenex.termius.libtermius.crypto;

/** A public and a private X25519 key, 32 bytes each. */
public class KeyPair {
    private final byte[] publicKey;
    private final byte[] privateKey;

    public KeyPair(byte[] publicKey, byte[] privateKey) {
        this.publicKey = publicKey;
        this.privateKey = privateKey;
    }

    public byte[] getPublicKey() {
        return publicKey;
    }

    public byte[] getPrivateKey() {
        return privateKey;
    }
}
