/*
 * Carries the username between screens in a Bundle under the key "username". The Builder serves
 * the sending side and fromBundle the receiving side.
 */
package com.server.auditor.ssh.client.navigation;

import android.os.Bundle;

/** The argument of the master password flow: the account whose password is asked for again. */
public final class MasterPasswordFlowArgs {

    private final String username;

    private MasterPasswordFlowArgs(String username) {
        this.username = username;
    }

    public static MasterPasswordFlowArgs fromBundle(Bundle bundle) {
        // Both a missing key and a null value read back as an empty string, so a username read
        // from a bundle is never null.
        return new MasterPasswordFlowArgs(bundle.getString("username", ""));
    }

    public String getUsername() {
        return username;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("username", username);
        return bundle;
    }

    public static final class Builder {
        private final String username;

        public Builder(String username) {
            this.username = username;
        }

        public MasterPasswordFlowArgs build() {
            return new MasterPasswordFlowArgs(username);
        }
    }
}
