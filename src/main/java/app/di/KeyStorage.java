package app.di;

import com.server.auditor.ssh.client.synchronization.api.models.ApiKey;

import javax.crypto.SecretKey;

/** Where the encryption key manager reads and keeps the account's API key and encryption keys. */
public interface KeyStorage {
    ApiKey getApiKey();

    byte[] getPublicKey();

    void setPublicKey(byte[] publicKey);

    byte[] getPrivateKey();

    void setPrivateKey(byte[] privateKey);

    /** The personal encryption key, as stored: encrypted for the personal key pair. */
    byte[] getPersonalEncryptionKey();

    void setEncryptedPersonalKey(byte[] encryptedPersonalKey);

    void setEncryptedPrivateKey(String encodedEncryptedPrivateKey);

    /** The public half of the key pair that opens the team encryption key: the user's own. */
    byte[] getTeamPublicKey();

    /** Keeps the public key the team encryption key was encrypted with (read as the member public key). */
    void setTeamPublicKey(byte[] teamPublicKey);

    /** The private key that opens the team encryption key: the user's own. */
    byte[] getTeamPrivateKey();

    /** The public key of the member who encrypted the team key for this user. */
    byte[] getMemberPublicKey();

    Integer getTeamKeyId();

    boolean doesNeedMemberKeyPull();

    boolean doesNeedTeamKeyFetch();

    void setMustResync(boolean mustResync);

    void setEncryptionSecretKey(SecretKey secretKey);

    void setHmacSecretKey(SecretKey secretKey);

    /** The personal private key as last encrypted with the master password (Base64). */
    String getEncodedPersonalKeySet();
}
