/*
 * Built only through the Builder, whose constructor throws IllegalArgumentException on null key
 * data, so toBundle always has a value to write.
 */
package keys;

import android.os.Bundle;

import com.server.auditor.ssh.client.navigation.sshkey.EditKeyData;

/**
 * Arguments of the biometric key flow (the "biometricKeyFlow" graph): the key data the biometric
 * key editor opens with, under "sshKeyData".
 */
public class BiometricKeyFlowArgs {

    private final EditKeyData sshKeyData;

    private BiometricKeyFlowArgs(EditKeyData sshKeyData) {
        this.sshKeyData = sshKeyData;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // Each call returns a new Bundle holding the key data as a Parcelable, so one instance can
        // be turned into bundles any number of times.
        bundle.putParcelable("sshKeyData", sshKeyData);
        return bundle;
    }

    public static final class Builder {

        private final EditKeyData sshKeyData;

        public Builder(EditKeyData sshKeyData) {
            if (sshKeyData == null) {
                throw new IllegalArgumentException("Argument \"sshKeyData\" is marked as non-null but was passed a null value.");
            }
            this.sshKeyData = sshKeyData;
        }

        public BiometricKeyFlowArgs build() {
            return new BiometricKeyFlowArgs(sshKeyData);
        }
    }
}
