package com.server.auditor.ssh.client;

import android.view.KeyEvent;

import com.server.auditor.ssh.client.navigation.InAppMessageRouterActivity;

/**
 * The base of the app's main activities: a key event that the activity takes as a hotkey is not
 * dispatched any further.
 */
public abstract class SshBaseFragmentActivity extends InAppMessageRouterActivity {

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (handleHotkeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /** Returns true when the event was a hotkey that the activity handled. */
    protected boolean handleHotkeyEvent(KeyEvent event) {
        return false;
    }
}
