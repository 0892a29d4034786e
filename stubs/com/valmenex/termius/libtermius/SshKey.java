// Stands in for the SshKey value of the app's missing native key library (libtermius): a parsed or
// generated key pair as text, with its type code (see Keygen) and SHA256 fingerprint.
package com.valmenex.termius.libtermius;

public class SshKey {
    private final String privateKey;
    private final String publicKey;
    private final int type;
    private final String fingerprint;

    public SshKey(String privateKey, String publicKey, int type, String fingerprint) {
        this.privateKey = privateKey;
        this.publicKey = publicKey;
        this.type = type;
        this.fingerprint = fingerprint;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public int getType() {
        return type;
    }

    public String getFingerprint() {
        return fingerprint;
    }
}
