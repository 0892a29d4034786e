package com.server.auditor.ssh.client;

import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the app's main activities: a key event that the activity takes as a hotkey is not
 * dispatched any further.
 */
public abstract class SshBaseFragmentActivity extends AppCompatActivity {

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
