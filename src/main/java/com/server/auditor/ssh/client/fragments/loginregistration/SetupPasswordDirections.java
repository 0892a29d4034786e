/*
 * Describes the navigation action from the password setup screen to the sign-in chooser, carrying
 * a feature type and two flags. The factory stores the three values in a map under their argument
 * names, getArguments copies them into a Bundle with typed puts, and the getters unbox them back.
 * equals and hashCode cover all three values plus the action id.
 */
package com.server.auditor.ssh.client.fragments.loginregistration;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.server.auditor.ssh.client.R;

import java.util.HashMap;

public abstract class SetupPasswordDirections {

    public static ActionSetupPasswordToSignUpScreenToSignInChooserScreen actionSetupPasswordToSignUpScreenToSignInChooserScreen(int featureType, boolean needSyncKeysAndPasswords, boolean needCreateTrialAccount) {
        return new ActionSetupPasswordToSignUpScreenToSignInChooserScreen(featureType, needSyncKeysAndPasswords, needCreateTrialAccount);
    }

    public static class ActionSetupPasswordToSignUpScreenToSignInChooserScreen implements NavDirections {
        /**
         * Holds boxed Integer and Boolean values; the constructor always fills all three keys.
         */
        private final HashMap arguments;

        @SuppressWarnings("unchecked")
        private ActionSetupPasswordToSignUpScreenToSignInChooserScreen(int featureType, boolean needSyncKeysAndPasswords, boolean needCreateTrialAccount) {
            this.arguments = new HashMap();
            // Autoboxing stores featureType as Integer and the flags as Boolean, which the casts
            // in the getters and getArguments rely on.
            this.arguments.put("featureType", featureType);
            this.arguments.put("needSyncKeysAndPasswords", needSyncKeysAndPasswords);
            this.arguments.put("needCreateTrialAccount", needCreateTrialAccount);
        }

        @Override
        @SuppressWarnings("unchecked")
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            // Each key is present on every instance the constructor builds, so all three values
            // always reach the Bundle under the same names.
            if (this.arguments.containsKey("featureType")) {
                int featureType = (Integer) this.arguments.get("featureType");
                __result.putInt("featureType", featureType);
            }
            if (this.arguments.containsKey("needSyncKeysAndPasswords")) {
                boolean needSyncKeysAndPasswords = (Boolean) this.arguments.get("needSyncKeysAndPasswords");
                __result.putBoolean("needSyncKeysAndPasswords", needSyncKeysAndPasswords);
            }
            if (this.arguments.containsKey("needCreateTrialAccount")) {
                boolean needCreateTrialAccount = (Boolean) this.arguments.get("needCreateTrialAccount");
                __result.putBoolean("needCreateTrialAccount", needCreateTrialAccount);
            }
            return __result;
        }

        @Override
        public int getActionId() {
            return R.id.action_setupPasswordToSignUpScreen_to_signInChooserScreen;
        }

        @SuppressWarnings("unchecked")
        public int getFeatureType() {
            // Unboxing would throw NullPointerException if the key were absent, which the
            // constructor rules out.
            return (Integer) this.arguments.get("featureType");
        }

        @SuppressWarnings("unchecked")
        public boolean getNeedSyncKeysAndPasswords() {
            return (Boolean) this.arguments.get("needSyncKeysAndPasswords");
        }

        @SuppressWarnings("unchecked")
        public boolean getNeedCreateTrialAccount() {
            return (Boolean) this.arguments.get("needCreateTrialAccount");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionSetupPasswordToSignUpScreenToSignInChooserScreen that = (ActionSetupPasswordToSignUpScreenToSignInChooserScreen) object;
            // Presence is compared before the value for each argument; since both sides always
            // hold every key, the value checks decide.
            if (this.arguments.containsKey("featureType") != that.arguments.containsKey("featureType")) {
                return false;
            }
            if (getFeatureType() != that.getFeatureType()) {
                return false;
            }
            if (this.arguments.containsKey("needSyncKeysAndPasswords") != that.arguments.containsKey("needSyncKeysAndPasswords")) {
                return false;
            }
            if (getNeedSyncKeysAndPasswords() != that.getNeedSyncKeysAndPasswords()) {
                return false;
            }
            if (this.arguments.containsKey("needCreateTrialAccount") != that.arguments.containsKey("needCreateTrialAccount")) {
                return false;
            }
            if (getNeedCreateTrialAccount() != that.getNeedCreateTrialAccount()) {
                return false;
            }
            // The action id is fixed for this class, so this check never fails once the class
            // check has passed.
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // Example: featureType 2, sync true, trial false gives 1*31+2=33, then 33*31+1=1024,
            // then 1024*31+0=31744, then 31744*31=984064 plus the action id; int overflow wraps
            // silently.
            result = 31 * result + getFeatureType();
            result = 31 * result + (getNeedSyncKeysAndPasswords() ? 1 : 0);
            result = 31 * result + (getNeedCreateTrialAccount() ? 1 : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Lists the action id and all three arguments, for logging.
            return "ActionSetupPasswordToSignUpScreenToSignInChooserScreen(actionId=" + getActionId() + "){"
                    + "featureType=" + getFeatureType()
                    + ", needSyncKeysAndPasswords=" + getNeedSyncKeysAndPasswords()
                    + ", needCreateTrialAccount=" + getNeedCreateTrialAccount()
                    + "}";
        }
    }
}
