/*
 * Describes the one navigation action from the enterprise single sign-on email screen to the vault
 * unlock screen, carrying a required AuthenticationModel. The static factory builds the action
 * object, which keeps its argument in a map and turns it into a Bundle when the navigation
 * component asks through getArguments. equals and hashCode compare the model and the action id, so
 * two actions built with equal models are equal.
 */
package com.server.auditor.ssh.client.fragments.loginregistration;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.account.AuthenticationModel;

import java.io.Serializable;
import java.util.HashMap;

public abstract class EnterpriseSingleSignOnEnterEmailScreenDirections {

    public static ActionEnterpriseSingleSignOnEnterEmailScreenToUnlockYourTermiusVaultScreen actionEnterpriseSingleSignOnEnterEmailScreenToUnlockYourTermiusVaultScreen(AuthenticationModel authenticationModel) {
        return new ActionEnterpriseSingleSignOnEnterEmailScreenToUnlockYourTermiusVaultScreen(authenticationModel);
    }

    public static class ActionEnterpriseSingleSignOnEnterEmailScreenToUnlockYourTermiusVaultScreen implements NavDirections {
        /**
         * Keyed by argument name; the constructor always puts the model here, so the key checks
         * below always find it.
         */
        private final HashMap arguments;

        @SuppressWarnings("unchecked")
        private ActionEnterpriseSingleSignOnEnterEmailScreenToUnlockYourTermiusVaultScreen(AuthenticationModel authenticationModel) {
            this.arguments = new HashMap();
            // Null is rejected up front, so every stored model is non-null.
            if (authenticationModel == null) {
                throw new IllegalArgumentException("Argument \"authenticationModel\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("authenticationModel", authenticationModel);
        }

        @Override
        @SuppressWarnings("unchecked")
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("authenticationModel")) {
                AuthenticationModel authenticationModel = (AuthenticationModel) this.arguments
                        .get("authenticationModel");
                // The choice depends on the declared class, not the object: a Parcelable
                // AuthenticationModel goes in with putParcelable, otherwise a Serializable one
                // with putSerializable.
                if (Parcelable.class.isAssignableFrom(AuthenticationModel.class)
                        || authenticationModel == null) {
                    __result.putParcelable("authenticationModel",
                            (Parcelable) Parcelable.class.cast(authenticationModel));
                } else if (Serializable.class.isAssignableFrom(AuthenticationModel.class)) {
                    __result.putSerializable("authenticationModel",
                            (Serializable) Serializable.class.cast(authenticationModel));
                } else {
                    // Reached only when the model type is neither, making navigation fail at the
                    // point the Bundle is built.
                    throw new UnsupportedOperationException(AuthenticationModel.class.getName()
                            + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return __result;
        }

        @Override
        public int getActionId() {
            // Picks the action defined in the navigation graph, which names the destination.
            return R.id.action_enterpriseSingleSignOnEnterEmailScreen_to_unlockYourTermiusVaultScreen;
        }

        @SuppressWarnings("unchecked")
        public AuthenticationModel getAuthenticationModel() {
            return (AuthenticationModel) this.arguments.get("authenticationModel");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionEnterpriseSingleSignOnEnterEmailScreenToUnlockYourTermiusVaultScreen that = (ActionEnterpriseSingleSignOnEnterEmailScreenToUnlockYourTermiusVaultScreen) object;
            if (this.arguments.containsKey("authenticationModel") != that.arguments.containsKey("authenticationModel")) {
                return false;
            }
            // Null-aware comparison that defers to the model's own equals.
            if (getAuthenticationModel() != null ? !getAuthenticationModel().equals(that.getAuthenticationModel()) : that.getAuthenticationModel() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // Standard 31-multiplier hash over the same fields equals uses: 31 times 1 plus the
            // model's hash, then times 31 plus the action id.
            result = 31 * result + (getAuthenticationModel() != null ? getAuthenticationModel().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Shows the action id and the model's toString, for logging.
            return "ActionEnterpriseSingleSignOnEnterEmailScreenToUnlockYourTermiusVaultScreen(actionId=" + getActionId() + "){"
                    + "authenticationModel=" + getAuthenticationModel()
                    + "}";
        }
    }
}
