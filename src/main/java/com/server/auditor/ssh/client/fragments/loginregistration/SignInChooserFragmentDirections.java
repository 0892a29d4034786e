/*
 * Builds the navigation requests that leave the sign-in chooser screen, with one static factory
 * per destination and one NavDirections class per factory. Each object fills a private map of
 * boxed arguments once, in its private constructor, and nothing changes it afterwards. A
 * NavController given one of these objects reads getActionId to pick the action and getArguments
 * for a Bundle built from the map under the same string keys. The typed getters, equals, hashCode
 * and toString all read that same map, so two objects built from equal inputs compare equal and
 * hash alike.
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
 * Declared abstract and holding only static factories, so callers never create it and use it only
 * to reach the factories; the constructors of the nested classes are private, so these factories
 * are the only way to build them.
 */
public abstract class SignInChooserFragmentDirections {
    /**
     * Arguments pass straight through in the order featureType, sync flag, trial flag;
     * toSetupPasswordSignUpAction takes the two flags in the opposite order, so swapping booleans
     * between these calls still compiles and silently sends the wrong values.
     */
    @NonNull
    public static ChooserToSignInEmailAction toSignInEmailAction(int featureType, boolean needSyncKeysAndPasswords, boolean needCreateTrialAccount) {
        return new ChooserToSignInEmailAction(featureType, needSyncKeysAndPasswords, needCreateTrialAccount);
    }

    @NonNull
    public static ChooserToSignUpChooserAction toSignUpChooserAction(int featureType, boolean needSyncKeysAndPasswords, boolean needCreateTrialAccount) {
        return new ChooserToSignUpChooserAction(featureType, needSyncKeysAndPasswords, needCreateTrialAccount);
    }

    /**
     * Passes the model to a constructor that makes no null check, while the two factories taking
     * an AuthenticationModel reject null with IllegalArgumentException.
     */
    @NonNull
    public static ChooserToEnterpriseSsoEmailAction toEnterpriseSsoEmailAction(@NonNull EmailAuthentication authenticationModel) {
        return new ChooserToEnterpriseSsoEmailAction(authenticationModel);
    }

    /**
     * Here needCreateTrialAccount comes before needSyncKeysAndPasswords, the reverse of the two
     * factories above; callers must match this order because both are plain booleans.
     */
    @NonNull
    public static ChooserToSetupPasswordSignUpAction toSetupPasswordSignUpAction(int featureType, @NonNull AuthenticationModel authenticationModel, boolean needCreateTrialAccount, boolean needSyncKeysAndPasswords) {
        return new ChooserToSetupPasswordSignUpAction(featureType, authenticationModel, needCreateTrialAccount, needSyncKeysAndPasswords);
    }

    @NonNull
    public static ChooserToUnlockVaultAction toUnlockVaultAction(@NonNull AuthenticationModel authenticationModel) {
        return new ChooserToUnlockVaultAction(authenticationModel);
    }

    /**
     * Carries featureType and the two flags to the email entry screen; the constructor stores all
     * three keys, so every getter and every Bundle built from it finds its value.
     */
    public static class ChooserToSignInEmailAction implements NavDirections {
        /**
         * Raw map from argument name to boxed value; the same literal keys appear in the
         * constructor, getArguments, the getters and equals, and a key renamed in only one place
         * would make a getter unbox null and throw NullPointerException.
         */
        private final HashMap arguments = new HashMap();

        private ChooserToSignInEmailAction(int featureType, boolean needSyncKeysAndPasswords, boolean needCreateTrialAccount) {
            // The int is autoboxed to Integer, which the getter and getArguments cast back; the
            // flags are boxed explicitly with Boolean.valueOf.
            this.arguments.put("featureType", featureType);
            this.arguments.put("needSyncKeysAndPasswords", Boolean.valueOf(needSyncKeysAndPasswords));
            this.arguments.put("needCreateTrialAccount", Boolean.valueOf(needCreateTrialAccount));
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            // Builds a new Bundle on each call from the map, writing the int and booleans as
            // primitives, so a caller that edits the returned Bundle does not change this object.
            Bundle bundle = new Bundle();
            // Each containsKey guard skips a missing key instead of unboxing null; with this
            // constructor every key is present, so all three values are always written.
            if (arguments.containsKey("featureType")) {
                bundle.putInt("featureType", ((Integer) arguments.get("featureType")).intValue());
            }
            if (arguments.containsKey("needSyncKeysAndPasswords")) {
                bundle.putBoolean("needSyncKeysAndPasswords", ((Boolean) arguments.get("needSyncKeysAndPasswords")).booleanValue());
            }
            if (arguments.containsKey("needCreateTrialAccount")) {
                bundle.putBoolean("needCreateTrialAccount", ((Boolean) arguments.get("needCreateTrialAccount")).booleanValue());
            }
            return bundle;
        }

        @Override
        @IdRes
        public int getActionId() {
            return R.id.action_signInChooserScreen_to_signInEnterEmailScreen;
        }

        public int getFeatureType() {
            return ((Integer) arguments.get("featureType")).intValue();
        }

        public boolean getNeedSyncKeysAndPasswords() {
            return ((Boolean) arguments.get("needSyncKeysAndPasswords")).booleanValue();
        }

        public boolean getNeedCreateTrialAccount() {
            return ((Boolean) arguments.get("needCreateTrialAccount")).booleanValue();
        }

        /**
         * Tests identity, then exact class, then each argument in order; because both objects
         * always hold every key the containsKey checks agree and the value checks decide, and the
         * closing action id check is always true for two objects of the same class.
         */
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ChooserToSignInEmailAction that = (ChooserToSignInEmailAction) object;
            if (arguments.containsKey("featureType") != that.arguments.containsKey("featureType")) {
                return false;
            }
            if (getFeatureType() != that.getFeatureType()) {
                return false;
            }
            if (arguments.containsKey("needSyncKeysAndPasswords") != that.arguments.containsKey("needSyncKeysAndPasswords")) {
                return false;
            }
            if (getNeedSyncKeysAndPasswords() != that.getNeedSyncKeysAndPasswords()) {
                return false;
            }
            if (arguments.containsKey("needCreateTrialAccount") != that.arguments.containsKey("needCreateTrialAccount")) {
                return false;
            }
            if (getNeedCreateTrialAccount() != that.getNeedCreateTrialAccount()) {
                return false;
            }
            return getActionId() == that.getActionId();
        }

        /**
         * Folds each argument into a running value with multiplier 31, counting true as 1 and
         * false as 0; for featureType 2, sync true, trial false: (2+31)*31 = 1023, plus 1 is 1024,
         * times 31 is 31744, plus 0, times 31 is 984064, then the action id is added, with int
         * overflow simply wrapping.
         */
        @Override
        public int hashCode() {
            return (((((getFeatureType() + 31) * 31) + (getNeedSyncKeysAndPasswords() ? 1 : 0))
                    * 31) + (getNeedCreateTrialAccount() ? 1 : 0)) * 31 + getActionId();
        }

        @Override
        public String toString() {
            return "ActionSignInChooserScreenToSignInEnterEmailScreen(actionId=" + getActionId() + "){featureType=" + getFeatureType()
                    + ", needSyncKeysAndPasswords=" + getNeedSyncKeysAndPasswords() + ", needCreateTrialAccount="
                    + getNeedCreateTrialAccount() + "}";
        }
    }

    /**
     * Same three arguments, keys, Bundle building, equality and hashing as
     * ChooserToSignInEmailAction, differing only in the action id and the toString label, so a
     * change to an argument here must be repeated there.
     */
    public static class ChooserToSignUpChooserAction implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ChooserToSignUpChooserAction(int featureType, boolean needSyncKeysAndPasswords, boolean needCreateTrialAccount) {
            this.arguments.put("featureType", featureType);
            this.arguments.put("needSyncKeysAndPasswords", Boolean.valueOf(needSyncKeysAndPasswords));
            this.arguments.put("needCreateTrialAccount", Boolean.valueOf(needCreateTrialAccount));
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            if (arguments.containsKey("featureType")) {
                bundle.putInt("featureType", ((Integer) arguments.get("featureType")).intValue());
            }
            if (arguments.containsKey("needSyncKeysAndPasswords")) {
                bundle.putBoolean("needSyncKeysAndPasswords", ((Boolean) arguments.get("needSyncKeysAndPasswords")).booleanValue());
            }
            if (arguments.containsKey("needCreateTrialAccount")) {
                bundle.putBoolean("needCreateTrialAccount", ((Boolean) arguments.get("needCreateTrialAccount")).booleanValue());
            }
            return bundle;
        }

        @Override
        @IdRes
        public int getActionId() {
            return R.id.action_signInChooserScreen_to_signUpChooserScreen;
        }

        public int getFeatureType() {
            return ((Integer) arguments.get("featureType")).intValue();
        }

        public boolean getNeedSyncKeysAndPasswords() {
            return ((Boolean) arguments.get("needSyncKeysAndPasswords")).booleanValue();
        }

        public boolean getNeedCreateTrialAccount() {
            return ((Boolean) arguments.get("needCreateTrialAccount")).booleanValue();
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ChooserToSignUpChooserAction that = (ChooserToSignUpChooserAction) object;
            if (arguments.containsKey("featureType") != that.arguments.containsKey("featureType")) {
                return false;
            }
            if (getFeatureType() != that.getFeatureType()) {
                return false;
            }
            if (arguments.containsKey("needSyncKeysAndPasswords") != that.arguments.containsKey("needSyncKeysAndPasswords")) {
                return false;
            }
            if (getNeedSyncKeysAndPasswords() != that.getNeedSyncKeysAndPasswords()) {
                return false;
            }
            if (arguments.containsKey("needCreateTrialAccount") != that.arguments.containsKey("needCreateTrialAccount")) {
                return false;
            }
            if (getNeedCreateTrialAccount() != that.getNeedCreateTrialAccount()) {
                return false;
            }
            return getActionId() == that.getActionId();
        }

        @Override
        public int hashCode() {
            return (((((getFeatureType() + 31) * 31) + (getNeedSyncKeysAndPasswords() ? 1 : 0))
                    * 31) + (getNeedCreateTrialAccount() ? 1 : 0)) * 31 + getActionId();
        }

        @Override
        public String toString() {
            return "ActionSignInChooserScreenToSignUpChooserScreen(actionId=" + getActionId() + "){featureType=" + getFeatureType()
                    + ", needSyncKeysAndPasswords=" + getNeedSyncKeysAndPasswords() + ", needCreateTrialAccount="
                    + getNeedCreateTrialAccount() + "}";
        }
    }

    /**
     * Carries only an EmailAuthentication model to the enterprise single sign-on email screen.
     */
    public static class ChooserToEnterpriseSsoEmailAction implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ChooserToEnterpriseSsoEmailAction(@NonNull EmailAuthentication authenticationModel) {
            // Stored with no null check, so a null model is kept, written by getArguments as a
            // null Parcelable, and returned as null by the getter despite its @NonNull mark.
            this.arguments.put("authenticationModel", authenticationModel);
        }

        @Override
        @NonNull
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            if (arguments.containsKey("authenticationModel")) {
                EmailAuthentication authenticationModel = (EmailAuthentication) arguments.get("authenticationModel");
                // Picks the Bundle method from the declared class, not the runtime object: if
                // EmailAuthentication implements Parcelable, or the value is null, putParcelable
                // is used; otherwise a Serializable type goes through putSerializable; any other
                // type throws UnsupportedOperationException when the Bundle is built, not when the
                // action is created.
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
            return R.id.action_signInChooserScreen_to_enterpriseSingleSignOnEnterEmailScreen;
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
            ChooserToEnterpriseSsoEmailAction that = (ChooserToEnterpriseSsoEmailAction) object;
            if (arguments.containsKey("authenticationModel") != that.arguments.containsKey("authenticationModel")) {
                return false;
            }
            // A non-null model must match the other through its own equals before the action ids
            // are compared; two null models also match; every other combination falls through to
            // false.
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
            // A null model counts as 0, giving (0+31)*31 = 961 plus the action id; otherwise the
            // model's own hashCode takes the place of that 0, so equal models give equal hashes.
            return (((getAuthenticationModel() != null ? getAuthenticationModel().hashCode() : 0) + 31)
                    * 31) + getActionId();
        }

        @Override
        public String toString() {
            return "ActionSignInChooserScreenToEnterpriseSingleSignOnEnterEmailScreen(actionId=" + getActionId()
                    + "){authenticationModel=" + getAuthenticationModel() + "}";
        }
    }

    /**
     * Carries featureType, an AuthenticationModel and the two flags to the password setup screen
     * for sign-up.
     */
    public static class ChooserToSetupPasswordSignUpAction implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ChooserToSetupPasswordSignUpAction(int featureType, @NonNull AuthenticationModel authenticationModel, boolean needCreateTrialAccount, boolean needSyncKeysAndPasswords) {
            // featureType is stored before the null check, but a null model makes the constructor
            // throw IllegalArgumentException, so no half-filled action ever reaches a caller.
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
            Bundle bundle = new Bundle();
            if (arguments.containsKey("featureType")) {
                bundle.putInt("featureType", ((Integer) arguments.get("featureType")).intValue());
            }
            if (arguments.containsKey("authenticationModel")) {
                AuthenticationModel authenticationModel = (AuthenticationModel) arguments.get("authenticationModel");
                // Same declared-type choice between putParcelable and putSerializable as in the
                // single sign-on action, here for AuthenticationModel; the null test cannot be
                // true because the constructor rejects null.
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
            return R.id.action_signInChooserScreen_to_setupPasswordToSignUpScreen;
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

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ChooserToSetupPasswordSignUpAction that = (ChooserToSetupPasswordSignUpAction) object;
            if (arguments.containsKey("featureType") != that.arguments.containsKey("featureType")) {
                return false;
            }
            if (getFeatureType() != that.getFeatureType()) {
                return false;
            }
            if (arguments.containsKey("authenticationModel") != that.arguments.containsKey("authenticationModel")) {
                return false;
            }
            // Compares the models with the model's own equals, treating two nulls as equal, before
            // moving on to the flags; a mismatch at any step returns false at once.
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

        @Override
        public int hashCode() {
            // Starts from featureType plus 31, then adds the model hash (0 if null), the trial
            // flag and the sync flag as 1 or 0, multiplying by 31 between steps; for featureType 1
            // the first step gives (1+31)*31 = 992 before the model hash is added.
            return (((((((getFeatureType() + 31) * 31) + (getAuthenticationModel() != null ? getAuthenticationModel().hashCode() : 0))
                    * 31) + (getNeedCreateTrialAccount() ? 1 : 0)) * 31) + (getNeedSyncKeysAndPasswords() ? 1 : 0)) * 31 + getActionId();
        }

        @Override
        public String toString() {
            return "ActionSignInChooserScreenToSetupPasswordToSignUpScreen(actionId=" + getActionId()
                    + "){featureType=" + getFeatureType() + ", authenticationModel=" + getAuthenticationModel()
                    + ", needCreateTrialAccount=" + getNeedCreateTrialAccount() + ", needSyncKeysAndPasswords="
                    + getNeedSyncKeysAndPasswords() + "}";
        }
    }

    /**
     * Carries only an AuthenticationModel to the vault unlock screen, rejecting null in its
     * constructor, unlike the single sign-on action.
     */
    public static class ChooserToUnlockVaultAction implements NavDirections {
        private final HashMap arguments = new HashMap();

        private ChooserToUnlockVaultAction(@NonNull AuthenticationModel authenticationModel) {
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
            return R.id.action_signInChooserScreen_to_unlockYourTermiusVaultScreen;
        }

        /**
         * Returns the stored object itself, not a copy; it cannot be null because construction
         * fails on a null model.
         */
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
            ChooserToUnlockVaultAction that = (ChooserToUnlockVaultAction) object;
            if (arguments.containsKey("authenticationModel") != that.arguments.containsKey("authenticationModel")) {
                return false;
            }
            // With the constructor rejecting null, only the first branch runs in practice, and
            // equality rests on the model's equals.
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
            return "ActionSignInChooserScreenToUnlockYourTermiusVaultScreen(actionId=" + getActionId()
                    + "){authenticationModel=" + getAuthenticationModel() + "}";
        }
    }
}
