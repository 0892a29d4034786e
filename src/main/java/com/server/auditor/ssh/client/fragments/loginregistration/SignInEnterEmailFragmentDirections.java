/*
 * Builds the navigation requests that leave the sign-in email entry screen: one to the enterprise
 * single sign-on email screen, one to password setup for sign-up, and one to the vault unlock
 * screen. Each NavDirections object fills a private argument map once in its private constructor,
 * getArguments copies that map into a Bundle under the same keys, and getActionId names the
 * navigation action. The classes match the ones that leave the chooser screen in keys, null checks
 * and serialization rules, differing in action ids and toString labels, so a change to an argument
 * must be made in both places.
 */
package com.server.auditor.ssh.client.fragments.loginregistration;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.account.AuthenticationModel;
import com.server.auditor.ssh.client.models.account.EmailAuthentication;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Abstract and holding only static factories, so it is not instantiated; the nested classes have
 * private constructors, so these factories are the only entry points.
 */
public abstract class SignInEnterEmailFragmentDirections {
    /**
     * Hands the model to a constructor without a null check, while the two factories that take an
     * AuthenticationModel throw IllegalArgumentException on null.
     */
    @NonNull
    public static EnterEmailToEnterpriseSsoAction toEnterpriseSsoEmailAction(@NonNull EmailAuthentication authenticationModel) {
        return new EnterEmailToEnterpriseSsoAction(authenticationModel);
    }

    /**
     * needCreateTrialAccount comes before needSyncKeysAndPasswords here, and both are plain
     * booleans, so swapped arguments compile and send the wrong values.
     */
    @NonNull
    public static EnterEmailToSetupPasswordAction toSetupPasswordSignUpAction(int featureType, @NonNull AuthenticationModel authenticationModel, boolean needCreateTrialAccount, boolean needSyncKeysAndPasswords) {
        return new EnterEmailToSetupPasswordAction(featureType, authenticationModel, needCreateTrialAccount, needSyncKeysAndPasswords);
    }

    @NonNull
    public static EnterEmailToUnlockVaultAction toUnlockVaultAction(@NonNull AuthenticationModel authenticationModel) {
        return new EnterEmailToUnlockVaultAction(authenticationModel);
    }

    /**
     * Carries featureType, an AuthenticationModel and two flags to the password setup screen;
     * every key is present after construction.
     */
    public static class EnterEmailToSetupPasswordAction implements NavDirections {
        private final HashMap arguments = new HashMap();

        private EnterEmailToSetupPasswordAction(int featureType, @NonNull AuthenticationModel authenticationModel, boolean needCreateTrialAccount, boolean needSyncKeysAndPasswords) {
            // featureType goes into the map before the null check, but a null model throws
            // IllegalArgumentException, so the caller never receives a partly filled action.
            this.arguments.put("featureType", featureType);
            if (authenticationModel != null) {
                this.arguments.put("authenticationModel", authenticationModel);
                this.arguments.put("needCreateTrialAccount", Boolean.valueOf(needCreateTrialAccount));
                this.arguments.put("needSyncKeysAndPasswords", Boolean.valueOf(needSyncKeysAndPasswords));
                return;
            }
            throw new IllegalArgumentException("Argument \"authenticationModel\" is marked as non-null but was passed a null value.");
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            // Builds a new Bundle on each call: featureType and the two flags are written as
            // primitives, and the model is written by the branch chosen below.
            Bundle bundle = new Bundle();
            if (arguments.containsKey("featureType")) {
                bundle.putInt("featureType", ((Integer) arguments.get("featureType")).intValue());
            }
            if (arguments.containsKey("authenticationModel")) {
                AuthenticationModel authenticationModel = (AuthenticationModel) arguments.get("authenticationModel");
                // The branch depends on whether the declared AuthenticationModel class implements
                // Parcelable or Serializable, not on the runtime object; a type with neither
                // throws UnsupportedOperationException here, when the Bundle is built, and the
                // null test never holds because the constructor rejects null.
                if (Parcelable.class.isAssignableFrom(AuthenticationModel.class) || authenticationModel == null) {
                    bundle.putParcelable("authenticationModel", (Parcelable) Parcelable.class.cast(authenticationModel));
                } else if (Serializable.class.isAssignableFrom(AuthenticationModel.class)) {
                    bundle.putSerializable("authenticationModel", (Serializable) Serializable.class.cast(authenticationModel));
                } else {
                    throw new UnsupportedOperationException(AuthenticationModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            if (arguments.containsKey("needCreateTrialAccount")) {
                bundle.putBoolean("needCreateTrialAccount", ((Boolean) arguments.get("needCreateTrialAccount")).booleanValue());
            }
            if (arguments.containsKey("needSyncKeysAndPasswords")) {
                bundle.putBoolean("needSyncKeysAndPasswords", ((Boolean) arguments.get("needSyncKeysAndPasswords")).booleanValue());
            }
            return bundle;
        }

        @Override
        @IdRes
        public int getActionId() {
            return R.id.action_signInEnterEmailScreen_to_setupPasswordToSignUpScreen;
        }

        public int getFeatureType() {
            return ((Integer) arguments.get("featureType")).intValue();
        }

        @NonNull
        public AuthenticationModel getAuthenticationModel() {
            return (AuthenticationModel) arguments.get("authenticationModel");
        }

        public boolean getNeedCreateTrialAccount() {
            return ((Boolean) arguments.get("needCreateTrialAccount")).booleanValue();
        }

        public boolean getNeedSyncKeysAndPasswords() {
            return ((Boolean) arguments.get("needSyncKeysAndPasswords")).booleanValue();
        }

        /**
         * Checks identity and exact class first, then each argument in order; since every key is
         * always present the containsKey checks agree and the value checks decide, and the model
         * is compared through its own equals.
         */
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            EnterEmailToSetupPasswordAction that = (EnterEmailToSetupPasswordAction) object;
            if (arguments.containsKey("featureType") != that.arguments.containsKey("featureType")) {
                return false;
            }
            if (getFeatureType() != that.getFeatureType()) {
                return false;
            }
            if (arguments.containsKey("authenticationModel") != that.arguments.containsKey("authenticationModel")) {
                return false;
            }
            if (getAuthenticationModel() != null) {
                if (!getAuthenticationModel().equals(that.getAuthenticationModel())) {
                    return false;
                }
            } else if (that.getAuthenticationModel() != null) {
                return false;
            }
            if (arguments.containsKey("needCreateTrialAccount") != that.arguments.containsKey("needCreateTrialAccount")) {
                return false;
            }
            if (getNeedCreateTrialAccount() != that.getNeedCreateTrialAccount()) {
                return false;
            }
            if (arguments.containsKey("needSyncKeysAndPasswords") != that.arguments.containsKey("needSyncKeysAndPasswords")) {
                return false;
            }
            if (getNeedSyncKeysAndPasswords() != that.getNeedSyncKeysAndPasswords()) {
                return false;
            }
            return getActionId() == that.getActionId();
        }

        /**
         * Folds the arguments into a value with multiplier 31, booleans as 1 or 0 and a null model
         * as 0; for featureType 0, model hash 5, trial true, sync false: 31*31 = 961, plus 5 is
         * 966, times 31 is 29946, plus 1 is 29947, times 31 is 928357, plus 0, times 31 is
         * 28779067, then the action id is added, wrapping on int overflow.
         */
        @Override
        public int hashCode() {
            return (((((((getFeatureType() + 31) * 31) + (getAuthenticationModel() != null ? getAuthenticationModel().hashCode() : 0))
                    * 31) + (getNeedCreateTrialAccount() ? 1 : 0)) * 31) + (getNeedSyncKeysAndPasswords() ? 1 : 0)) * 31 + getActionId();
        }

        @Override
        public String toString() {
            return "ActionSignInEnterEmailScreenToSetupPasswordToSignUpScreen(actionId=" + getActionId()
                    + "){featureType=" + getFeatureType() + ", authenticationModel=" + getAuthenticationModel()
                    + ", needCreateTrialAccount=" + getNeedCreateTrialAccount() + ", needSyncKeysAndPasswords="
                    + getNeedSyncKeysAndPasswords() + "}";
        }
    }

    /**
     * Carries only an EmailAuthentication model to the enterprise single sign-on email screen.
     */
    public static class EnterEmailToEnterpriseSsoAction implements NavDirections {
        private final HashMap arguments = new HashMap();

        private EnterEmailToEnterpriseSsoAction(@NonNull EmailAuthentication authenticationModel) {
            // No null check here: a null model is stored, written into the Bundle as a null
            // Parcelable, and returned as null by the getter.
            this.arguments.put("authenticationModel", authenticationModel);
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            if (arguments.containsKey("authenticationModel")) {
                EmailAuthentication authenticationModel = (EmailAuthentication) arguments.get("authenticationModel");
                // A Parcelable declared type or a null value goes through putParcelable, otherwise
                // a Serializable type through putSerializable; any other type throws
                // UnsupportedOperationException only when getArguments runs.
                if (Parcelable.class.isAssignableFrom(EmailAuthentication.class) || authenticationModel == null) {
                    bundle.putParcelable("authenticationModel", (Parcelable) Parcelable.class.cast(authenticationModel));
                } else if (Serializable.class.isAssignableFrom(EmailAuthentication.class)) {
                    bundle.putSerializable("authenticationModel", (Serializable) Serializable.class.cast(authenticationModel));
                } else {
                    throw new UnsupportedOperationException(EmailAuthentication.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return bundle;
        }

        @Override
        @IdRes
        public int getActionId() {
            return R.id.action_signInEnterEmailScreen_to_enterpriseSingleSignOnEnterEmailScreen;
        }

        @NonNull
        public EmailAuthentication getAuthenticationModel() {
            return (EmailAuthentication) arguments.get("authenticationModel");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            EnterEmailToEnterpriseSsoAction that = (EnterEmailToEnterpriseSsoAction) object;
            if (arguments.containsKey("authenticationModel") != that.arguments.containsKey("authenticationModel")) {
                return false;
            }
            // Two non-null models must be equal by the model's equals, and two null models also
            // match; both cases then compare action ids, which always agree within this class, and
            // any other mix returns false.
            if (getAuthenticationModel() != null) {
                if (getAuthenticationModel().equals(that.getAuthenticationModel())) {
                    return getActionId() == that.getActionId();
                }
            } else if (that.getAuthenticationModel() == null) {
                return getActionId() == that.getActionId();
            }
            return false;
        }

        @Override
        public int hashCode() {
            // A null model contributes 0, giving (0+31)*31 = 961 plus the action id; otherwise the
            // model's hashCode replaces that 0, keeping hashCode consistent with equals.
            return (((getAuthenticationModel() != null ? getAuthenticationModel().hashCode() : 0) + 31)
                    * 31) + getActionId();
        }

        @Override
        public String toString() {
            return "ActionSignInEnterEmailScreenToEnterpriseSingleSignOnEnterEmailScreen(actionId="
                    + getActionId() + "){authenticationModel=" + getAuthenticationModel() + "}";
        }
    }

    /**
     * Carries only an AuthenticationModel to the vault unlock screen, and unlike the single
     * sign-on action it refuses a null model.
     */
    public static class EnterEmailToUnlockVaultAction implements NavDirections {
        private final HashMap arguments = new HashMap();

        private EnterEmailToUnlockVaultAction(@NonNull AuthenticationModel authenticationModel) {
            // A null model makes the constructor throw IllegalArgumentException, so the @NonNull
            // getter below always has a value to return.
            if (authenticationModel != null) {
                this.arguments.put("authenticationModel", authenticationModel);
                return;
            }
            throw new IllegalArgumentException("Argument \"authenticationModel\" is marked as non-null but was passed a null value.");
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            if (arguments.containsKey("authenticationModel")) {
                AuthenticationModel authenticationModel = (AuthenticationModel) arguments.get("authenticationModel");
                if (Parcelable.class.isAssignableFrom(AuthenticationModel.class) || authenticationModel == null) {
                    bundle.putParcelable("authenticationModel", (Parcelable) Parcelable.class.cast(authenticationModel));
                } else if (Serializable.class.isAssignableFrom(AuthenticationModel.class)) {
                    bundle.putSerializable("authenticationModel", (Serializable) Serializable.class.cast(authenticationModel));
                } else {
                    throw new UnsupportedOperationException(AuthenticationModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return bundle;
        }

        @Override
        @IdRes
        public int getActionId() {
            return R.id.action_signInEnterEmailScreen_to_unlockYourTermiusVaultScreen;
        }

        @NonNull
        public AuthenticationModel getAuthenticationModel() {
            return (AuthenticationModel) arguments.get("authenticationModel");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            EnterEmailToUnlockVaultAction that = (EnterEmailToUnlockVaultAction) object;
            if (arguments.containsKey("authenticationModel") != that.arguments.containsKey("authenticationModel")) {
                return false;
            }
            // Because construction rejects null, the first branch is the one that runs, and the
            // result rests on the model's own equals.
            if (getAuthenticationModel() != null) {
                if (getAuthenticationModel().equals(that.getAuthenticationModel())) {
                    return getActionId() == that.getActionId();
                }
            } else if (that.getAuthenticationModel() == null) {
                return getActionId() == that.getActionId();
            }
            return false;
        }

        @Override
        public int hashCode() {
            return (((getAuthenticationModel() != null ? getAuthenticationModel().hashCode() : 0) + 31)
                    * 31) + getActionId();
        }

        @Override
        public String toString() {
            return "ActionSignInEnterEmailScreenToUnlockYourTermiusVaultScreen(actionId=" + getActionId()
                    + "){authenticationModel=" + getAuthenticationModel() + "}";
        }
    }
}
