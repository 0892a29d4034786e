/*
 * Carries one string between the screens of the two-factor flow, stored in a Bundle under the key
 * accountSecurityActionType. fromBundle and toBundle convert in the two directions, and the
 * Builder is the only public way to create it from a value.
 */
package com.server.auditor.ssh.client.navigation;

import android.os.Bundle;

/** The argument of the two-factor flow: what it was started for (enable, disable, ...). */
public final class TwoFactorFlowArgs {

    private final String accountSecurityActionType;

    private TwoFactorFlowArgs(String accountSecurityActionType) {
        this.accountSecurityActionType = accountSecurityActionType;
    }

    public static TwoFactorFlowArgs fromBundle(Bundle bundle) {
        // A missing key, or a null stored under it, reads back as the empty string, so the getter
        // never returns null after fromBundle.
        return new TwoFactorFlowArgs(bundle.getString("accountSecurityActionType", ""));
    }

    public String getAccountSecurityActionType() {
        return accountSecurityActionType;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        // Stores the value as held; a null given to the Builder is written as null, and fromBundle
        // turns it back into the empty string.
        bundle.putString("accountSecurityActionType", accountSecurityActionType);
        return bundle;
    }

    public static final class Builder {
        private final String accountSecurityActionType;

        public Builder(String accountSecurityActionType) {
            this.accountSecurityActionType = accountSecurityActionType;
        }

        public TwoFactorFlowArgs build() {
            return new TwoFactorFlowArgs(accountSecurityActionType);
        }
    }
}
