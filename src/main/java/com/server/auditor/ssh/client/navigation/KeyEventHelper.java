/*
 * Maps one key press to one drawer action and reports whether it took the key. The helper keeps no
 * state: each call gets its own Callback, and new-item requests go to the default EventBus as
 * NewItemEvent. Any text a callback returns is posted as a HotkeysToastEvent.
 */
package com.server.auditor.ssh.client.navigation;

import android.view.KeyEvent;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

/**
 * Turns the drawer's hotkeys into actions: Ctrl+Shift with 1 to 9 opens that drawer section, N
 * creates a new item on the open screen, D opens or closes the drawer, K opens quick connect, A
 * opens the account and T shows or hides the toolbar. What an action names is shown as a toast.
 */
public class KeyEventHelper {

    public interface Callback {
        void toggleToolbar();

        boolean toggleDrawer();

        void openQuickConnect();

        View findView(int viewId);

        String openAccount();

        String selectNavItem(int position);

        String resolveString(int messageRes);
    }

    /**
     * Only ACTION_DOWN is handled, so releasing a key never runs an action a second time. The
     * return value tells the caller whether to consume the event.
     */
    public boolean handleKeyEvent(Callback callback, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        int keyCode = event.getKeyCode();
        // KEYCODE_1 to KEYCODE_9 are contiguous, so subtracting KEYCODE_1 gives a zero-based
        // position: key 1 selects 0 and key 9 selects 8.
        if (keyCode >= KeyEvent.KEYCODE_1 && keyCode <= KeyEvent.KEYCODE_9) {
            toast(callback.selectNavItem(keyCode - KeyEvent.KEYCODE_1));
            return true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_N:
                EventBus.getDefault().post(new HotkeyEvents.NewItemEvent());
                return true;
            case KeyEvent.KEYCODE_D:
                callback.toggleDrawer();
                return true;
            case KeyEvent.KEYCODE_K:
                callback.openQuickConnect();
                return true;
            case KeyEvent.KEYCODE_A:
                toast(callback.openAccount());
                return true;
            case KeyEvent.KEYCODE_T:
                callback.toggleToolbar();
                return true;
            default:
                return false;
        }
    }

    /**
     * Null or empty text posts nothing, so a callback can return null when its action has nothing
     * to announce.
     */
    private void toast(String message) {
        if (message != null && !message.isEmpty()) {
            EventBus.getDefault().post(new SshNavigationDrawerActivity.HotkeysToastEvent(message));
        }
    }
}
