package subscription;

import app.di.PreferenceStore;

/**
 * Routes the user to the subscription screens (purchase, expiry) of the main screen. It reads the
 * stored subscription state from the settings preferences.
 */
public final class SubscriptionRouter {

    private final PreferenceStore preferences;

    public SubscriptionRouter(PreferenceStore preferences) {
        this.preferences = preferences;
    }
}
