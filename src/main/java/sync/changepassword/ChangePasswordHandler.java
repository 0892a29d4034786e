/*
 * Runs a password change for the signed-in account as a chain of requests to the sync service
 * helper, with each reply coming back through onServiceCallback and routed by its "bundle_action"
 * string. start() registers this object as a receiver, snapshots the stored salts and keys, and
 * sends the first request. Accounts with device auth go straight to regenerating the crypto spec;
 * others fetch all history first, and a 200 reply to that triggers the regeneration. After the
 * regeneration, new keys are derived from the new salt, and then either a device-auth request or a
 * full change-password payload of re-encrypted items is sent. Handlers that end the flow
 * unregister the receiver and report to the ChangePasswordCallbacks listener, and several failure
 * paths first write the snapshot back to storage.
 */
package sync.changepassword;

import android.os.Bundle;

import apikeys.ApiKeyStorage;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusApplication;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.database.adapters.AdapterInterface;
import com.server.auditor.ssh.client.database.models.SyncableModel;
import com.server.auditor.ssh.client.synchronization.api.adapters.ChangePasswordConverters;
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey;
import com.server.auditor.ssh.client.synchronization.api.models.changepassword.ChangePasswordModel;
import com.server.auditor.ssh.client.synchronization.api.models.user.errormodels.UserLoginErrorModel;
import com.server.auditor.ssh.client.synchronization.handleresponse.SyncCallbackResultReceiver;
import com.server.auditor.ssh.client.synchronization.retrofit.EncryptedPersonalKeySetRequest;
import app.di.AdapterLocator;
import sync.encryption.Base64Encoder;
import sync.encryption.EncryptionKeyManager;
import sync.encryption.Encryptor;
import sync.encryption.EncryptionKeyProvider;
import logging.ErrorLogger;
import model.DatabaseModel;
import storage.KeyValueStorage;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.crypto.SecretKey;

public class ChangePasswordHandler implements SyncCallbackResultReceiver {

    /**
     * New salt given to start(). It is base64-encoded into the payload and passed to key
     * initialisation and to the device-auth request.
     */
    private byte[] salt;
    /**
     * New HMAC salt from start(). It goes everywhere salt goes.
     */
    private byte[] hmacSalt;
    /**
     * Username from start(). It is sent with the device-auth request and passed as the first
     * argument when the change-password payload is built.
     */
    private String username;
    /**
     * Base64 salts that were stored before the change, captured by start(). saveKeySalts writes
     * them back into the API key so that a failed change keeps the old salts.
     */
    private String base64Salt;
    private String base64HmacSalt;
    /**
     * Keys captured by loadKeys() before onRegenerateCryptoSpecsResult clears the stored copies.
     * saveKeySalts restores storage from these fields.
     */
    private SecretKey cryptoKey;
    private SecretKey hmacKey;

    /**
     * Encrypts every converted item before it is added to the payload. It is built once, from the
     * API key held in storage when this handler is constructed.
     */
    private final Encryptor apiClient;
    /**
     * Receives the outcome. detach() sets it to null, and only some result paths check for null
     * before calling it.
     */
    private ChangePasswordCallbacks listener;

    /**
     * Builds the encryptor with a new key manager. Registering for callbacks is left to start().
     */
    public ChangePasswordHandler(ChangePasswordCallbacks listener) {
        this.apiClient = new Encryptor(new EncryptionKeyProvider(new EncryptionKeyManager()),
                TermiusStorage.getInstance().getApiKey());
        this.listener = listener;
    }

    /**
     * Handles the reply to retrieveAllHistory. On 200 it asks for crypto spec regeneration and
     * keeps listening. Any other code, for example 0 or 400, ends the flow through
     * handleChangePasswordResult without restoring the snapshot.
     */
    private void onRegenerateCryptoSpecResult(int resultCode) {
        if (resultCode == HttpURLConnection.HTTP_OK) {
            AdapterLocator.getInstance().getSyncServiceHelper().regenerateCryptoSpec();
            return;
        }

        handleChangePasswordResult(resultCode);
    }

    /**
     * Assembles the full request from several parts: the base64 forms of the new salts, the salts
     * currently in storage, the first argument in the old-password slot, a personal key set
     * request wrapping the second argument, and one list of encrypted items. startChangePassword2
     * turns the declared IllegalAccessException into a network error.
     */
    private ChangePasswordModel buildChangePasswordModel(String oldPassword, String base64Salt)
            throws IllegalAccessException {
        String base64FullSalt = Base64Encoder.encodeToString(salt);
        String base64HmacSalt = Base64Encoder.encodeToString(hmacSalt);

        EncryptedPersonalKeySetRequest encryptedPersonalKeySet = new EncryptedPersonalKeySetRequest(base64Salt);

        // Every entity kind shares one untyped list. Each add call appends to it in place.
        List<Object> identities = new ArrayList<>();
        addSshKeys(identities);
        addSshCertificates(identities);
        addIdentities(identities);
        addHosts(identities);
        addRules(identities);
        addGroups(identities);
        addTags(identities);
        addSnippets(identities);
        addKnownHosts(identities);
        addProxies(identities);
        addPackages(identities);

        return new ChangePasswordModel(base64FullSalt, base64HmacSalt,
                identities, TermiusStorage.getInstance().getBase64Salt(), TermiusStorage.getInstance().getBase64HmacSalt(),
                oldPassword, encryptedPersonalKeySet);
    }

    /**
     * start() calls this before it sends any request.
     */
    private void registerListener() {
        AdapterLocator.getInstance().getSyncServiceHelper().addListener(this);
    }

    /**
     * Writes back the state captured in start(): both keys go into storage and both old base64
     * salts go into the stored API key, which is then persisted. It is used on OTP errors, generic
     * login errors, unparseable error bodies and key-initialisation failure.
     */
    private void saveKeySalts() {
        TermiusStorage.getInstance().setCryptoKey(cryptoKey).setHmacKey(hmacKey);
        KeyValueStorage keyValueStorage = TermiusStorage.getInstance().getKeyValueStorage();
        ApiKey apiKey = TermiusStorage.getInstance().getApiKey();
        apiKey.setBase64Salt(base64Salt);
        apiKey.setBase64HmacSalt(base64HmacSalt);
        ApiKeyStorage.INSTANCE.save(keyValueStorage, apiKey);
    }

    private void unregisterListener() {
        AdapterLocator.getInstance().getSyncServiceHelper().removeListener(this);
    }

    private void addGroups(Collection listItems) {
        addConvertedItems(new ChangePasswordConverters.GroupConverter(), AdapterLocator.getInstance().getGroupDb(), listItems);
    }

    private void addHosts(Collection listItems) {
        addConvertedItems(new ChangePasswordConverters.HostConverter(), AdapterLocator.getInstance().getHostsDb(), listItems);
    }

    private void addIdentities(Collection listItems) {
        addConvertedItems(new ChangePasswordConverters.IdentityConverter(), AdapterLocator.getInstance().getIdentityDb(), listItems);
    }

    /**
     * Loads every row the adapter returns for a null selection. For each row it skips shared
     * models, converts the rest to their API form, encrypts the result with apiClient and appends
     * it to listItems.
     */
    private void addConvertedItems(ChangePasswordConverters.ConverterToApi converter, AdapterInterface adapter, Collection listItems) {
        List<? extends DatabaseModel> items = adapter.getItemList(null);
        for (DatabaseModel item : items) {
            // Shared items are left out of the payload.
            if (isSharedModel(item)) {
                continue;
            }
            Object convert = converter.toApiModel(item);
            // A converter may return null for an item. Such items are dropped and not encrypted.
            if (convert != null) {
                apiClient.encrypt(convert, convert.getClass());
                listItems.add(convert);
            }
        }
    }

    private void addKnownHosts(Collection listItems) {
        addConvertedItems(new ChangePasswordConverters.KnownHostConverter(), AdapterLocator.getInstance().getKnownHostsDb(), listItems);
    }

    private void addPackages(Collection listItems) {
        addConvertedItems(new ChangePasswordConverters.PackageConverter(), AdapterLocator.getInstance().getSnippetPackageDb(), listItems);
    }

    private void addProxies(Collection listItems) {
        addConvertedItems(new ChangePasswordConverters.ProxyConverter(), AdapterLocator.getInstance().getProxyDb(), listItems);
    }

    private void addRules(Collection listItems) {
        addConvertedItems(new ChangePasswordConverters.RuleConverter(), AdapterLocator.getInstance().getPfRulesDb(), listItems);
    }

    private void addSnippets(Collection listItems) {
        addConvertedItems(new ChangePasswordConverters.SnippetConverter(), AdapterLocator.getInstance().getSnippetDb(), listItems);
    }

    private void addSshCertificates(Collection listItems) {
        addConvertedItems(new ChangePasswordConverters.SshCertificateConverter(), AdapterLocator.getInstance().getSshCertificateDb(), listItems);
    }

    /**
     * Runs the same loop as addConvertedItems, but queries the adapter with the selection
     * "biometric_alias is null", so rows that have a value there are excluded. Only SSH keys use
     * this variant.
     */
    private void addConvertedItemsWithAlias(ChangePasswordConverters.ConverterToApi converter, AdapterInterface adapter, Collection listItems) {
        List<? extends DatabaseModel> items =
                adapter.getItemList(String.format("%s is null", "biometric_alias"));
        for (DatabaseModel item : items) {
            if (isSharedModel(item)) {
                continue;
            }
            Object convert = converter.toApiModel(item);
            if (convert != null) {
                apiClient.encrypt(convert, convert.getClass());
                listItems.add(convert);
            }
        }
    }

    private void addSshKeys(Collection listItems) {
        addConvertedItemsWithAlias(new ChangePasswordConverters.SshKeyConverter(), AdapterLocator.getInstance().getSshKeyDb(), listItems);
    }

    private void addTags(Collection listItems) {
        addConvertedItems(new ChangePasswordConverters.TagConverter(), AdapterLocator.getInstance().getTagDb(), listItems);
    }

    /**
     * Snapshots the current keys. onRegenerateCryptoSpecsResult later sets the stored ones to
     * null.
     */
    private void loadKeys() {
        cryptoKey = TermiusStorage.getInstance().getCryptoKey();
        hmacKey = TermiusStorage.getInstance().getHmacKey();
    }

    /**
     * Generic ending of the flow. It unregisters even when the listener has been detached. It then
     * maps -1 to onCancel, 0 to onNetworkError, 400 to onBadRequest, and any other code, such as
     * 500 or 487, to onUnknownError. It does not restore the snapshot, so callers that need that
     * call saveKeySalts first.
     */
    private void handleChangePasswordResult(int resultCode) {
        unregisterListener();
        if (listener == null)  {
            return;
        }
        switch (resultCode) {
            case -1:
                listener.onCancel();
                break;
            case 0:
                listener.onNetworkError();
                break;
            case HttpURLConnection.HTTP_BAD_REQUEST:
                listener.onBadRequest();
                break;
            default:
                listener.onUnknownError();
                break;
        }
    }

    /**
     * Classifies a failed full change-password reply using its JSON body. Code 487 with a stored
     * API key restores the snapshot and reports an OTP error. Otherwise, a body flagged as
     * auth-blocked ends with onAuthBlocked and no restore, and anything else restores and falls
     * back to the generic mapping.
     */
    private void handleLoginError(int responseCode, String errorBody) {
        try {
            // Gson returns null for a null body, which is why errorModel is null-checked below. A
            // malformed body throws JsonSyntaxException instead.
            UserLoginErrorModel errorModel = new Gson()
                    .fromJson(errorBody, UserLoginErrorModel.class);
            ApiKey apiKey = TermiusStorage.getInstance().getApiKey();
            if (responseCode == 487 &&
                    apiKey != null) {

                unregisterListener();
                saveKeySalts();

                // The default OTP text is replaced by getAuthyError() when isAuthyCode() holds on
                // the parsed body.
                String errorMessage = TermiusApplication.getAppContext().getString(R.string.otp_invalid_error);
                if (errorModel != null && errorModel.isAuthyCode()) {
                    errorMessage = errorModel.getAuthyError();
                }
                listener.onOtpError(errorMessage);

            } else {
                if (errorModel != null && errorModel.isAuthBlocked()) {
                    unregisterListener();
                    if (listener != null) {
                        listener.onAuthBlocked();
                    }
                } else {
                    saveKeySalts();
                    handleChangePasswordResult(responseCode);
                }
            }
        } catch (JsonSyntaxException exception) {
            // An unparseable body still ends the flow: it is logged, the snapshot is restored, and
            // the code is mapped as a generic result.
            ErrorLogger.INSTANCE.logException(exception);
            saveKeySalts();
            handleChangePasswordResult(responseCode);
        }
    }

    /**
     * Error handling for the v4.1 action, driven by the code rather than a parsed body. 487
     * restores the snapshot and reports the bundle's OTP message or the default text. 429 reports
     * onAuthBlocked without restoring. Any other code goes to handleChangePasswordResult.
     */
    private void handleErrorResult(int responseCode, Bundle data) {
        String errorMessage;
        switch (responseCode) {
            case 487:
                errorMessage = data.getString("otp_token_error_message",
                        TermiusApplication.getAppContext().getString(R.string.otp_invalid_error));

                unregisterListener();
                saveKeySalts();
                listener.onOtpError(errorMessage);
                break;
            case 429:
                unregisterListener();
                listener.onAuthBlocked();
                break;
            default:
                handleChangePasswordResult(responseCode);
        }
    }

    /**
     * Only a SyncableModel can count as shared. Any other object, including null, gives false.
     */
    private boolean isSharedModel(Object item) {
        boolean shared = false;
        if (item instanceof SyncableModel) {
            SyncableModel sah = (SyncableModel) item;
            shared = sah.isShared();
        }
        return shared;
    }

    /**
     * Runs after initKeys succeeds. With device auth on, it sends the new salts, the encoded
     * personal key set, the stored salts and the username to authDevicePassword. Otherwise both
     * stored keys must be non-null, and then the full re-encrypted payload is sent. If neither
     * condition holds, no request is made.
     */
    private void startChangePassword2(EncryptionKeyManager keyManager) {
        if (TermiusStorage.getInstance().isDeviceAuthEnabled()) {
            AdapterLocator.getInstance().getSyncServiceHelper().authDevicePassword(hmacSalt, salt,
                    keyManager.getTermiusKeyStorage().getEncodedPersonalKeySet(), TermiusStorage.getInstance().getBase64Salt(),
                    TermiusStorage.getInstance().getBase64HmacSalt(), username);

        } else if (TermiusStorage.getInstance().getStoredCryptoKey() != null &&
                TermiusStorage.getInstance().getStoredHmacKey() != null) {

            try {
                ChangePasswordModel data = buildChangePasswordModel(username, keyManager.getTermiusKeyStorage().getEncodedPersonalKeySet());
                AdapterLocator.getInstance().getSyncServiceHelper().startChangePassword(data);
            } catch (IllegalAccessException e) {
                // A build failure ends the flow as a network error without restoring the snapshot.
                ErrorLogger.INSTANCE.logException(e);
                unregisterListener();
                listener.onNetworkError();
            }
        }
    }

    /**
     * Failure callback from initKeys. It unregisters, restores the snapshotted keys and salts, and
     * forwards the stack trace text to the listener.
     */
    private void handleFailure(String stackTrace) {
        unregisterListener();
        saveKeySalts();
        listener.onError(stackTrace);
    }

    /**
     * Reply to the full change-password request. Both 201 and -1 count as a completed change: the
     * returned API key is persisted, the password is marked changed, the pending password is
     * cleared and the profile is refreshed. Only the final callback differs: onSuccess for 201 and
     * onCancel for -1.
     */
    private void onChangePasswordResult(int resultCode, Bundle data) {
        switch (resultCode) {
            case HttpURLConnection.HTTP_CREATED:
            case -1:
                TermiusStorage storage = TermiusStorage.getInstance();
                ApiKey apiKey = data.getParcelable("bundle_api_key");
                if (apiKey != null) {
                    KeyValueStorage keyValueStorage = storage.getKeyValueStorage();
                    // The returned key gets the username of the key stored before it, then
                    // replaces it.
                    apiKey.setUsername(storage.getApiKey().getUsername());
                    ApiKeyStorage.INSTANCE.save(keyValueStorage, apiKey);
                }
                storage.onPasswordChanged();
                storage.setPasswordChanged(true).setPendingPassword(null);
                AdapterLocator.getInstance().getSyncServiceHelper().getUserProfile();
                unregisterListener();
                if (listener != null) {
                    if (resultCode == HttpURLConnection.HTTP_CREATED) {
                        listener.onSuccess();
                    } else {
                        listener.onCancel();
                    }
                }
                break;

            case 429:
                unregisterListener();
                if (listener != null) {
                    // Bundle.getInt yields 0 when the entry is absent.
                    int throttlingSeconds = data.getInt("throttling_seconds");
                    listener.onThrottled(throttlingSeconds);
                }
                break;

            // Every other code is decided from the error body in handleLoginError.
            default:
                String errorBody = data.getString("bundle_error_body");
                handleLoginError(resultCode, errorBody);
                break;
        }
    }

    /**
     * Reply to the v4.1 action. Only 201 counts as success, and unlike onChangePasswordResult the
     * returned API key is saved without copying the username. Every other code goes to
     * handleErrorResult.
     */
    private void onChangePasswordV41Result(int resultCode, Bundle data) {
        switch (resultCode) {
            case HttpURLConnection.HTTP_CREATED:
                ApiKey apiKey = data.getParcelable("bundle_api_key");
                if (apiKey != null) {
                    KeyValueStorage keyValueStorage = TermiusStorage.getInstance().getKeyValueStorage();
                    ApiKeyStorage.INSTANCE.save(keyValueStorage, apiKey);
                }

                TermiusStorage.getInstance().onPasswordChanged();
                TermiusStorage.getInstance().setPasswordChanged(true);
                TermiusStorage.getInstance().setPendingPassword(null);
                AdapterLocator.getInstance().getSyncServiceHelper().getUserProfile();
                unregisterListener();
                if (listener != null) {
                    listener.onSuccess();
                }
                break;

            default:
                handleErrorResult(resultCode, data);
        }
    }

    /**
     * Reply to regenerateCryptoSpec. On 200 with an API key, it clears the stored keys and derives
     * new ones from the new salt. initKeys then calls startChangePassword2 on success or
     * handleFailure with a stack trace on failure. A 200 with no API key falls to
     * handleChangePasswordResult and so reports onUnknownError.
     */
    private void onRegenerateCryptoSpecsResult(int resultCode) {
        ApiKey apiKey = TermiusStorage.getInstance().getApiKey();
        if (resultCode == HttpURLConnection.HTTP_OK && apiKey != null) {
            EncryptionKeyManager keyManager = new EncryptionKeyManager();
            TermiusStorage.getInstance().setCryptoKey(null).setHmacKey(null);

            keyManager.initKeys(apiKey, salt, () -> startChangePassword2(keyManager),
                    stackTrace -> handleFailure(stackTrace));

        } else {
            handleChangePasswordResult(resultCode);
        }
    }

    /**
     * Entry point. It registers before any request is sent, then stores the new salts and username
     * for the later steps.
     */
    public void start(byte[] salt, byte[] hmacSalt, String username) {
        registerListener();

        this.salt = salt;
        this.hmacSalt = hmacSalt;
        this.username = username;

        // Captures the stored salts and keys before any step can replace them. Failure paths
        // restore them through saveKeySalts.
        TermiusStorage storage = TermiusStorage.getInstance();
        base64Salt = storage.getBase64Salt();
        base64HmacSalt = storage.getBase64HmacSalt();

        loadKeys();

        if (TermiusStorage.getInstance().isDeviceAuthEnabled()) {
            AdapterLocator.getInstance().getSyncServiceHelper().regenerateCryptoSpec();
        } else {
            AdapterLocator.getInstance().getSyncServiceHelper().retrieveAllHistory();
        }
    }

    /**
     * Dispatches by the "bundle_action" string in the reply. A missing action, or one not listed
     * here, is ignored.
     */
    @Override
    public void onServiceCallback(int resultCode, Bundle resultData) {
        String action = resultData.getString("bundle_action");
        if (action != null) {
            switch (action) {
                case "action_change_password":
                    onChangePasswordResult(resultCode, resultData);
                    break;

                case "action_regenerate_crypto_specs":
                    onRegenerateCryptoSpecsResult(resultCode);
                    break;

                case "action_change_password_v4.1":
                    onChangePasswordV41Result(resultCode, resultData);
                    break;

                // The history reply goes to onRegenerateCryptoSpecResult, which starts the
                // regeneration step on 200.
                case "action_retrieve_all_history":
                    onRegenerateCryptoSpecResult(resultCode);
                    break;
            }
        }
    }

    /**
     * Stops callbacks and drops the listener. Paths that check the listener for null then skip
     * notification.
     */
    public void detach() {
        unregisterListener();
        this.listener = null;
    }

    /**
     * Outcomes reported to the caller. Each handler that ends the flow unregisters first and then
     * calls one of these.
     */
    public interface ChangePasswordCallbacks {
        void onAuthBlocked();
        void onBadRequest();
        void onSuccess();
        void onCancel();
        void onError(String stackTrace);
        void onUnknownError();
        void onNetworkError();
        void onOtpError(String errorMessage);
        void onThrottled(int throttlingSeconds);
    }
}
