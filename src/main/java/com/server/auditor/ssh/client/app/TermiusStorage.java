/*
 * Wraps three SharedPreferences files and derives the account state from them. The default
 * preferences hold settings such as theme and sync mode; the insensitive file holds the sign-in's
 * profile values (user, team, plan, periods) and flags; the byte key-value storage holds keys and
 * key material. A listener on the insensitive file republishes the logged-in and pro states as
 * LiveData and posts the changed key, so screens follow account changes without polling. Most
 * checks reduce to isLoggedIn and isInTeam, which read stored ids where -1 means none.
 */
package com.server.auditor.ssh.client.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.preference.PreferenceManager;
import androidx.core.content.pm.PackageInfoCompat;


import app.di.PreferenceStore;
import oe.KeyValueRepository;
import storage.KeyValueStorage;
import com.server.auditor.ssh.client.models.SubscriptionPeriod;

/**
 * The app's storage singleton, over SharedPreferences. It hands out the settings preferences, the
 * insensitive key-value repository (plain flags and profile values) and the byte key-value storage,
 * and keeps the flags that the screens set and read back. Values of the signed-in user are read from
 * what the sign-in stores in the insensitive repository; with nobody signed in, the user is not
 * logged in, not pro and not in a team.
 */
public class TermiusStorage implements app.di.KeyStorage {

    /**
     * The insensitive file and the byte storage are separate private preference files, so the
     * account listener sees changes to the first only.
     */
    static final String INSENSITIVE_PREFERENCES_NAME = "insensitive_key_value_repository";
    static final String KEY_VALUE_STORAGE_NAME = "key_value_storage";

    /** Written by the sign-in (read also by SplitInitializer); -1 when nobody is signed in. */
    static final String KEY_USER_ID = "user_profile_user_id";
    /**
     * -1 means no team; isInTeam, getTeamKeyId, saveTeam and leaveTeam all use that value.
     */
    static final String KEY_TEAM_ID = "user_profile_team_id";
    static final String KEY_TEAM_NAME = "user_profile_team_name";
    static final String KEY_TEAM_OWNER = "user_profile_is_team_owner";
    static final String KEY_SUBSCRIPTION_TYPE = "user_profile_subscription_type";
    /**
     * Compared ignoring case, so "free" and "FREE" also count as unpaid.
     */
    static final String SUBSCRIPTION_FREE = "Free";
    /** The plan's start and end, and those of the owner's running team trial ("start,end" in epoch ms). */
    static final String KEY_SUBSCRIPTION_PERIOD = "user_profile_subscription_period";
    /**
     * Both periods are stored as "start,end" strings and parsed back by periodOf.
     */
    static final String KEY_TEAM_TRIAL_PERIOD = "user_profile_team_trial_period";

    /**
     * Set on sign-out and cleared by saveSignedInAccount. While it is true, isLoggedIn is false
     * even with a user id stored.
     */
    static final String KEY_LOGGED_OUT = "is_logged_out";
    static final String KEY_LOGIN_SKIPPED = "is_login_skipped";
    static final String KEY_SYNC_ENABLED = "is_sync_enabled";
    static final String KEY_SSO_ENABLED = "is_sso_enabled";
    static final String KEY_ENTERPRISE_SSO = "is_enterprise_sso";
    static final String KEY_PASSWORD_CHANGED = "is_password_changed";
    static final String KEY_PENDING_PASSWORD = "pending_password";
    static final String KEY_PENDING_LOGIN = "pending_login";
    static final String KEY_EMAIL_CHECK_PENDING = "is_email_check_pending";
    static final String KEY_ACCOUNT_DEACTIVATED = "is_account_deactivated";
    static final String KEY_DATA_SHARED = "is_data_shared";
    static final String KEY_HISTORY_COUNT = "history_count";
    static final String KEY_THEME_INDEX = "theme_index";
    /**
     * Stored as true, or removed rather than set to false; isFlagPinResume reads a missing entry
     * as false.
     */
    static final String KEY_PIN_RESUME = "flag_pin_resume";
    static final String KEY_INTENT_RESET_REQUIRED = "is_intent_reset_required";
    static final String KEY_SCREENSHOT_PROTECTION = "is_screenshot_protection_enabled";
    static final String KEY_SYNC_MODE = "sync_mode";
    static final String KEY_SSH_CERTIFICATE_UPGRADE_SEEN = "is_ssh_certificate_upgrade_seen";
    /**
     * These three key entries live in the byte storage, not in the insensitive file, so writing
     * them never triggers the account listener.
     */
    static final String KEY_TEAM_OWNER_PUBLIC_KEY = "team_owner_public_key";
    static final String KEY_PERSONAL_PUBLIC_KEY = "personal_public_key";
    static final String KEY_PERSONAL_PRIVATE_KEY = "personal_private_key";

    /** The team's sharing settings, from the signed-in user's team profile. */
    static final String KEY_TEAM_SHARES_HOSTS = "user_profile_team_shares_hosts";
    static final String KEY_TEAM_SHARES_KEYCHAIN = "user_profile_team_shares_keychain";
    static final String KEY_TEAM_SHARES_SNIPPETS = "user_profile_team_shares_snippets";

    /**
     * Feature flags. They come from the feature-flag SDK, which has no stand-in that hands out
     * treatments: a feature stays off until a value is stored under its key.
     */
    static final String FEATURE_SERIAL = "feature_serial";
    /**
     * Read through isFeatureEnabled, so each is off while nothing is stored under it.
     */
    static final String FEATURE_AI = "feature_ai_assistant";
    static final String FEATURE_SFTP = "feature_sftp";
    static final String FEATURE_CLOUD = "feature_cloud";
    static final String FEATURE_S3_BUCKETS = "feature_s3_buckets";
    static final String FEATURE_VAULTS = "feature_vaults";
    static final String FEATURE_TEAM_VAULT = "feature_team_vault";
    static final String FEATURE_SNIPPETS = "feature_snippets";

    /**
     * Replaced by every call to init. getInstance builds one on demand if init has not run yet.
     */
    private static TermiusStorage instance;

    /** Set when the theme preference changes, read once by the drawer activity on resume. */
    private static volatile boolean themeChanged;
    /**
     * Static and volatile: it belongs to the process rather than to an instance, and any thread
     * sees the latest write.
     */
    private static volatile boolean recreateRequired;

    private final Context context;
    private final PreferenceStore preferences;
    private final PreferenceStore insensitiveKeyValueRepository;
    private final KeyValueStorage keyValueStorage;

    /**
     * Starts false, and this class only hands it out through getSyncInProgress, so callers post
     * the changes.
     */
    private final MutableLiveData<Boolean> syncInProgress = new MutableLiveData<>(Boolean.FALSE);
    private final MutableLiveData<String> loginStatus = new MutableLiveData<>();
    /**
     * Seeded in the constructor and kept current by publishAccountState.
     */
    private final MutableLiveData<Boolean> loggedIn = new MutableLiveData<>();
    private final MutableLiveData<Boolean> proStatus = new MutableLiveData<>();
    /** The key of the last change to what the sign-in and the profile reads stored (plan, team, ...). */
    private final MutableLiveData<String> accountChange = new MutableLiveData<>();
    /** Held here because SharedPreferences keeps its listeners only weakly. */
    private final SharedPreferences.OnSharedPreferenceChangeListener accountListener;
    /**
     * volatile, so a write from any thread is seen everywhere. The network counts as available
     * until setNetworkAvailable says otherwise.
     */
    private volatile boolean networkAvailable = true;

    TermiusStorage(Context context) {
        // The application context is kept, so the singleton never holds on to an activity.
        this.context = context.getApplicationContext();
        this.preferences = new PreferenceStore(PreferenceManager.getDefaultSharedPreferences(this.context));
        this.insensitiveKeyValueRepository = new PreferenceStore(
                this.context.getSharedPreferences(INSENSITIVE_PREFERENCES_NAME, Context.MODE_PRIVATE));
        this.keyValueStorage = new KeyValueStorage(
                this.context.getSharedPreferences(KEY_VALUE_STORAGE_NAME, Context.MODE_PRIVATE));
        // Seeded at once so the first observer gets a value before any preference has changed.
        loggedIn.setValue(isLoggedIn());
        proStatus.setValue(isProModeActive());
        // Fires for a change to any key in the insensitive file, not only account keys, and each
        // change republishes both derived states.
        accountListener = (sharedPreferences, key) -> {
            publishAccountState();
            accountChange.postValue(key);
        };
        insensitiveKeyValueRepository.registerOnSharedPreferenceChangeListener(accountListener);
    }

    /** Created by TermiusApplication.onCreate, once for each start of the app. */
    static synchronized TermiusStorage init(Context context) {
        // synchronized together with getInstance, so the two never build an instance at the same
        // moment.
        instance = new TermiusStorage(context);
        return instance;
    }

    public static synchronized TermiusStorage getInstance() {
        // The fallback for calls made before init. It needs TermiusApplication's instance to be
        // set already, because that instance supplies the context.
        if (instance == null) {
            instance = new TermiusStorage(TermiusApplication.getAppContext());
        }
        return instance;
    }

    // --- the preferences and repositories handed out ---

    /** The app's settings (the default SharedPreferences). */
    public PreferenceStore getPreferences() {
        return preferences;
    }

    /** The same settings preferences as {@link #getPreferences()}. */
    public PreferenceStore getSharedPreferences() {
        return preferences;
    }

    public PreferenceStore getInsensitiveKeyValueRepository() {
        return insensitiveKeyValueRepository;
    }

    public KeyValueStorage getKeyValueStorage() {
        return keyValueStorage;
    }

    /** A repository over the same insensitive preferences as {@link #getInsensitiveKeyValueRepository()}. */
    public KeyValueRepository getKeyValueRepository() {
        // A new wrapper on every call; the values it reads are the same insensitive preferences.
        return new KeyValueRepository(insensitiveKeyValueRepository);
    }

    // --- the signed-in user ---

    /** The signed-in user's id, or null when nobody is signed in. */
    public Integer getUserId() {
        // -1 marks nobody signed in. A stored -1 reads the same as no entry at all.
        int userId = insensitiveKeyValueRepository.getInt(KEY_USER_ID, -1);
        return userId == -1 ? null : Integer.valueOf(userId);
    }

    /** A user id is stored by the sign-in and the user has not logged out since. */
    public boolean isLoggedIn() {
        // A stored user id is not enough: the logged-out flag must be false or absent.
        return getUserId() != null && !insensitiveKeyValueRepository.getBoolean(KEY_LOGGED_OUT, false);
    }

    public boolean isAuthorized() {
        return isLoggedIn();
    }

    public boolean hasAccount() {
        return isLoggedIn();
    }

    public boolean hasUserAccount() {
        return isLoggedIn();
    }

    /** Follows {@link #isLoggedIn()} whenever what the sign-in stored changes. */
    public LiveData<Boolean> getLoggedInLiveData() {
        return loggedIn;
    }

    /** Changes whenever the stored account (plan and its period, team, sign-in) changes. */
    public LiveData<String> getAccountChangeLiveData() {
        return accountChange;
    }

    /** Follows {@link #isProModeActive()} whenever the stored plan or sign-in changes. */
    public LiveData<Boolean> getProStatusLiveData() {
        return proStatus;
    }

    public void setLoggedOut(boolean loggedOut) {
        // Only the flag changes. The user id and team stay stored but are ignored, because every
        // account check goes through isLoggedIn.
        insensitiveKeyValueRepository.edit().putBoolean(KEY_LOGGED_OUT, loggedOut).apply();
    }

    public void setLoginSkipped(boolean skipped) {
        insensitiveKeyValueRepository.edit().putBoolean(KEY_LOGIN_SKIPPED, skipped).apply();
    }

    /** The email of a sign-in that has not finished yet; null clears it. */
    public void setPendingLogin(String email) {
        putStringOrRemove(KEY_PENDING_LOGIN, email);
    }

    public void setEmailCheckPending(boolean pending) {
        insensitiveKeyValueRepository.edit().putBoolean(KEY_EMAIL_CHECK_PENDING, pending).apply();
    }

    public void setAccountDeactivated(boolean deactivated) {
        insensitiveKeyValueRepository.edit().putBoolean(KEY_ACCOUNT_DEACTIVATED, deactivated).apply();
    }

    public void setSsoEnabled(boolean enabled) {
        insensitiveKeyValueRepository.edit().putBoolean(KEY_SSO_ENABLED, enabled).apply();
    }

    public void setEnterpriseSso(boolean enterpriseSso) {
        insensitiveKeyValueRepository.edit().putBoolean(KEY_ENTERPRISE_SSO, enterpriseSso).apply();
    }

    /**
     * What a single sign-on (enterprise or Firebase, the same store) leaves on the device until it
     * has ended: clear forgets the given entry, or the pending login when the key is null.
     */
    public SsoStorage getSsoStorage(boolean enterprise) {
        // The enterprise argument is not read. clear(null) removes the pending login, and
        // clear("x") removes key x from the insensitive file.
        return key -> putStringOrRemove(key == null ? KEY_PENDING_LOGIN : key, null);
    }

    public interface SsoStorage {
        void clear(String key);
    }

    public TermiusStorage setPasswordChanged(boolean changed) {
        // Returns this so the call can be chained with setPendingPassword.
        insensitiveKeyValueRepository.edit().putBoolean(KEY_PASSWORD_CHANGED, changed).apply();
        return this;
    }

    /** The new password while a change is in flight; null clears it. */
    public TermiusStorage setPendingPassword(String password) {
        putStringOrRemove(KEY_PENDING_PASSWORD, password);
        return this;
    }

    /** A finished password change: nothing is pending any more. */
    public void onPasswordChanged() {
        // Removes only the pending password and leaves the password-changed flag as it is.
        insensitiveKeyValueRepository.edit().remove(KEY_PENDING_PASSWORD).apply();
    }

    // --- plan and team, from the signed-in user's profile ---

    /** The plan stored by the sign-in and the purchase flow ("Free" at sign-up). */
    public void setSubscriptionType(String subscriptionType) {
        // Stored as given. Null removes the plan, which then reads as unpaid.
        putStringOrRemove(KEY_SUBSCRIPTION_TYPE, subscriptionType);
    }

    /** The stored plan's name, or null. */
    public String getSubscriptionType() {
        return insensitiveKeyValueRepository.getString(KEY_SUBSCRIPTION_TYPE, null);
    }

    /** Keeps the plan's period and the owner's running team trial's (null: none) with the plan. */
    public void setSubscriptionPeriods(SubscriptionPeriod plan, SubscriptionPeriod teamTrial) {
        // A null period removes its entry. For example, a plan from 1000 to 2000 is stored as
        // "1000,2000".
        putStringOrRemove(KEY_SUBSCRIPTION_PERIOD, plan == null ? null : plan.getStart() + "," + plan.getEnd());
        putStringOrRemove(KEY_TEAM_TRIAL_PERIOD, teamTrial == null ? null : teamTrial.getStart() + "," + teamTrial.getEnd());
    }

    /** The stored plan's period (0 to 0 when the answer gave none). */
    public SubscriptionPeriod getSubscriptionPeriod() {
        SubscriptionPeriod period = periodOf(KEY_SUBSCRIPTION_PERIOD);
        // A missing entry gives a period from 0 to 0, so this never returns null.
        return period == null ? new SubscriptionPeriod(0L, 0L) : period;
    }

    /** The period of the team trial the signed-in owner runs, or null. */
    public SubscriptionPeriod getTeamTrialPeriod() {
        return periodOf(KEY_TEAM_TRIAL_PERIOD);
    }

    private SubscriptionPeriod periodOf(String key) {
        // The default "," splits to an empty array, because split drops trailing empty strings, so
        // a missing entry gives null. "1000,2000" splits into two parts and becomes the period
        // from 1000 to 2000. A part that is not a number throws NumberFormatException.
        String[] period = insensitiveKeyValueRepository.getString(key, ",").split(",");
        return period.length < 2 ? null : new SubscriptionPeriod(Long.parseLong(period[0]), Long.parseLong(period[1]));
    }

    /** True only for a signed-in user whose stored plan is a paid one. */
    public boolean isSubscriptionActive() {
        // A signed-out user is never paid, whatever plan is still stored.
        if (!isLoggedIn()) {
            return false;
        }
        String type = getSubscriptionType();
        // Null, empty and "Free" in any case are unpaid. Any other name, such as "Pro", counts as
        // paid.
        return type != null && !type.isEmpty() && !SUBSCRIPTION_FREE.equalsIgnoreCase(type);
    }

    public boolean isProModeActive() {
        return isSubscriptionActive();
    }

    public boolean isProMode() {
        return isSubscriptionActive();
    }

    /** A signed-in user whose profile names a team. */
    public boolean isInTeam() {
        // A team id of -1, or no entry at all, means no team even while signed in.
        return isLoggedIn() && insensitiveKeyValueRepository.getInt(KEY_TEAM_ID, -1) != -1;
    }

    public boolean hasTeam() {
        return isInTeam();
    }

    public boolean isTeamMember() {
        return isInTeam();
    }

    public boolean isTeamOwner() {
        // The owner flag counts only while the user is in a team.
        return isInTeam() && insensitiveKeyValueRepository.getBoolean(KEY_TEAM_OWNER, false);
    }

    /** Shared (team) items may be edited, deleted and sent only by a signed-in team member. */
    public boolean canEditSharedItems() {
        return isInTeam();
    }

    public boolean isHostsSharingEnabled() {
        // Each sharing setting needs team membership and its own stored flag; if either is
        // missing, the setting reads as off.
        return isInTeam() && insensitiveKeyValueRepository.getBoolean(KEY_TEAM_SHARES_HOSTS, false);
    }

    public boolean isKeychainSharingEnabled() {
        return isInTeam() && insensitiveKeyValueRepository.getBoolean(KEY_TEAM_SHARES_KEYCHAIN, false);
    }

    public boolean isSnippetsSharingEnabled() {
        return isInTeam() && insensitiveKeyValueRepository.getBoolean(KEY_TEAM_SHARES_SNIPPETS, false);
    }

    /** The team owner's public key, saved when the team encryption key is created or fetched. */
    public byte[] getTeamOwnerPublicKey() {
        // Null until the key is saved, which doesNeedMemberKeyPull and doesNeedTeamKeyFetch rely
        // on.
        return keyValueStorage.getBytes(KEY_TEAM_OWNER_PUBLIC_KEY, null);
    }

    public void setTeamOwnerPublicKey(byte[] publicKey) {
        keyValueStorage.putBytes(KEY_TEAM_OWNER_PUBLIC_KEY, publicKey);
    }

    /** The user's personal key pair, set when the key set is created or fetched at sign-in. */
    public byte[] getPublicKey() {
        return keyValueStorage.getBytes(KEY_PERSONAL_PUBLIC_KEY, null);
    }

    public void setPublicKey(byte[] publicKey) {
        keyValueStorage.putBytes(KEY_PERSONAL_PUBLIC_KEY, publicKey);
    }

    public byte[] getPrivateKey() {
        return keyValueStorage.getBytes(KEY_PERSONAL_PRIVATE_KEY, null);
    }

    public void setPrivateKey(byte[] privateKey) {
        keyValueStorage.putBytes(KEY_PERSONAL_PRIVATE_KEY, privateKey);
    }

    /** The comma-separated ids of the SSH keys that make up the multi-key, as the sync stored them. */
    public byte[] getMultiKeyIds() {
        return keyValueStorage.getBytes("multi_key_ids", null);
    }

    // --- features ---

    public boolean isSerialAvailable() {
        return isFeatureEnabled(FEATURE_SERIAL);
    }

    public boolean isAiEnabled() {
        return isFeatureEnabled(FEATURE_AI);
    }

    public boolean isSftpAvailable() {
        // Unlike the features read through isFeatureEnabled, SFTP is on until a stored false turns
        // it off. Snippets follow the same rule.
        return insensitiveKeyValueRepository.getBoolean(FEATURE_SFTP, true);
    }

    public boolean isCloudEnabled() {
        return isFeatureEnabled(FEATURE_CLOUD);
    }

    public boolean isS3BucketsEnabled() {
        return isFeatureEnabled(FEATURE_S3_BUCKETS);
    }

    public boolean isVaultsAvailable() {
        return isFeatureEnabled(FEATURE_VAULTS);
    }

    /** The team vault, whose deletes need a connection and whose list pulls a sync on resume. */
    public boolean isTalmeLioEnabled() {
        // Reads the team vault feature key, with the same off-by-default rule as the other
        // features.
        return isFeatureEnabled(FEATURE_TEAM_VAULT);
    }

    /** Signed out, or on a plan without vaults: items stay in the personal vault. */
    public boolean isRestricted() {
        // Either condition alone is enough, so a signed-in user without the vaults flag is
        // restricted too.
        return !isLoggedIn() || !isVaultsAvailable();
    }

    public boolean isSnippetsAvailable() {
        return insensitiveKeyValueRepository.getBoolean(FEATURE_SNIPPETS, true);
    }

    /**
     * A feature that is missing from the file reads as false.
     */
    private boolean isFeatureEnabled(String key) {
        return insensitiveKeyValueRepository.getBoolean(key, false);
    }

    // --- sync and network ---

    /** Pull-to-refresh sync: a signed-in user whose sync is on. */
    public boolean isSyncAvailable() {
        // Needs both a sign-in and the stored sync flag, which is false until setSyncEnabled
        // writes it.
        return isLoggedIn() && isSyncEnabled();
    }

    /** The sync mode the debug panel picks (0, 1 or 2); 0 until one is picked. */
    public int getSyncMode() {
        // Kept in the settings preferences, so changing it never triggers the account listener.
        return preferences.getInt(KEY_SYNC_MODE, 0);
    }

    public void setSyncMode(int syncMode) {
        preferences.edit().putInt(KEY_SYNC_MODE, syncMode).apply();
    }

    public boolean isSyncEnabled() {
        return insensitiveKeyValueRepository.getBoolean(KEY_SYNC_ENABLED, false);
    }

    /**
     * Package-private, so code outside this package changes sync through
     * TermiusApplication.setSyncEnabled.
     */
    void setSyncEnabled(boolean enabled) {
        insensitiveKeyValueRepository.edit().putBoolean(KEY_SYNC_ENABLED, enabled).apply();
    }

    public MutableLiveData<Boolean> getSyncInProgress() {
        return syncInProgress;
    }

    /** "online" / "offline" as the drawer posts it. */
    public MutableLiveData<String> getLoginStatus() {
        return loginStatus;
    }

    public void setNetworkAvailable(boolean available) {
        networkAvailable = available;
    }

    public boolean isNetworkAvailable() {
        return networkAvailable;
    }

    // --- flags the screens set and read ---

    public void setDataShared(boolean shared) {
        insensitiveKeyValueRepository.edit().putBoolean(KEY_DATA_SHARED, shared).apply();
    }

    public boolean getDataShared() {
        return insensitiveKeyValueRepository.getBoolean(KEY_DATA_SHARED, false);
    }

    public void setHistoryCount(int count) {
        insensitiveKeyValueRepository.edit().putInt(KEY_HISTORY_COUNT, count).apply();
    }

    public int getThemeIndex() {
        // An index into the theme list, 0 until one is chosen. getThemeId returns this same value,
        // which the base activity applies.
        return preferences.getInt(KEY_THEME_INDEX, 0);
    }

    public void setThemeIndex(int themeIndex) {
        preferences.edit().putInt(KEY_THEME_INDEX, themeIndex).apply();
    }

    /** The theme by its name (R.array.theme_names), as the theme list preference hands it over. */
    public void setTheme(String themeName) {
        String[] names = TermiusApplication.getAppContext().getResources()
                .getStringArray(com.server.auditor.ssh.client.R.array.theme_names);
        // indexOf gives -1 for a name that is not in the array, and max turns that into 0, the
        // first theme. With names [Light, Dark], "Dark" stores 1 and "Blue" stores 0.
        setThemeIndex(Math.max(java.util.Arrays.asList(names).indexOf(themeName), 0));
    }

    public int getThemeId() {
        return getThemeIndex();
    }

    public void setFlagPinResume() {
        insensitiveKeyValueRepository.edit().putBoolean(KEY_PIN_RESUME, true).apply();
    }

    public void clearFlagPinResume() {
        insensitiveKeyValueRepository.edit().remove(KEY_PIN_RESUME).apply();
    }

    /** Read by the key generation sheet for its new-feature badge; false until it is stored. */
    public boolean isSshCertificateUpgradeSeen() {
        return insensitiveKeyValueRepository.getBoolean(KEY_SSH_CERTIFICATE_UPGRADE_SEEN, false);
    }

    public boolean isIntentResetRequired() {
        return insensitiveKeyValueRepository.getBoolean(KEY_INTENT_RESET_REQUIRED, false);
    }

    public void clearIntentResetRequired() {
        insensitiveKeyValueRepository.edit().remove(KEY_INTENT_RESET_REQUIRED).apply();
    }

    public boolean isScreenshotProtectionEnabled() {
        // Kept in the settings preferences and false until stored. isSecureScreenEnabled and
        // isSecureFlagEnabled return this same value.
        return preferences.getBoolean(KEY_SCREENSHOT_PROTECTION, false);
    }

    public boolean isSecureScreenEnabled() {
        return isScreenshotProtectionEnabled();
    }

    public boolean isSecureFlagEnabled() {
        return isScreenshotProtectionEnabled();
    }

    public static boolean isThemeChanged() {
        // The theme and recreate flags live only in memory and are false again after the process
        // restarts.
        return themeChanged;
    }

    public static void setThemeChanged(boolean changed) {
        themeChanged = changed;
    }

    public static void setRecreateRequired(boolean required) {
        recreateRequired = required;
    }

    public static boolean isRecreateRequired() {
        return recreateRequired;
    }

    /**
     * Stores what a finished sign-in says about the user: their id, their team (-1 for none) and
     * whether they own it, and their plan. The user counts as signed in from here on.
     */
    public void saveSignedInAccount(int userId, int teamId, boolean teamOwner, String subscriptionType) {
        // One editor and one apply write all four values, so when the listener runs for any of
        // them, all four are already in place.
        insensitiveKeyValueRepository.edit()
                .putInt(KEY_USER_ID, userId)
                .putInt(KEY_TEAM_ID, teamId)
                .putBoolean(KEY_TEAM_OWNER, teamOwner)
                .putBoolean(KEY_LOGGED_OUT, false)
                .apply();
        // The plan goes through a second apply, so the listener calls from the first write may
        // still see the old plan. The plan's own change then republishes pro status.
        setSubscriptionType(subscriptionType);
    }

    private void publishAccountState() {
        // Both values are recomputed from the files, and not being signed in forces both to false.
        publish(loggedIn, isLoggedIn());
        publish(proStatus, isProModeActive());
    }

    private static void publish(MutableLiveData<Boolean> liveData, boolean value) {
        // On the main thread the value is set at once, and only when it differs, so observers are
        // not told of an unchanged value. From other threads postValue moves the value to the main
        // thread without that check.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (!Boolean.valueOf(value).equals(liveData.getValue())) {
                liveData.setValue(value);
            }
        } else {
            liveData.postValue(value);
        }
    }

    private void putStringOrRemove(String key, String value) {
        SharedPreferences.Editor editor = insensitiveKeyValueRepository.edit();
        if (value == null) {
            // Null removes the key rather than storing null, so a later getString falls back to
            // its default.
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.apply();
    }

    /** The signed-in user's sync API key, or null when none is saved. */
    public com.server.auditor.ssh.client.synchronization.api.models.ApiKey getApiKey() {
        // Read from the byte storage on every call; nothing is cached here.
        return apikeys.ApiKeyStorage.load(keyValueStorage);
    }

    /** The team's name and data key as saved from the team profile; null when not in a team. */
    public byte[] getTeamNameBytes() {
        return keyValueStorage.getBytes(KEY_TEAM_NAME, null);
    }

    public void setTeamNameBytes(byte[] teamName) {
        keyValueStorage.putBytes(KEY_TEAM_NAME, teamName);
    }

    public byte[] getDataKeyBytes() {
        return keyValueStorage.getBytes("user_profile_team_data_key", null);
    }

    // --- encryption, app version ---

    /** Synced data is encrypted once the user's personal key pair is stored. */
    public boolean isEncryptionEnabled() {
        // Both halves of the personal key pair must be stored; one alone does not count.
        // hasEncryptionKeys applies the same test.
        return getPublicKey() != null && getPrivateKey() != null;
    }

    /** The installed app's version code. */
    public int getAppVersion() {
        try {
            // The cast to int keeps only the low 32 bits of the long version code.
            return (int) PackageInfoCompat.getLongVersionCode(
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            // 0 when the package lookup fails.
            return 0;
        }
    }

    // --- encryption keys (app.di.KeyStorage) ---

    /** The personal encryption key, stored encrypted for the personal key pair. */
    public byte[] getPersonalEncryptionKey() {
        return keyValueStorage.getBytes("personal_encryption_key", null);
    }

    public void setEncryptedPersonalKey(byte[] encryptedPersonalKey) {
        keyValueStorage.putBytes("personal_encryption_key", encryptedPersonalKey);
    }

    /** The personal private key encrypted with the master password, Base64. */
    public void setEncryptedPrivateKey(String encodedEncryptedPrivateKey) {
        // Stored as UTF-8 bytes, the same charset getEncodedPersonalKeySet decodes with.
        keyValueStorage.putBytes("personal_encrypted_private_key",
                encodedEncryptedPrivateKey == null ? null
                        : encodedEncryptedPrivateKey.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** The public half of the user's own key pair, whose private half opens the team key. */
    public byte[] getTeamPublicKey() {
        return getPublicKey();
    }

    /** Keeps the public key the team encryption key was encrypted with (the team owner's). */
    public void setTeamPublicKey(byte[] teamPublicKey) {
        // Writes the same entry as setTeamOwnerPublicKey, so hasTalmeLioKey and
        // doesNeedTeamKeyFetch see the change.
        setTeamOwnerPublicKey(teamPublicKey);
    }

    /** The team key is opened with the user's own private key. */
    public byte[] getTeamPrivateKey() {
        return getPrivateKey();
    }

    public byte[] getMemberPublicKey() {
        return getTeamOwnerPublicKey();
    }

    /** A team has one encryption key, known by the team's id; null outside a team. */
    public Integer getTeamKeyId() {
        // Reads the team id directly, without the sign-in check that isInTeam makes, so a stored
        // id answers even while signed out.
        int teamId = insensitiveKeyValueRepository.getInt(KEY_TEAM_ID, -1);
        return teamId == -1 ? null : Integer.valueOf(teamId);
    }

    /** Only the team's owner creates the team's encryption key. */
    public boolean isTeamKeyCreationDisabled() {
        return !isTeamOwner();
    }

    /** The team owner's user id (this user's, when they own the team); null otherwise. */
    public Integer getOwnerId() {
        int userId = insensitiveKeyValueRepository.getInt(KEY_USER_ID, -1);
        // Null for members who do not own the team, and for an owner whose user id is missing.
        return isTeamOwner() && userId != -1 ? Integer.valueOf(userId) : null;
    }

    /** The team key sent to a member is opened with the member's own private key. */
    public byte[] getMemberPrivateKey() {
        return getPrivateKey();
    }

    /** The owner's own key pair opens the team key; members open it as encrypted for them. */
    public boolean isTeamKeyEnabled() {
        return isTeamOwner();
    }

    /** A member who has not got the team's key yet. */
    public boolean doesNeedMemberKeyPull() {
        // A member who has no stored owner public key needs a pull. An owner takes the path in
        // doesNeedTeamKeyFetch instead.
        return isTeamMember() && !isTeamOwner() && getTeamOwnerPublicKey() == null;
    }

    /** An owner whose team key has not been fetched or created yet. */
    public boolean doesNeedTeamKeyFetch() {
        return isTeamOwner() && getTeamOwnerPublicKey() == null;
    }

    public void setMustResync(boolean mustResync) {
        insensitiveKeyValueRepository.edit().putBoolean("must_resync", mustResync).apply();
    }

    /** The local data must be synced again before the account may be left (see setMustResync). */
    public boolean isSyncRequired() {
        return insensitiveKeyValueRepository.getBoolean("must_resync", false);
    }

    public void setEncryptionSecretKey(javax.crypto.SecretKey secretKey) {
        // Stores the key's encoded bytes under the entry that getStoredCryptoKey reads and
        // setCryptoKey also writes.
        keyValueStorage.putBytes("encryption_secret_key", secretKey.getEncoded());
    }

    public void setHmacSecretKey(javax.crypto.SecretKey secretKey) {
        // Shares its entry with setHmacKey and getStoredHmacKey.
        keyValueStorage.putBytes("hmac_secret_key", secretKey.getEncoded());
    }

    // --- refused credentials ---

    private volatile boolean unauthorizedNotified;

    /** The user was told in this run of the app that the server refused the stored credentials. */
    public boolean isUnauthorizedNotified() {
        // An instance field that is never stored, so a new process, or a new instance made by
        // init, shows the notice again.
        return unauthorizedNotified;
    }

    /** Marks the refusal as told, so the notice shows once per run of the app. */
    public void notifyUnauthorized() {
        unauthorizedNotified = true;
    }

    /** Signed in but without a stored API key: the master password must be entered again. */
    public boolean isMasterPasswordRequired() {
        // Only a signed-in user with no API key is asked for the password; a signed-out user never
        // is.
        return isLoggedIn() && getApiKey() == null;
    }

    // --- snippets ---

    /** Snippet packages (folders of snippets) are on for this user. */
    public boolean isSnippetPackagesAvailable() {
        // Off until feature_snippet_packages is stored as true, like the other features.
        return isFeatureEnabled("feature_snippet_packages");
    }

    // --- new crypto (the account's move to the current encryption scheme) ---

    /**
     * The account has to move to the new encryption scheme before vault items are edited: its
     * sign-in's "new_crypto" feature toggle says so.
     */
    public boolean isNewCryptoRequired() {
        return isFeatureEnabled("feature_new_crypto");
    }

    /** This device has moved the account's data to the new encryption scheme. */
    public boolean isNewCryptoMigrated() {
        return insensitiveKeyValueRepository.getBoolean("new_crypto_migrated", false);
    }

    public void setNewCryptoMigrated(boolean migrated) {
        insensitiveKeyValueRepository.edit().putBoolean("new_crypto_migrated", migrated).apply();
    }

    /** This device holds the personal key pair that sync encrypts the data with. */
    public boolean hasEncryptionKeys() {
        return getPublicKey() != null && getPrivateKey() != null;
    }

    /** The team has turned the new encryption scheme on for its vault. */
    public boolean isTeamNewCryptoEnabled() {
        return insensitiveKeyValueRepository.getBoolean("team_new_crypto_enabled", false);
    }

    /** The team vault's key is on this device. */
    public boolean hasTalmeLioKey() {
        // Checks the owner public key entry that setTeamPublicKey and setTeamOwnerPublicKey write.
        return getTeamOwnerPublicKey() != null;
    }

    // --- the PIN lock ---

    public boolean isFlagPinResume() {
        return insensitiveKeyValueRepository.getBoolean(KEY_PIN_RESUME, false);
    }

    /** The API key team data is read with: the account's own, while the account is in a team. */
    public com.server.auditor.ssh.client.synchronization.api.models.ApiKey getTeamApiKey() {
        // Null outside a team, even when an API key is stored.
        return isTeamMember() ? getApiKey() : null;
    }

    /** The user's app settings (the default preferences). */
    public PreferenceStore getUserSettings() {
        return getPreferences();
    }

    /** Whether keys and passwords may be copied out of the app; no team policy that forbids it is kept here. */
    public boolean isCuttingAllowed() {
        return true;
    }

    /** Credentials sharing is a team feature: it is offered while the account is in a team. */
    public boolean isCredentialsSharingAvailable() {
        return isInTeam();
    }

    /** Whether this account may share credentials with its team (it may edit shared items). */
    public boolean canShareCredentials() {
        return canEditSharedItems();
    }

    // --- password change: the account's salts and the keys derived from the master password ---

    /** The signed-in account's key salt (Base64), or null when nobody is signed in. */
    public String getBase64Salt() {
        com.server.auditor.ssh.client.synchronization.api.models.ApiKey apiKey = getApiKey();
        // Both salts come from the stored API key, so they are null exactly when it is.
        return apiKey == null ? null : apiKey.getBase64Salt();
    }

    /** The signed-in account's HMAC salt (Base64), or null when nobody is signed in. */
    public String getBase64HmacSalt() {
        com.server.auditor.ssh.client.synchronization.api.models.ApiKey apiKey = getApiKey();
        return apiKey == null ? null : apiKey.getBase64HMacSalt();
    }

    /** The account signs in through its identity provider (SSO): the device holds its password. */
    public boolean isDeviceAuthEnabled() {
        // Reads the flag that setSsoEnabled writes.
        return insensitiveKeyValueRepository.getBoolean(KEY_SSO_ENABLED, false);
    }

    /** The encryption key derived from the master password, or null when none is stored. */
    public javax.crypto.SecretKey getCryptoKey() {
        byte[] key = getStoredCryptoKey();
        // Wraps the stored bytes as an AES key spec; no stored bytes give null.
        return key == null ? null : new javax.crypto.spec.SecretKeySpec(key, "AES");
    }

    /** The HMAC key derived from the master password, or null when none is stored. */
    public javax.crypto.SecretKey getHmacKey() {
        byte[] key = getStoredHmacKey();
        return key == null ? null : new javax.crypto.spec.SecretKeySpec(key, "HmacSHA256");
    }

    public byte[] getStoredCryptoKey() {
        return keyValueStorage.getBytes("encryption_secret_key", null);
    }

    public byte[] getStoredHmacKey() {
        return keyValueStorage.getBytes("hmac_secret_key", null);
    }

    /** Keeps the encryption key; null removes it. */
    public TermiusStorage setCryptoKey(javax.crypto.SecretKey secretKey) {
        // Writes the entry that setEncryptionSecretKey also writes. Only this method takes null
        // and removes the key.
        keyValueStorage.putBytes("encryption_secret_key", secretKey == null ? null : secretKey.getEncoded());
        return this;
    }

    /** Keeps the HMAC key; null removes it. */
    public TermiusStorage setHmacKey(javax.crypto.SecretKey secretKey) {
        keyValueStorage.putBytes("hmac_secret_key", secretKey == null ? null : secretKey.getEncoded());
        return this;
    }

    /** The personal private key as last encrypted with the master password (Base64), or null. */
    public String getEncodedPersonalKeySet() {
        byte[] encoded = keyValueStorage.getBytes("personal_encrypted_private_key", null);
        // Decoded as UTF-8, the charset setEncryptedPrivateKey encoded with.
        return encoded == null ? null : new String(encoded, java.nio.charset.StandardCharsets.UTF_8);
    }

    /** The signed-in user's team as their profile gives it (-1 for none), and whether they own it. */
    public void saveTeam(int teamId, boolean teamOwner) {
        // Unlike saveSignedInAccount, this leaves the user id and the logged-out flag as they are.
        insensitiveKeyValueRepository.edit().putInt(KEY_TEAM_ID, teamId).putBoolean(KEY_TEAM_OWNER, teamOwner).apply();
    }

    /** The account is no longer in a team (its team was closed). */
    public void leaveTeam() {
        // commit writes the change to disk before it returns, where the other writes here use
        // apply. The listener still posts both changed keys to accountChange.
        insensitiveKeyValueRepository.edit().putInt(KEY_TEAM_ID, -1).putBoolean(KEY_TEAM_OWNER, false).commit();
    }
}
