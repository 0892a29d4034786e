/*
 * Decides whether an expiry screen is due and records which one was shown. shouldShowExpiredScreen
 * compares the type's string with the one that onExpiredScreenShown stored, so callers show the
 * screen and then report it.
 */
package subscription;

import app.di.PreferenceStore;
import com.server.auditor.ssh.client.models.ExpiredSubscriptionScreenType;

/**
 * Routes the user to the subscription screens (purchase, expiry) of the main screen. It reads the
 * stored subscription state from the settings preferences.
 */
public final class SubscriptionRouter {

    /** The expired-subscription screen last shown; each kind of expiry is shown once. */
    static final String KEY_LAST_EXPIRED_SCREEN = "last_shown_expired_subscription_screen";

    private final PreferenceStore preferences;

    public SubscriptionRouter(PreferenceStore preferences) {
        this.preferences = preferences;
    }

    public PreferenceStore getPreferences() {
        return preferences;
    }

    /** Undefined is never shown; any other kind only when it differs from the one shown last. */
    public boolean shouldShowExpiredScreen(ExpiredSubscriptionScreenType type) {
        if (type == null || type instanceof ExpiredSubscriptionScreenType.UndefinedType) {
            return false;
        }
        // When nothing is stored yet, any defined kind is shown. Kinds that differ only in their
        // fields count as different when their strings differ.
        return !type.toString().equals(preferences.getString(KEY_LAST_EXPIRED_SCREEN, null));
    }

    public void onExpiredScreenShown(ExpiredSubscriptionScreenType type) {
        // type must not be null, because its toString is what the next check compares.
        preferences.edit().putString(KEY_LAST_EXPIRED_SCREEN, type.toString()).apply();
    }
}
