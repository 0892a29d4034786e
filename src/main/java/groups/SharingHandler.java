/*
 * Wraps a ShareHelper for sending text and holds an optional sync callback that the activity
 * installs.
 */
package groups;

import sharing.ShareHelper;

/**
 * What the keychain screen uses to share: text (a public key) goes out through the system share
 * sheet, and after items are shared the activity is asked to sync the keychain again.
 */
public class SharingHandler {
    private final ShareHelper shareHelper;
    private Runnable onSyncRequested;

    public SharingHandler(ShareHelper shareHelper) {
        this.shareHelper = shareHelper;
    }

    public void setOnSyncRequested(Runnable onSyncRequested) {
        this.onSyncRequested = onSyncRequested;
    }

    public void share(String text) {
        shareHelper.shareText(text);
    }

    /**
     * This does nothing until setOnSyncRequested supplies a callback; a later call replaces the
     * earlier one.
     */
    public void requestSync() {
        if (onSyncRequested != null) {
            onSyncRequested.run();
        }
    }
}
