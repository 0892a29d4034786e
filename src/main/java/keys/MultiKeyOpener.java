/*
 * Sends the user to the multi-key promotion destination whenever a multi-key is opened, using the
 * context given at construction to navigate.
 */
package keys;

import android.content.Context;

import com.server.auditor.ssh.client.navigation.NavigationPopUpWhenLargeActivity;

import sshkeys.MultikeyItem;

/**
 * Opens a multi-key from the keychain list. Multi-keys are made and edited on the desktop apps;
 * here opening one shows the multi-key screen that tells about them.
 */
public class MultiKeyOpener {

    private final Context context;

    public MultiKeyOpener(Context context) {
        this.context = context;
    }

    public void openMultiKey(MultikeyItem multikeyItem) {
        // The item is not read, so every multi-key leads to the same destination.
        NavigationPopUpWhenLargeActivity.Companion.navigate(context,
                NavigationPopUpWhenLargeActivity.NavigationDestination.MultikeyPromotionFlow.INSTANCE);
    }
}
