/*
 * Opens the shared host editor on an existing connection by handing the new fragment to
 * HostEditorArguments.attachConnection and returning whatever that gives back, with the edit
 * string as title.
 */
package com.server.auditor.ssh.client.fragments.editors.host;

import androidx.fragment.app.Fragment;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.connections.Connection;

import editor.HostEditorArguments;
import editor.HostEditorFragment;

public class EditHostFragment extends HostEditorFragment {

    public static Fragment newInstanceForEdit(Connection connection) {
        EditHostFragment f = new EditHostFragment();
        return HostEditorArguments.attachConnection(f, connection);
    }

    @Override
    public int getTitleResId() {
        return R.string.edit_host_menu_item;
    }
}
