/*
 * A holder for hotkey event classes; its private constructor keeps the holder itself from being
 * instantiated.
 */
package com.server.auditor.ssh.client.navigation;

/** The events that hotkeys post on the event bus to the open screen. */
public final class HotkeyEvents {

    private HotkeyEvents() {
    }

    /** The "new item" hotkey: the open screen starts creating its kind of item. */
    public static class NewItemEvent {
    }
}
