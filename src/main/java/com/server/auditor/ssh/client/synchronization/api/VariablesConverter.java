/*
 * Turns a colour scheme name from the sync API into the value stored on this device.
 */
package com.server.auditor.ssh.client.synchronization.api;

/**
 * The terminal colour scheme as the sync API names it and as the app stores it. The app sends its
 * scheme names unchanged, so a name from the API is stored as it comes; an empty one means none.
 */
public final class VariablesConverter {

    private VariablesConverter() {
    }

    public static String convertFromApiColorScheme(String apiColorScheme) {
        // Both null and empty map to null; a name such as "Dark" comes back unchanged.
        return apiColorScheme == null || apiColorScheme.isEmpty() ? null : apiColorScheme;
    }
}
