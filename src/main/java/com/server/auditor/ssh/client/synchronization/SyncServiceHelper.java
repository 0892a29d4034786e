/*
 * Starts every cloud request the app makes for sync, history, profile, device and password
 * changes, each as a task on one single-thread executor, so the tasks run in the order they were
 * started. Each task builds a result Bundle tagged with its action and posts it, with the status
 * code, to all registered listeners on the main thread. Bulk syncs take their payload from the
 * source set by setChangesSource, and the last-synced time kept in preferences decides how much
 * the server sends back; removing that time forces a full reload.
 */
package com.server.auditor.ssh.client.synchronization;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusApplication;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.database.adapters.LastConnectionCacheDBAdapter;
import com.server.auditor.ssh.client.database.models.LastConnectionDbModel;
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey;
import com.server.auditor.ssh.client.synchronization.api.models.bulk.BulkModelFullData;
import com.server.auditor.ssh.client.synchronization.api.models.user.BulkAccountResponse;
import com.server.auditor.ssh.client.synchronization.handleresponse.SyncCallbackResultReceiver;
import com.server.auditor.ssh.client.synchronization.retrofit.RetrofitHelper;

import org.greenrobot.eventbus.EventBus;

import app.auth.login.SignedInAccountStore;
import app.di.AdapterLocator;
import app.history.HistoryChangedEvent;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

import okhttp3.ResponseBody;
import retrofit2.Response;
import sync.encryption.EncryptionKeyManager;
import timber.log.Timber;

/**
 * The app's entry to cloud sync, built once per process from the application context. A sync runs
 * on one background thread, one at a time; its listeners get the result on the main thread as the
 * HTTP status code with the sync's action under "bundle_action" (0 when the server was not reached).
 */
public class SyncServiceHelper {
    private final Context mContext;
    /**
     * Copy-on-write, so the main-thread loops over the listeners can run while others add or
     * remove, without a ConcurrentModificationException.
     */
    private final List<SyncCallbackResultReceiver> mListeners = new CopyOnWriteArrayList<>();
    /**
     * One thread: tasks never overlap, and a sync queued behind another waits until that one ends.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Every result goes through this handler, so listeners are always called on the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until set; bulk syncs refuse to start without it.
     */
    private Supplier<JsonObject> mChangesSource;

    public SyncServiceHelper(Context context) {
        mContext = context;
    }

    /**
     * Whether personal keys and identities go to the cloud too (the "sync identities" setting, on
     * by default). When off, only shared ones and those shared data points at are synced.
     */
    public static boolean isIdentitySynced() {
        // Defaults to true when the setting has never been written.
        return TermiusStorage.getInstance().getPreferences().getBoolean(
                TermiusApplication.getTermiusAppContext().getString(R.string.settings_key_sync_identities), true);
    }

    /** Where a sync takes the local changes from: every synced table's changed rows, by set name. */
    public void setChangesSource(Supplier<JsonObject> changesSource) {
        mChangesSource = changesSource;
    }

    public void addListener(SyncCallbackResultReceiver listener) {
        // Registering the same listener twice is ignored, so it receives each result only once.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(SyncCallbackResultReceiver listener) {
        mListeners.remove(listener);
    }

    /** Sends every local change to the cloud; false when no sync can start (signed out, sync off). */
    public boolean startFullSync() {
        // True once the sync is queued, not when it succeeds.
        return startBulkSync("action_full_sync", new Bundle());
    }

    /**
     * Forgets when the last bulk sync was, so the next one brings every record from the cloud
     * again; with withSync that sync starts now.
     */
    public void reloadAllData(boolean withSync) {
        // Without this key, the next bulk request sends last_synced as null.
        TermiusStorage.getInstance().getPreferences().edit().remove("Last Synced Time for bulk").apply();
        if (withSync) {
            startFullSync();
        }
    }

    /**
     * After the user's profile changed (a purchase, a trial, a team started or closed): the account
     * is read again and its plan and team (with the team's vault) kept, then every local change goes
     * to the cloud as {@link #startFullSync()} does.
     */
    public void startProfileAndBulkSync() {
        final ApiKey apiKey = TermiusStorage.getInstance().getApiKey();
        // Without an API key only the bulk sync is tried, and startBulkSync refuses it too.
        if (apiKey != null) {
            // Queued before the bulk sync below, so on the single thread the plan and team are
            // saved before the bulk sync begins; a failed read is only logged and the bulk sync
            // still runs.
            mExecutor.execute(() -> {
                try {
                    readProfile(apiKey);
                } catch (IOException e) {
                    Timber.w(e, "Profile sync failed");
                }
            });
        }
        // This overload discards whether the sync started.
        startBulkSync("action_full_profile_bulk_sync");
    }

    /** Reads the signed-in account and keeps its plan and team; answers the HTTP status code. */
    private int readProfile(ApiKey apiKey) throws IOException {
        // A blocking call, made only from executor tasks.
        Response<BulkAccountResponse> response = RetrofitHelper.getAuthSyncRestInterface(apiKey).getBulkAccount().execute();
        // Plan and team are kept only for a successful answer that has a body; the status code is
        // returned either way.
        if (response.isSuccessful() && response.body() != null) {
            SignedInAccountStore store = new SignedInAccountStore(TermiusStorage.getInstance());
            store.savePlan(response.body());
            store.saveTeam(response.body());
        }
        return response.code();
    }

    /**
     * Loads a page of the connection history from the cloud into the history cache (the rows the
     * history screen shows while sync is on): from the start (offset null) it replaces the cache,
     * from a later offset it adds the next page. The HistoryChangedEvent that follows says whether
     * the server has further pages; the listeners get an "action_history_sync" result.
     */
    public boolean startHistorySync(final Integer limit, final Integer offset) {
        final TermiusStorage storage = TermiusStorage.getInstance();
        final ApiKey apiKey = storage.getApiKey();
        // The false event lets the history screen stop waiting for pages that will not come.
        if (apiKey == null || !storage.isSyncEnabled()) {
            EventBus.getDefault().post(new HistoryChangedEvent(false));
            return false;
        }
        // Returns true as soon as the request is queued; the outcome arrives through the event and
        // the listeners.
        mExecutor.execute(() -> {
            int resultCode;
            boolean hasNext = false;
            try {
                Response<JsonObject> response = RetrofitHelper.getAuthSyncRestInterface(apiKey).getHistory(limit, offset).execute();
                resultCode = response.code();
                JsonObject page = response.body();
                if (response.isSuccessful() && page != null) {
                    LastConnectionCacheDBAdapter cache = AdapterLocator.getInstance().getLastConnectionCacheDb();
                    if (offset == null) {
                        cache.remove(null);
                    }
                    // Each server record becomes one cache row that keeps its server id.
                    for (JsonElement element : page.getAsJsonArray("objects")) {
                        JsonObject item = element.getAsJsonObject();
                        LastConnectionDbModel record = new LastConnectionDbModel(
                                item.get("created_at").getAsString(), item.get("command").getAsString());
                        record.setIdOnServer(item.get("id").getAsLong());
                        cache.add(record);
                    }
                    JsonElement next = page.getAsJsonObject("meta").get("next");
                    // An absent next and a JSON null next both mean this was the last page.
                    hasNext = next != null && !next.isJsonNull();
                }
            } catch (IOException e) {
                Timber.w(e, "History sync failed");
                // 0 stands for no answer from the server, as in the other tasks.
                resultCode = 0;
            }
            // Posted on this background thread, on success and on failure alike.
            EventBus.getDefault().post(new HistoryChangedEvent(hasNext));
            final Bundle resultData = new Bundle();
            resultData.putString("bundle_action", "action_history_sync");
            // Copied to a final local so the main-thread lambda can capture it.
            final int code = resultCode;
            mMainHandler.post(() -> {
                for (SyncCallbackResultReceiver listener : mListeners) {
                    listener.onServiceCallback(code, resultData);
                }
            });
        });
        return true;
    }

    /** Clears the whole connection history in the cloud. */
    public void deleteAllHistory() {
        // Nothing is reported back: neither success nor failure reaches the listeners, and
        // failures are only logged.
        final ApiKey apiKey = TermiusStorage.getInstance().getApiKey();
        if (apiKey == null || !TermiusStorage.getInstance().isSyncEnabled()) {
            return;
        }
        mExecutor.execute(() -> {
            try {
                Response<ResponseBody> response = RetrofitHelper.getAuthSyncRestInterface(apiKey).deleteHistory().execute();
                if (!response.isSuccessful()) {
                    Timber.w("History clearing answered %d", response.code());
                }
            } catch (IOException e) {
                Timber.w(e, "History clearing failed");
            }
        });
    }

    /**
     * A full sync before the move to the new encryption scheme: its result carries requestCode under
     * requestCodeKey, so the caller knows its own. False when the sync cannot start.
     */
    public boolean startSyncBeforeNewCrypto(String requestCodeKey, int requestCode) {
        Bundle extras = new Bundle();
        extras.putInt(requestCodeKey, requestCode);
        // startBulkSync copies the extras into the result, so the request code comes back beside
        // bundle_action.
        return startBulkSync("action_full_sync", extras);
    }

    /** Tells the server this device is in use on the signed-in account. */
    public void activateDevice() {
        // Unlike the sync calls, this does not check whether sync is enabled.
        final ApiKey apiKey = TermiusStorage.getInstance().getApiKey();
        if (apiKey == null) {
            return;
        }
        mExecutor.execute(() -> {
            try {
                Response<ResponseBody> response =
                        RetrofitHelper.getAuthSyncRestInterface(apiKey).activateDevice().execute();
                if (!response.isSuccessful()) {
                    Timber.w("Device activation answered %d", response.code());
                }
            } catch (IOException e) {
                Timber.w(e, "Device activation failed");
            }
        });
    }

    /**
     * Ends the session on this device: the listeners get an "action_logout" result saying whether
     * biometric keys stay, and clear the account and local data.
     */
    public void logout(boolean keepBiometricKeys) {
        // No request is made; every listener gets code 200 through the main handler.
        final Bundle resultData = new Bundle();
        resultData.putString("bundle_action", "action_logout");
        resultData.putBoolean("keep_biometric_keys", keepBiometricKeys);
        mMainHandler.post(() -> {
            for (SyncCallbackResultReceiver listener : mListeners) {
                listener.onServiceCallback(200, resultData);
            }
        });
    }

    /** Nothing is sent while nobody is signed in, sync is turned off or no changes source is set. */
    private void startBulkSync(final String action) {
        startBulkSync(action, new Bundle());
    }

    private boolean startBulkSync(final String action, final Bundle extras) {
        final TermiusStorage storage = TermiusStorage.getInstance();
        final ApiKey apiKey = storage.getApiKey();
        // Read once here, so a source set later does not change a sync that is already queued.
        final Supplier<JsonObject> changesSource = mChangesSource;
        if (apiKey == null || !storage.isSyncEnabled() || changesSource == null) {
            return false;
        }
        // Flagged before queuing, so observers see the sync as running even while it waits behind
        // other tasks.
        storage.getSyncInProgress().postValue(Boolean.TRUE);
        mExecutor.execute(() -> {
            int resultCode;
            // A copy, so adding the action does not change the caller's extras.
            final Bundle resultData = new Bundle(extras);
            resultData.putString("bundle_action", action);
            try {
                // The encryption keys are kept current first (a member's device opens the team key
                // once it is handed on); a resync they ask for brings every record again. The team's
                // owner hands the team key to the members' key sets that lack it.
                EncryptionKeyManager keyManager = new EncryptionKeyManager();
                keyManager.syncEncryptionKeys();
                // Dropping the last-synced time here, before the changes are read, makes this same
                // request ask for everything again.
                if (storage.isSyncRequired()) {
                    reloadAllData(false);
                    storage.setMustResync(false);
                }
                if (storage.isTeamOwner()) {
                    keyManager.shareTeamKey();
                }
                // The changes source runs on the executor thread, not on the caller's.
                JsonObject changes = changesSource.get();
                // Null when no bulk sync has stored a time yet or reloadAllData has dropped it.
                changes.addProperty("last_synced", storage.getPreferences().getString("Last Synced Time for bulk", null));
                Response<BulkModelFullData> response = RetrofitHelper.getAuthSyncRestInterface(apiKey).postBulk(changes).execute();
                // The server's answer is merged into the local tables; shared records open with the team key.
                byte[] teamKey = storage.isTeamMember() ? new EncryptionKeyManager().loadTeamEncryptionKey() : null;
                // The handler decides the result code; it gets the action to branch on and
                // resultData so it can add to what listeners receive.
                resultCode = new BulkResponseHandler(storage.getPreferences()).handleBulkResponse(action, response, resultData, teamKey);
                // The connection history sent is the server's now: its rows leave the history table,
                // and the history cache (the server's copy) is read again.
                if (resultCode == 200 && AdapterLocator.getInstance().getHistoryApi().removeSent(changes)) {
                    // Queued behind this task, so the history reload starts only after this sync's
                    // result has been posted.
                    startHistorySync(null, null);
                }
                // 490: this version of the app is no longer served; the body says so.
                if (resultCode == 490 && response.errorBody() != null) {
                    resultData.putString("bundle_outdated_message", response.errorBody().string());
                }
            } catch (IOException e) {
                Timber.w(e, "Bulk sync failed");
                // An IOException in any of the steps above reports code 0.
                resultCode = 0;
            }
            final int code = resultCode;
            mMainHandler.post(() -> {
                for (SyncCallbackResultReceiver listener : mListeners) {
                    listener.onServiceCallback(code, resultData);
                }
            });
        });
        // True means queued; the outcome arrives only through the listeners.
        return true;
    }

    // --- password change (sync.changepassword.ChangePasswordHandler) ---

    /**
     * Loads the account's whole connection history into the history cache; the listeners get an
     * "action_retrieve_all_history" result.
     */
    public void retrieveAllHistory() {
        final ApiKey apiKey = TermiusStorage.getInstance().getApiKey();
        mExecutor.execute(() -> {
            // Holds the code of the last page requested, so a failing page ends the loop and
            // reports its own code.
            int resultCode = 0;
            try {
                LastConnectionCacheDBAdapter cache = AdapterLocator.getInstance().getLastConnectionCacheDb();
                Integer offset = null;
                do {
                    Response<JsonObject> response = RetrofitHelper.getAuthSyncRestInterface(apiKey).getHistory(null, offset).execute();
                    resultCode = response.code();
                    JsonObject page = response.body();
                    if (!response.isSuccessful() || page == null) {
                        break;
                    }
                    // The cache is cleared only once a first page has arrived, so a failure on
                    // that first request leaves the old rows in place.
                    if (offset == null) {
                        cache.remove(null);
                    }
                    JsonArray objects = page.getAsJsonArray("objects");
                    for (JsonElement element : objects) {
                        JsonObject item = element.getAsJsonObject();
                        LastConnectionDbModel record = new LastConnectionDbModel(
                                item.get("created_at").getAsString(), item.get("command").getAsString());
                        record.setIdOnServer(item.get("id").getAsLong());
                        cache.add(record);
                    }
                    JsonElement next = page.getAsJsonObject("meta").get("next");
                    // The offset advances by the number of rows received: 50 rows on the first
                    // page give offset 50, 50 more give 100, and a null next ends the loop.
                    offset = next == null || next.isJsonNull() ? null : (offset == null ? 0 : offset) + objects.size();
                } while (offset != null);
            } catch (IOException e) {
                Timber.w(e, "History retrieval failed");
                resultCode = 0;
            }
            // Reported once, after all pages, not once per page.
            notifyListeners(resultCode, resultData("action_retrieve_all_history"));
        });
    }

    /**
     * Asks the server for new salts and keeps them in the stored API key, so that keys derived now
     * are those of the new salts; the listeners get an "action_regenerate_crypto_specs" result.
     */
    public void regenerateCryptoSpec() {
        final ApiKey apiKey = TermiusStorage.getInstance().getApiKey();
        mExecutor.execute(() -> {
            int resultCode;
            try {
                Response<com.server.auditor.ssh.client.synchronization.api.models.CryptoSpec> response =
                        RetrofitHelper.getAuthSyncRestInterface(apiKey).regenerateCryptoSpec().execute();
                resultCode = response.code();
                // Salts are replaced and the key stored again only on success with a key present;
                // on failure the old salts stay.
                if (response.isSuccessful() && response.body() != null && apiKey != null) {
                    apiKey.setBase64Salt(response.body().getBase64Salt());
                    apiKey.setBase64HmacSalt(response.body().getBase64HMacSalt());
                    apiKey.saveApiKey(TermiusStorage.getInstance().getKeyValueStorage());
                }
            } catch (IOException e) {
                Timber.w(e, "Crypto spec request failed");
                resultCode = 0;
            }
            notifyListeners(resultCode, resultData("action_regenerate_crypto_specs"));
        });
    }

    /**
     * Sends a password change; the listeners get an "action_change_password" result with the new
     * API key under "bundle_api_key", or the error body under "bundle_error_body" and, when
     * throttled, the seconds to wait under "throttling_seconds".
     */
    public void startChangePassword(com.server.auditor.ssh.client.synchronization.api.models.changepassword.ChangePasswordModel model) {
        final ApiKey apiKey = TermiusStorage.getInstance().getApiKey();
        mExecutor.execute(() -> {
            try {
                // postPasswordChange reads the error body, which can throw IOException; that too
                // ends in the catch with a 0 result.
                postPasswordChange("action_change_password",
                        RetrofitHelper.getAuthSyncRestInterface(apiKey).changePassword(model).execute());
            } catch (IOException e) {
                Timber.w(e, "Password change failed");
                // A failed request still reports, with code 0 and only the action set.
                notifyListeners(0, resultData("action_change_password"));
            }
        });
    }

    /**
     * The password change of an SSO account, whose password the device holds: the new salts, the
     * private key encrypted with the new password and the current salts; the listeners get an
     * "action_change_password_v4.1" result.
     */
    public void authDevicePassword(byte[] hmacSalt, byte[] salt, String encodedPersonalKeySet,
                                   String base64Salt, String base64HmacSalt, String username) {
        final ApiKey apiKey = TermiusStorage.getInstance().getApiKey();
        // Built on the calling thread. The byte salts are encoded as Base64 with NO_WRAP, so the
        // JSON values hold no line breaks, while the current salts arrive already as Base64 text.
        final JsonObject body = new JsonObject();
        body.addProperty("new_salt", android.util.Base64.encodeToString(salt, android.util.Base64.NO_WRAP));
        body.addProperty("new_hmac_salt", android.util.Base64.encodeToString(hmacSalt, android.util.Base64.NO_WRAP));
        body.addProperty("encrypted_private_key", encodedPersonalKeySet);
        body.addProperty("salt", base64Salt);
        body.addProperty("hmac_salt", base64HmacSalt);
        body.addProperty("username", username);
        mExecutor.execute(() -> {
            try {
                postPasswordChange("action_change_password_v4.1",
                        RetrofitHelper.getAuthSyncRestInterface(apiKey).changeDevicePassword(body).execute());
            } catch (IOException e) {
                Timber.w(e, "Device password change failed");
                notifyListeners(0, resultData("action_change_password_v4.1"));
            }
        });
    }

    /** Reads the user's profile (account and team) again; the listeners get an "action_get_user_profile" result. */
    public void getUserProfile() {
        final ApiKey apiKey = TermiusStorage.getInstance().getApiKey();
        mExecutor.execute(() -> {
            int resultCode;
            try {
                // readProfile saves the plan and team on success, and its status code is reported
                // as it is.
                resultCode = readProfile(apiKey);
            } catch (IOException e) {
                resultCode = 0;
            }
            notifyListeners(resultCode, resultData("action_get_user_profile"));
        });
    }

    private void postPasswordChange(String action, Response<ApiKey> response) throws IOException {
        Bundle data = resultData(action);
        if (response.isSuccessful()) {
            // The new API key from a successful change, put in the bundle as a Parcelable for the
            // listeners.
            data.putParcelable("bundle_api_key", response.body());
        } else {
            data.putString("bundle_error_body", response.errorBody() == null ? null : response.errorBody().string());
            String retryAfter = response.headers().get("Retry-After");
            if (retryAfter != null) {
                // Retry-After is read as whole seconds: "30" gives 30, and trim allows surrounding
                // spaces.
                data.putInt("throttling_seconds", Integer.parseInt(retryAfter.trim()));
            }
        }
        // The code is sent for success and failure alike; listeners tell them apart by the code
        // and by which keys are present.
        notifyListeners(response.code(), data);
    }

    /**
     * Every result bundle carries its action, so a listener shared across requests can tell the
     * results apart.
     */
    private static Bundle resultData(String action) {
        Bundle data = new Bundle();
        data.putString("bundle_action", action);
        return data;
    }

    private void notifyListeners(int resultCode, Bundle data) {
        // The same bundle instance is handed to every listener, on the main thread.
        mMainHandler.post(() -> {
            for (SyncCallbackResultReceiver listener : mListeners) {
                listener.onServiceCallback(resultCode, data);
            }
        });
    }
}
