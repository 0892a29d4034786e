/*
 * Builds the navigation requests that leave this login screen for three destinations: a logout
 * confirmation, an unsynced personal data screen and a two-factor code prompt. Each static factory
 * returns an object that the navigation library reads through getActionId and getArguments. The
 * two actions with arguments store them in a private map once, in the constructor, and
 * getArguments copies that map into a Bundle under the same string keys the destination reads.
 * equals and hashCode cover the stored arguments and the action id, so two requests for one
 * destination with equal arguments count as equal.
 */
package com.server.auditor.ssh.client.fragments.loginregistration;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.account.EmailAuthentication;
import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel;

import java.io.Serializable;
import java.util.HashMap;

public abstract class LoginRegistrationFragmentDirections {
    /**
     * Has no arguments, so an action-only directions object is enough and only the action id
     * reaches the navigator.
     */
    public static NavDirections toLogoutConfirmationScreen() {
        return new ActionOnlyNavDirections(R.id.action_unlockYourTermiusVaultScreen_to_logoutConfirmationScreen);
    }

    public static ToUnsyncedPersonalDataScreenAction toUnsyncedPersonalDataScreen(
            AuthResponseModel authResponseModel) {
        return new ToUnsyncedPersonalDataScreenAction(authResponseModel);
    }

    public static ToLoginRequireTwoFactorCodeAction toLoginRequireTwoFactorCode(
            EmailAuthentication emailAuthentication, String encodedPasswordHex) {
        return new ToLoginRequireTwoFactorCodeAction(emailAuthentication, encodedPasswordHex);
    }

    public static class ToUnsyncedPersonalDataScreenAction implements NavDirections {
        /**
         * Keys are the argument names the destination reads back from the Bundle; entries are put
         * only in the constructor, so the map does not change afterwards.
         */
        private final HashMap arguments = new HashMap();

        /**
         * Private so callers go through the static factory; a null model is rejected here, at
         * construction, rather than later when the Bundle is built.
         */
        private ToUnsyncedPersonalDataScreenAction(AuthResponseModel authResponseModel) {
            if (authResponseModel == null)
                throw new IllegalArgumentException("Argument \"authResponseModel\" is marked as non-null but was passed a null value.");
            this.arguments.put("authResponseModel", authResponseModel);
        }

        @SuppressWarnings("unchecked")
        @Override
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("authResponseModel")) {
                AuthResponseModel authResponseModel = (AuthResponseModel) this.arguments.get("authResponseModel");
                // The branch is chosen from the declared class, not from the instance, so every
                // call takes the same path; the null test only routes a null value to
                // putParcelable, and the constructor already rules that case out.
                if (Parcelable.class.isAssignableFrom(AuthResponseModel.class) || authResponseModel == null) {
                    __result.putParcelable("authResponseModel", (Parcelable) Parcelable.class.cast(authResponseModel));
                } else if (Serializable.class.isAssignableFrom(AuthResponseModel.class)) {
                    __result.putSerializable("authResponseModel", (Serializable) Serializable.class.cast(authResponseModel));
                } else {
                    // Reached only if the model type implements neither interface, and then every
                    // navigation with this action fails at getArguments time.
                    throw new UnsupportedOperationException(AuthResponseModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return __result;
        }

        @Override
        public int getActionId() {
            return R.id.action_unlockYourTermiusVaultScreen_to_unsyncedPersonalDataScreen;
        }

        /**
         * The cast is unchecked; the value cannot be null because the constructor always stores a
         * non-null model under this key.
         */
        public AuthResponseModel getAuthResponseModel() {
            return (AuthResponseModel) this.arguments.get("authResponseModel");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ToUnsyncedPersonalDataScreenAction that = (ToUnsyncedPersonalDataScreenAction) object;
            // Key presence is compared before the values so that an absent argument and one stored
            // as null are not treated alike.
            if (this.arguments.containsKey("authResponseModel") != that.arguments.containsKey("authResponseModel")) {
                return false;
            }
            // Null-tolerant equality: two nulls count as equal, otherwise the model's own equals
            // decides.
            if (getAuthResponseModel() != null ? !getAuthResponseModel().equals(that.getAuthResponseModel()) : that.getAuthResponseModel() != null) {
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
            // Uses the 31-multiplier scheme over the same fields equals checks; for example a
            // model hash of 5 and an action id of 7 give (31 * 1 + 5) * 31 + 7 = 1123.
            result = 31 * result + (getAuthResponseModel() != null ? getAuthResponseModel().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // The text embeds the model's own toString, so anything printing this action also
            // prints the model's contents.
            return "ActionUnlockYourTermiusVaultScreenToUnsyncedPersonalDataScreen(actionId=" + getActionId() + "){authResponseModel=" + getAuthResponseModel() + "}";
        }
    }

    public static class ToLoginRequireTwoFactorCodeAction implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * Arguments are checked and stored in order, so a null email authentication throws before
         * the password string is examined.
         */
        private ToLoginRequireTwoFactorCodeAction(EmailAuthentication emailAuthentication, String encodedPasswordHex) {
            if (emailAuthentication == null)
                throw new IllegalArgumentException("Argument \"emailAuthentication\" is marked as non-null but was passed a null value.");
            this.arguments.put("emailAuthentication", emailAuthentication);
            if (encodedPasswordHex == null)
                throw new IllegalArgumentException("Argument \"encodedPasswordHex\" is marked as non-null but was passed a null value.");
            this.arguments.put("encodedPasswordHex", encodedPasswordHex);
        }

        @SuppressWarnings("unchecked")
        @Override
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("emailAuthentication")) {
                EmailAuthentication emailAuthentication = (EmailAuthentication) this.arguments.get("emailAuthentication");
                // Same class-based Parcelable/Serializable choice as in the other action, applied
                // to the email authentication type.
                if (Parcelable.class.isAssignableFrom(EmailAuthentication.class) || emailAuthentication == null) {
                    __result.putParcelable("emailAuthentication", (Parcelable) Parcelable.class.cast(emailAuthentication));
                } else if (Serializable.class.isAssignableFrom(EmailAuthentication.class)) {
                    __result.putSerializable("emailAuthentication", (Serializable) Serializable.class.cast(emailAuthentication));
                } else {
                    throw new UnsupportedOperationException(EmailAuthentication.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            // A String needs no type dispatch and goes into the Bundle directly with putString.
            if (this.arguments.containsKey("encodedPasswordHex")) {
                __result.putString("encodedPasswordHex", (String) this.arguments.get("encodedPasswordHex"));
            }
            return __result;
        }

        @Override
        public int getActionId() {
            return R.id.action_unlockYourTermiusVaultScreen_to_loginRequireTwoFactorCode;
        }

        public EmailAuthentication getEmailAuthentication() {
            return (EmailAuthentication) this.arguments.get("emailAuthentication");
        }

        public String getEncodedPasswordHex() {
            return (String) this.arguments.get("encodedPasswordHex");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ToLoginRequireTwoFactorCodeAction that = (ToLoginRequireTwoFactorCodeAction) object;
            // Each argument is compared by key presence, then by value, and the action id last;
            // any mismatch ends the check.
            if (this.arguments.containsKey("emailAuthentication") != that.arguments.containsKey("emailAuthentication")) {
                return false;
            }
            if (getEmailAuthentication() != null ? !getEmailAuthentication().equals(that.getEmailAuthentication()) : that.getEmailAuthentication() != null) {
                return false;
            }
            if (this.arguments.containsKey("encodedPasswordHex") != that.arguments.containsKey("encodedPasswordHex")) {
                return false;
            }
            // String equality is by content, so two separately built actions with the same hex
            // text are equal.
            if (getEncodedPasswordHex() != null ? !getEncodedPasswordHex().equals(that.getEncodedPasswordHex()) : that.getEncodedPasswordHex() != null) {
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
            result = 31 * result + (getEmailAuthentication() != null ? getEmailAuthentication().hashCode() : 0);
            // Three fields are folded in order; with hashes 2 and 3 and action id 7 the result is
            // ((31 + 2) * 31 + 3) * 31 + 7 = 31813.
            result = 31 * result + (getEncodedPasswordHex() != null ? getEncodedPasswordHex().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // The text includes both argument values verbatim, the encoded password string among
            // them.
            return "ActionUnlockYourTermiusVaultScreenToLoginRequireTwoFactorCode(actionId=" + getActionId() + "){emailAuthentication=" + getEmailAuthentication() + ", encodedPasswordHex=" + getEncodedPasswordHex() + "}";
        }
    }
}
