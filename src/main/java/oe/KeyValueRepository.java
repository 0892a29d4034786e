/*
 * Keeps the login fingerprint in the injected preferences. The pro and notification checks read
 * TermiusStorage instead.
 */
package oe;

import android.content.SharedPreferences;

import com.server.auditor.ssh.client.app.TermiusStorage;

/**
 * Values of the app kept in the insensitive key-value repository of {@link TermiusStorage}: the
 * fingerprint of the last sign-in and the pro state of the signed-in user.
 */
public class KeyValueRepository {

    static final String KEY_LOGIN_FINGERPRINT = "login_fingerprint";

    private final SharedPreferences preferences;

    public KeyValueRepository(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public String getLoginFingerprint() {
        // An empty string when no sign-in has stored a fingerprint yet.
        return preferences.getString(KEY_LOGIN_FINGERPRINT, "");
    }

    public void setLoginFingerprint(String loginFingerprint) {
        preferences.edit().putString(KEY_LOGIN_FINGERPRINT, loginFingerprint).apply();
    }

    /** The plan that the sign-in and the purchase flow stored: false unless it is a paid one (no trial or student plan). */
    public boolean isProUser() {
        String plan = TermiusStorage.getInstance().getSubscriptionType();
        // Needs pro mode active and a plan that is none of trial, team trial or student. For
        // example, pro active with a trial plan gives false. A null plan matches none of them, so
        // it gives true when pro is active.
        return TermiusStorage.getInstance().isProModeActive() && !app.auth.login.SignedInAccountStore.PLAN_TRIAL.equals(plan)
                && !app.auth.login.SignedInAccountStore.PLAN_TEAM_TRIAL.equals(plan) && !app.auth.login.SignedInAccountStore.PLAN_STUDENT.equals(plan);
    }

    /** The settings switch for notifications (the key the session service reads too); on until turned off. */
    public boolean isNotificationsEnabled() {
        // Read from TermiusStorage's preferences rather than the injected ones, so it follows the
        // settings screen's "notification" key.
        return TermiusStorage.getInstance().getPreferences().getBoolean("notification", true);
    }
}
