/*
 * Builds the navigation step from the key generation screen to the key editor, packing the key
 * data and the funnel id into a Bundle under the argument names the destination reads.
 */
package com.server.auditor.ssh.client.fragments;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.navigation.sshkey.EditKeyData;

/** Where the FIDO2 key generation screen goes: the key editor, with the new key and the funnel id. */
public final class GenerateWebAuthnKeyDirections {
    private GenerateWebAuthnKeyDirections() {
    }

    public static NavDirections actionGenerateWebAuthnKeyToEditSshKeyFragment(EditKeyData sshKeyData, String funnelId) {
        return new NavDirections() {
            @Override
            public int getActionId() {
                return R.id.action_generate_web_authn_key_to_edit_ssh_key_fragment;
            }

            @Override
            public Bundle getArguments() {
                // A new Bundle is built on every call, so changing one never affects the next; the
                // two keys must match the destination's argument names exactly.
                Bundle bundle = new Bundle();
                bundle.putParcelable("sshKeyData", sshKeyData);
                bundle.putString("funnelId", funnelId);
                return bundle;
            }
        };
    }
}
