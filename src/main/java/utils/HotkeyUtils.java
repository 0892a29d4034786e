/*
 * Counts an event as a hotkey when Ctrl and Shift are both held, whatever the key or the other
 * modifiers.
 */
package utils;

import android.view.KeyEvent;

/** The app's hotkeys are the keys pressed with Ctrl and Shift held. */
public final class HotkeyUtils {

    private HotkeyUtils() {
    }

    public static boolean isHotkey(KeyEvent event) {
        return event.isCtrlPressed() && event.isShiftPressed();
    }
}
