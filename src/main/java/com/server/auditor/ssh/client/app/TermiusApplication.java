/*
 * Process entry point. onCreate records the instance, creates storage, registers activity
 * tracking, asks whether FIDO2 is available and starts the image pipeline, in that order. The
 * statics provide the app context, the in-background flag, trace sections, a restart, and the lock
 * flag, which is kept encoded in key-value storage. getKeyStore opens the Android keystore on
 * first use, falls back to an empty in-memory keystore, and records which of the two it got as the
 * hardware storage flag.
 */
package com.server.auditor.ssh.client.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.os.Trace;

import encoding.AppCharsets;
import secureflags.SecureFlagCodec;

/**
 * The app. At start it creates the storage and nothing more; the process-wide state the screens
 * share (in background, first launch) lives here as static fields, the lock state in storage.
 */
public class TermiusApplication extends Application {

    /** Key under which SplitInitializer keeps the random user key of a signed-out device. */
    public static final String PREF_SPLIT_USER_KEY = "split_user_key";

    /** Set by ActivityTracker when the splash screen is created. */
    public static boolean firstLaunch;

    private static TermiusApplication instance;

    /**
     * An opaque storage key. It is also passed to SecureFlagCodec along with the value, so encode
     * and matches must both receive this same string.
     */
    private static final String LOCKED_FLAG_KEY = "6170705F6C6F636B6564";
    /**
     * volatile, so a write on one thread is seen by reads on others. It starts true, so the app
     * counts as in the background until an activity resumes.
     */
    private static volatile boolean appInBackground = true;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because the static context getters, and the storage fallback that goes
        // through them, read it.
        instance = this;
        // Storage must exist before recordFido2Availability, whose callback writes through
        // TermiusStorage.getInstance.
        TermiusStorage.init(this);
        registerActivityLifecycleCallbacks(new app.di.ActivityTracker());
        recordFido2Availability();
        // Image views (SimpleDraweeView) load through Fresco's pipeline; no native decoders here.
        com.facebook.drawee.backends.pipeline.Fresco.initialize(this, null, null, false);
    }

    public static TermiusApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Context getTermiusAppContext() {
        return instance;
    }

    /** Turns the sync of the signed-in user's data on or off; read back by TermiusStorage.isSyncEnabled. */
    public static void setSyncEnabled(boolean enabled) {
        TermiusStorage.getInstance().setSyncEnabled(enabled);
    }

    /**
     * The lock state is kept in secure storage under the opaque key the drawer and the session
     * manager read it from; a missing entry reads as locked, as theirs does.
     */
    public static void setLocked(boolean isLocked) {
        // The flag is encoded together with the key, turned into bytes in the app charset and
        // stored under that same key.
        TermiusStorage.getInstance().getKeyValueStorage().putBytes(LOCKED_FLAG_KEY,
                SecureFlagCodec.encode(isLocked, LOCKED_FLAG_KEY).getBytes(AppCharsets.DEFAULT));
    }

    public static boolean isLocked() {
        byte[] stored = TermiusStorage.getInstance().getKeyValueStorage().getBytes(LOCKED_FLAG_KEY, null);
        // No stored entry counts as locked, so a fresh install or cleared storage starts locked.
        // Otherwise the stored text must match the encoding of true for this key.
        return stored == null
                || SecureFlagCodec.matches(new String(stored, AppCharsets.DEFAULT), LOCKED_FLAG_KEY, true);
    }

    public static void setAppInBackground(boolean inBackground) {
        appInBackground = inBackground;
    }

    public static boolean isAppInBackground() {
        return appInBackground;
    }

    /** The app is in the foreground: one of its activities is started or resumed. */
    public static boolean isActive() {
        // False before onCreate has run, whatever the background flag says.
        return instance != null && !appInBackground;
    }

    /** An activity of the app was resumed, so the app is in the foreground. */
    public static void onAppResumed() {
        appInBackground = false;
    }

    /** The drawer is pausing: the app counts as in the background until an activity resumes. */
    public static void f() {
        appInBackground = true;
    }

    /** Whether a system trace is recording; the drawer then brackets its navigation button in sections. */
    public static boolean K() {
        return Trace.isEnabled();
    }

    public static void s() {
        Trace.beginSection("SshNavigationDrawerActivity");
    }

    public static void d() {
        Trace.beginSection("onNavButtonClick");
    }

    /** Ends the two sections that s() and d() began. */
    public static void t() {
        // Trace sections nest per thread, so this must run on the thread that called s and d,
        // after both of them. The inner section ends first.
        Trace.endSection();
        Trace.endSection();
    }

    /** Starts the launcher activity in a new task and ends this process. */
    public static void restart() {
        Context context = instance;
        if (context == null) {
            return;
        }
        // getLaunchIntentForPackage returns null when the package has no launcher activity. In
        // that case nothing is started, but the process is still killed.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            // NEW_TASK is needed to start an activity from the application context, and CLEAR_TASK
            // drops the old activities from that task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
        // The process ends right after the start request, so no code after a call to restart runs.
        Process.killProcess(Process.myPid());
    }

    private java.security.KeyStore keyStore;

    /**
     * The keystore holding the biometric keys: the device's Android keystore, or where the device
     * has none (a JVM host), an empty in-memory keystore.
     */
    public java.security.KeyStore getKeyStore() {
        // Created once; every later call returns the same store.
        if (keyStore == null) {
            try {
                // AndroidKeyStore is loaded with a null parameter. Where that provider is missing,
                // getInstance throws, and control falls to the fallback below.
                java.security.KeyStore store = java.security.KeyStore.getInstance("AndroidKeyStore");
                store.load(null);
                keyStore = store;
                setHardwareKeyStorageAvailable(true);
            } catch (Exception e) {
                setHardwareKeyStorageAvailable(false);
                try {
                    // The fallback is the platform's default keystore type, loaded empty with no
                    // stream and no password, so it lives only in memory.
                    java.security.KeyStore store = java.security.KeyStore.getInstance(java.security.KeyStore.getDefaultType());
                    store.load(null, null);
                    keyStore = store;
                } catch (Exception inner) {
                    // If even the fallback fails, the error is rethrown unchecked.
                    throw new IllegalStateException(inner);
                }
            }
        }
        return keyStore;
    }

    /** Whether FIDO2 keys can be made here, as Play services' FIDO2 client answers: the keychain offers them only when this is true. */
    private void recordFido2Availability() {
        // The answer arrives asynchronously, and until it does the stored flag keeps its previous
        // value. A failed task, or a null or false answer, stores false.
        com.google.android.gms.fido.Fido.getFido2ApiClient(this).isUserVerifyingPlatformAuthenticatorAvailable()
                .addOnCompleteListener(task -> TermiusStorage.getInstance().getInsensitiveKeyValueRepository().edit()
                        .putBoolean("is_fido2_available", task.isSuccessful() && Boolean.TRUE.equals(task.getResult()))
                        .apply());
    }

    /** Whether biometric keys can be made here: the keychain offers them only when this is true. */
    private static void setHardwareKeyStorageAvailable(boolean available) {
        // Written to the settings preferences with apply, so the disk write happens in the
        // background.
        TermiusStorage.getInstance().getPreferences().edit()
                .putBoolean("is_hardware_key_storage_available", available).apply();
    }
}
