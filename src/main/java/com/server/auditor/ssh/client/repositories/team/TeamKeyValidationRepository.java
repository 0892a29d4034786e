/*
 * Checks team key material received from the server against what the device stores.
 * verifyTeamOwnerPublicKey compares the server's owner public key with the stored one and throws
 * on a mismatch. decryptTeamKey validates the encrypted team key using the sender's public key and
 * the member private key, and records in preferences that the account has a team key when that
 * succeeds. The no-argument constructor falls back to the shared storage instance and its
 * key-value repository.
 */
package com.server.auditor.ssh.client.repositories.team;

import com.valmenex.termius.libtermius.crypto.Crypto;
import com.valmenex.termius.libtermius.crypto.CryptoSystem;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.synchronization.retrofit.EncryptedEncryptionKey;

import sync.encryption.EncryptionKeyManager;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import logging.ErrorLogger;
import app.di.PreferenceStore;
import kotlin.text.StringsKt;

public final class TeamKeyValidationRepository {
    public static final Companion Companion = new Companion(null);
    public static final int KEY_SIZE = 8;
    private final PreferenceStore sharedPreferences;
    private final TermiusStorage termiusStorage;

    public TeamKeyValidationRepository() {
        // Mask 3 sets both bits, so both dependencies come from the shared storage instance.
        this(null, null, 3, null);
    }

    public TeamKeyValidationRepository(TermiusStorage termiusStorage,
                                       PreferenceStore sharedPreferences) {
        Intrinsics.checkNotNullParameter(termiusStorage, "termiusStorage");
        Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
        this.termiusStorage = termiusStorage;
        this.sharedPreferences = sharedPreferences;
    }

    public TeamKeyValidationRepository(TermiusStorage termiusStorage, PreferenceStore sharedPreferences, int mask, DefaultConstructorMarker marker) {
        // Bit 1 replaces the storage argument with the default, and bit 2 replaces the preferences
        // argument. A mask of 2 keeps the given storage but still takes preferences from the
        // shared instance.
        this((mask & 1) != 0 ? TermiusStorage.getInstance() : termiusStorage, (mask & 2) != 0 ? TermiusStorage.getInstance().getInsensitiveKeyValueRepository() : sharedPreferences);
    }

    public final void verifyTeamOwnerPublicKey(String publicKeyFromServer) {
        Intrinsics.checkNotNullParameter(publicKeyFromServer, "publicKeyFromServer");
        byte[] ownerPublicKey = this.termiusStorage.getTeamOwnerPublicKey();
        // A missing stored key is logged but not treated as a mismatch, so the method returns
        // normally.
        if (ownerPublicKey == null) {
            ErrorLogger.INSTANCE.logError("Public Team Owner key does not exist in storage");
        } else if (!Intrinsics.areEqual(publicKeyFromServer, StringsKt.trim((CharSequence) EncryptionKeyManager.Base64Codec.encodeBase64(ownerPublicKey)).toString())) {
            ErrorLogger.INSTANCE.logError("Public Team Owner key is not correct");
            throw new IllegalStateException("Public Team Owner key is not correct");
        }
    }

    // Checks the encrypted team key against the sender's public key; returns it unchanged on success.
    public final byte[] decryptTeamKey(EncryptedEncryptionKey encryptedEncryptionKey, byte[] privateKey, byte[] encryptedTeamKey) {
        Intrinsics.checkNotNullParameter(encryptedEncryptionKey, "encryptedEncryptionKey");
        Intrinsics.checkNotNullParameter(encryptedTeamKey, "encryptedTeamKey");
        byte[] teamKeyBytes = null;
        try {
            // Creating the member system and reading its error code is the whole check, and the
            // system is not used for anything else. privateKey is passed through without a null
            // check.
            CryptoSystem decryptor = Crypto.Systems.ForMember(EncryptionKeyManager.Base64Codec.decodeBase64(encryptedEncryptionKey.getEncryptedWith().getPublicKey()), privateKey, encryptedTeamKey);
            int errorCode = decryptor.getLastErrorAndDispose();
            if (errorCode != 0) {
                ErrorLogger.INSTANCE.logError("Error during key verification. Error code: " + errorCode);
            } else {
                // This is the flag TeamKeySynchronizer clears in resetTeamKey, and it is set only
                // when the error code is zero.
                this.sharedPreferences.edit().putBoolean("key_account_has_team_key", true).apply();
                teamKeyBytes = encryptedTeamKey;
            }
        } catch (Exception e) {
            // Any exception, such as bad Base64 or a library failure, is logged under this message
            // and yields null instead of propagating.
            ErrorLogger.INSTANCE.logError("Public Team Owner key is not correct");
        }
        return teamKeyBytes;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
