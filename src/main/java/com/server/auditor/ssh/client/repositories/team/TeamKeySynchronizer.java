/*
 * Decides during a sync whether the account has a usable team encryption key, and creates one on
 * the server when none exists and creation is allowed. syncTeamKey first requires a team, then
 * checks the server's public key against the stored team owner key. Only after that does it fetch
 * the encrypted team key, either decrypting it through the validation repository or generating,
 * encrypting and posting a new one. Failure paths clear the "key_account_has_team_key" flag and
 * end the sync by clearing "sync_in_progress" and posting false to the live data. All requests
 * block on execute, so callers must run this on a background thread.
 */
package com.server.auditor.ssh.client.repositories.team;

import androidx.lifecycle.MutableLiveData;

import com.valmenex.termius.libtermius.crypto.KeyPair;
import com.valmenex.termius.libtermius.crypto.Utils;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.synchronization.retrofit.EncryptedEncryptionKey;
import com.server.auditor.ssh.client.synchronization.retrofit.EncryptedPersonalKeySet;
import com.server.auditor.ssh.client.synchronization.retrofit.NewEncryptedEncryptionKey;
import com.server.auditor.ssh.client.synchronization.retrofit.SyncRestInterface;

import java.io.IOException;

import analytics.Analytics;
import sync.encryption.EncryptionKeyManager;
import sync.encryption.KeyGenerator;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import logging.ErrorLogger;
import app.di.PreferenceStore;
import retrofit2.Response;

public final class TeamKeySynchronizer {
    public static final Companion Companion = new Companion(null);
    public static final int KEY_SIZE = 8;
    private final TeamKeyValidationRepository keyValidationRepository;
    private final PreferenceStore sharedPreferences;
    /**
     * This class only ever posts false to it, using postValue so the call works from the
     * background thread running the requests.
     */
    private final MutableLiveData syncInProgressLiveData;
    private final TermiusStorage termiusStorage;

    public TeamKeySynchronizer(PreferenceStore sharedPreferences,
                               MutableLiveData syncInProgressLiveData,
                               TermiusStorage termiusStorage,
                               TeamKeyValidationRepository keyValidationRepository) {
        Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
        Intrinsics.checkNotNullParameter(syncInProgressLiveData, "syncInProgressLiveData");
        Intrinsics.checkNotNullParameter(termiusStorage, "termiusStorage");
        Intrinsics.checkNotNullParameter(keyValidationRepository, "keyValidationRepository");
        this.sharedPreferences = sharedPreferences;
        this.syncInProgressLiveData = syncInProgressLiveData;
        this.termiusStorage = termiusStorage;
        this.keyValidationRepository = keyValidationRepository;
    }

    /**
     * Only a 404 Not Found is logged; other failing codes pass silently.
     */
    private final void logMissingEncryptionKey(int httpCode) {
        if (httpCode == 404) {
            ErrorLogger.INSTANCE.logError("Encryption key does not exist");
        }
    }

    /**
     * Returns true only for a successful response whose body has a non-empty public key. A
     * non-success response goes on to the 404 logging.
     */
    private final boolean hasPersonalKeySet(Response<EncryptedPersonalKeySet> response) {
        boolean result;
        EncryptedPersonalKeySet body = response.body();
        if (response.isSuccessful()) {
            if (body != null) {
                CharSequence publicKey = body.getPublicKey();
                if (publicKey != null && publicKey.length() > 0) {
                    result = true;
                    return result;
                }
            }
            result = false;
            return result;
        }
        logMissingEncryptionKey(response.code());
        return false;
    }

    private final boolean hasEncryptedTeamKey(Response<EncryptedEncryptionKey> response) {
        boolean result;
        EncryptedEncryptionKey body = response.body();
        if (response.isSuccessful()) {
            // All three must hold: a body, a non-empty encrypted key, and a non-empty public key
            // for the sender it was encrypted with.
            if (!(body == null || body.getEncryptedKey().length() <= 0 || body.getEncryptedWith().getPublicKey().length() <= 0)) {
                result = true;
                return result;
            }
            result = false;
            return result;
        }
        logMissingEncryptionKey(response.code());
        return false;
    }

    /**
     * Generates a fresh team key, encrypts it with the stored key pair and posts it as Base64 for
     * the owner. On success it records the stored public key as the team owner key and returns the
     * encrypted bytes. A 400 instead reads the server's key and returns its decoded encrypted
     * bytes. Any other outcome, including a failed local encryption, returns null.
     */
    private final byte[] postEncryptionKey(int ownerId, SyncRestInterface syncRestInterface, final KeyGenerator keyMaterialSource) throws IOException {
        byte[] teamKey = keyMaterialSource.generateEncryptionKey();
        byte[] encodedPrivateKey = this.termiusStorage.getPublicKey();
        byte[] key = TeamKeyEncryptor.encrypt(teamKey, this.termiusStorage);
        byte[] keyResult = null;
        if (key != null) {
            Response<EncryptedEncryptionKey> response = syncRestInterface.postTeamEncryptionKey(new NewEncryptedEncryptionKey(ownerId, EncryptionKeyManager.Base64Codec.encodeBase64(key))).execute();
            if (response.isSuccessful()) {
                Analytics.getInstance().reportTeamEncryptionKeyCreated();
                // Saving the owner key here is what lets syncPersonalKeySet match the server's
                // public key on later syncs.
                this.termiusStorage.setTeamOwnerPublicKey(encodedPrivateKey);
                keyResult = key;
            } else if (response.code() == 400) {
                // The server already has a key: use that one instead.
                Response<EncryptedEncryptionKey> encryptedKeyResponse = syncRestInterface.getTeamEncryptionKey().execute();
                if (encryptedKeyResponse.isSuccessful()) {
                    EncryptedEncryptionKey body = encryptedKeyResponse.body();
                    String teamTeamKeyBase64 = body != null ? body.getEncryptedKey() : null;
                    // An empty or missing key in the follow-up read leaves the result null and
                    // leaves the stored owner key unchanged.
                    if (teamTeamKeyBase64 != null && teamTeamKeyBase64.length() > 0) {
                        this.termiusStorage.setTeamOwnerPublicKey(encodedPrivateKey);
                        return EncryptionKeyManager.Base64Codec.decodeBase64(teamTeamKeyBase64);
                    }
                }
            }
        }
        return keyResult;
    }

    private final void finishSync() {
        // In this class it runs only through resetTeamKey, so successful paths leave clearing the
        // progress flag to the caller.
        this.sharedPreferences.edit().putBoolean("sync_in_progress", false).apply();
        this.syncInProgressLiveData.postValue(Boolean.FALSE);
    }

    private final byte[] resetTeamKey() {
        // Marks the account as having no team key before ending the sync; callers ignore the null
        // it returns.
        this.sharedPreferences.edit().putBoolean("key_account_has_team_key", false).apply();
        finishSync();
        return null;
    }

    private final boolean syncPersonalKeySet(SyncRestInterface syncRestInterface) throws IOException {
        Response<EncryptedPersonalKeySet> personalKeySetResponse = syncRestInterface.getPersonalKeySet().execute();
        // Fails fast if execute returned no response.
        Intrinsics.checkNotNull(personalKeySetResponse);
        boolean verified = false;
        if (hasPersonalKeySet(personalKeySetResponse)) {
            EncryptedPersonalKeySet body = personalKeySetResponse.body();
            if (body != null) {
                try {
                    // Throws when the server key differs from the stored owner key. If no owner
                    // key is stored, it only logs, so verification still passes.
                    this.keyValidationRepository.verifyTeamOwnerPublicKey(body.getPublicKey());
                    verified = true;
                    return verified;
                } catch (Exception e) {
                    return verified;
                }
            }
        }
        return verified;
    }

    private final KeyValidationResult fetchTeamKey(SyncRestInterface syncRestInterface) throws IOException {
        KeyValidationResult teamKey;
        Response<EncryptedEncryptionKey> encryptedKeyResponse = syncRestInterface.getTeamEncryptionKey().execute();
        Intrinsics.checkNotNull(encryptedKeyResponse);
        // This branch is reached both when the server has no key and when the request failed, so a
        // failed read can lead to posting a new key.
        if (!hasEncryptedTeamKey(encryptedKeyResponse)) {
            // With creation disabled or no owner id, the account is treated as valid without a key
            // and nothing is reset.
            if (this.termiusStorage.isTeamKeyCreationDisabled()) {
                return KeyValidationResult.Companion.validWithoutKey();
            }
            Number ownerId = this.termiusStorage.getOwnerId();
            if (ownerId == null) {
                return KeyValidationResult.Companion.validWithoutKey();
            }
            // The generator is built for each call from the crypto utils, and postEncryptionKey
            // uses only its encryption-key method.
            byte[] keyFromPost = postEncryptionKey(ownerId.intValue(), syncRestInterface, new KeyGenerator() {
                @Override
                public KeyPair generateKeyPair()
                {
                    KeyPair pair = Utils.generateKeyPair();
                    Intrinsics.checkNotNullExpressionValue(pair, "generateKeyPair(...)");
                    return pair;
                }

                @Override
                public byte[] generateEncryptionKey()
                {
                    byte[] key = Utils.generateEncryptionKey();
                    Intrinsics.checkNotNullExpressionValue(key, "generateEncryptionKey(...)");
                    return key;
                }
            });
            // A null post result is not treated as an error here; it still yields valid without a
            // key.
            if (keyFromPost != null) {
                return KeyValidationResult.Companion.validWithKey(keyFromPost);
            }
            return KeyValidationResult.Companion.validWithoutKey();
        }
        EncryptedEncryptionKey encryptedKeyBody = encryptedKeyResponse.body();
        // hasEncryptedTeamKey already required a body, so this branch is not expected for the same
        // response.
        if (encryptedKeyBody == null) {
            return KeyValidationResult.Companion.reloginRequiredNoKey();
        }
        byte[] myPrivateKey = this.termiusStorage.getMemberPrivateKey();
        byte[] encryptedTeamKey = EncryptionKeyManager.Base64Codec.decodeBase64(encryptedKeyBody.getEncryptedKey());
        try {
            // If decryption returns null, the team key flag is cleared and the sync ended before
            // asking for relogin. If it throws, relogin is asked for without clearing anything.
            byte[] key = this.keyValidationRepository.decryptTeamKey(encryptedKeyBody, myPrivateKey, encryptedTeamKey);
            if (key != null) {
                teamKey = KeyValidationResult.Companion.validWithKey(key);
            } else {
                resetTeamKey();
                teamKey = KeyValidationResult.Companion.reloginRequiredNoKey();
            }
            return teamKey;
        } catch (Exception e) {
            return KeyValidationResult.Companion.reloginRequiredNoKey();
        }
    }

    public final KeyValidationResult syncTeamKey(SyncRestInterface restInterface) throws IOException {
        Intrinsics.checkNotNullParameter(restInterface, "restInterface");
        // Without a team no request is made, and the result does not ask for a relogin.
        if (!this.termiusStorage.hasTeam()) {
            return KeyValidationResult.Companion.invalidNoKey();
        }
        // The team key is fetched only after the server's public key matched the stored owner key,
        // or no owner key was stored.
        if (syncPersonalKeySet(restInterface)) {
            return fetchTeamKey(restInterface);
        }
        // A failed verification clears the team key flag, ends the sync and asks the user to sign
        // in again.
        resetTeamKey();
        return KeyValidationResult.Companion.reloginRequired();
    }

    /**
     * Holds no members; the marker constructor only delegates so the static field can be created.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
