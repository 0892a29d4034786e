/*
 * Built only through the Builder, which rejects null arguments with IllegalArgumentException.
 * toBundle reads the values out into a fresh Bundle on each call.
 */
package keyflow;

import android.os.Bundle;

import com.server.auditor.ssh.client.navigation.sshkey.EditKeyData;

/**
 * Arguments of the SSH key flow (the "sshKeyFlow" graph): the key data the editor opens with, under
 * "sshKeyData", and the id of the funnel that started the flow, under "funnelId".
 */
public class SshKeyFlowArgs {

    private final EditKeyData sshKeyData;
    private final String funnelId;

    /**
     * Private, so every instance has passed the Builder's null checks.
     */
    private SshKeyFlowArgs(EditKeyData sshKeyData, String funnelId) {
        this.sshKeyData = sshKeyData;
        this.funnelId = funnelId;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // The key data goes in as a Parcelable, so the receiver must read it back as a Parcelable
        // under the same key.
        bundle.putParcelable("sshKeyData", sshKeyData);
        bundle.putString("funnelId", funnelId);
        return bundle;
    }

    public static final class Builder {

        private final EditKeyData sshKeyData;
        private final String funnelId;

        public Builder(EditKeyData sshKeyData, String funnelId) {
            // The checks run before any field is set, so a failing builder is never partly built.
            if (sshKeyData == null) {
                throw new IllegalArgumentException("Argument \"sshKeyData\" is marked as non-null but was passed a null value.");
            }
            if (funnelId == null) {
                throw new IllegalArgumentException("Argument \"funnelId\" is marked as non-null but was passed a null value.");
            }
            this.sshKeyData = sshKeyData;
            this.funnelId = funnelId;
        }

        public SshKeyFlowArgs build() {
            return new SshKeyFlowArgs(sshKeyData, funnelId);
        }
    }
}
