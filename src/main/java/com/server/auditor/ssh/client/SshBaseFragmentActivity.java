/*
 * Base activity that applies the stored theme before it is created and gives subclasses the first
 * look at every key event. A subclass overrides handleHotkeyEvent and returns true to consume an
 * event; otherwise the normal dispatch runs.
 */
package com.server.auditor.ssh.client;

import android.os.Bundle;
import android.view.KeyEvent;

import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.navigation.InAppMessageRouterActivity;

import app.sharing.util.ResourceColors;

/**
 * The base of the app's main activities: they show the chosen theme, and a key event that the
 * activity takes as a hotkey is not dispatched any further.
 */
public abstract class SshBaseFragmentActivity extends InAppMessageRouterActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so it is in place before any view is inflated.
        ResourceColors.applyTheme(this, TermiusStorage.getInstance().getThemeId());
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Hotkeys are checked before the views receive the event, so a key consumed here never
        // reaches a focused field.
        if (handleHotkeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /** Returns true when the event was a hotkey that the activity handled. */
    protected boolean handleHotkeyEvent(KeyEvent event) {
        // False by default, so every event takes the normal path.
        return false;
    }
}
