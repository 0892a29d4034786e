/*
 * Builds host editor fragments for creating a host, passing starting values through the fragment's
 * argument Bundle for the HostEditorFragment base class to read. One factory copies connection
 * fields from an existing HostConnectionData; the other carries a new id and a parent group id.
 */
package com.server.auditor.ssh.client.fragments.editors.host;

import android.os.Bundle;

import com.server.auditor.ssh.client.R;

import editor.HostEditorFragment;

import hostdata.HostConnectionData;

public class CreateHostFragment extends HostEditorFragment {

    public static CreateHostFragment newInstanceFromHost(HostConnectionData sshModel) {
        CreateHostFragment createHostFragment = new CreateHostFragment();
        // With a null model no arguments are set at all, so getArguments() stays null rather than
        // holding an empty Bundle.
        if (sshModel != null) {
            Bundle args = new Bundle();
            args.putString("host_connection_type", sshModel.getConnectionType());
            args.putString("host_password", sshModel.getPassword());
            args.putString("host_address", sshModel.getAddress());
            args.putString("host_username", sshModel.getUsername());
            args.putInt("host_port", sshModel.getPort());
            createHostFragment.setArguments(args);
        }
        return createHostFragment;
    }

    public static CreateHostFragment newInstanceForGroup(Long newIdForNewConnection, Long parentGroupId) {
        CreateHostFragment createHostFragment = new CreateHostFragment();
        // A null id likewise leaves the fragment without arguments, and the parent group id is
        // then dropped as well.
        if (newIdForNewConnection != null) {
            Bundle args = new Bundle();
            args.putLong("group_id", newIdForNewConnection);
            // -1024 stands for "no parent group"
            args.putLong("parent_group_encrypted_with", parentGroupId == null ? -1024L : parentGroupId);
            createHostFragment.setArguments(args);
        }
        return createHostFragment;
    }

    @Override
    public int getTitleResId() {
        return R.string.new_host_menu_item;
    }

}
