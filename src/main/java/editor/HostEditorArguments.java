/*
 * Builds the argument bundle a host editor reads: either the id of a saved connection, or the
 * address and optional port to prefill a new host. It reuses the fragment's existing arguments
 * when there are any, so keys already set there, such as a group id, survive.
 */
package editor;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.server.auditor.ssh.client.models.connections.Connection;

/** Packs the saved host a host editor opens into its arguments. */
public final class HostEditorArguments {
    public static final String HOST_ID = "host_id";

    private HostEditorArguments() {
    }

    /**
     * Puts the connection's local id into the fragment's arguments and returns the fragment; a
     * connection not saved yet (id -1, a known host's "Add to host") prefills a new host instead.
     */
    public static Fragment attachConnection(Fragment fragment, Connection connection) {
        Bundle args = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
        if (connection.getId() == -1L) {
            args.putString("host_address", connection.getHost());
            Integer port = connection.getSafeSshProperties().getPort();
            // No port key is written when the SSH properties have none, so the editor's -1 default
            // leaves the port field blank.
            if (port != null) {
                args.putInt("host_port", port);
            }
        } else {
            args.putLong(HOST_ID, connection.getId());
        }
        fragment.setArguments(args);
        return fragment;
    }
}
