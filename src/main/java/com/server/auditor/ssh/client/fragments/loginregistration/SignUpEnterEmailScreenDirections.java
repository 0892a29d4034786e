/*
 * Builds the navigation requests that lead away from the sign-up email entry screen: vault unlock,
 * single sign-on email entry, the sign-in chooser and password setup. Each static factory hands
 * its values to the private constructor of a nested NavDirections class, which keeps them in a
 * private key-to-value map. getActionId names the navigation action, and getArguments copies the
 * map into a new Bundle under the same keys. Model values enter the Bundle as Parcelable or
 * Serializable, depending on what their type implements. Two of the three model-carrying
 * constructors reject null, while the single sign-on one stores whatever it receives.
 */
package com.server.auditor.ssh.client.fragments.loginregistration;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.account.AuthenticationModel;
import com.server.auditor.ssh.client.models.account.EmailAuthentication;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Abstract holder of static factories. The nested constructors are private, so these methods are
 * the only way to create requests.
 */
public abstract class SignUpEnterEmailScreenDirections {
  /**
   * Passing null throws IllegalArgumentException from the constructor before any request exists.
   */
  public static ActionSignUpEnterEmailScreenToUnlockYourTermiusVaultScreen toUnlockYourTermiusVaultScreen(
      AuthenticationModel authenticationModel) {
    return new ActionSignUpEnterEmailScreenToUnlockYourTermiusVaultScreen(authenticationModel);
  }

  /**
   * Takes the narrower EmailAuthentication type and, unlike the other model factories, accepts
   * null.
   */
  public static ActionSignUpEnterEmailScreenToEnterpriseSingleSignOnEnterEmailScreen toEnterpriseSingleSignOnEnterEmailScreen(
      EmailAuthentication authenticationModel) {
    return new ActionSignUpEnterEmailScreenToEnterpriseSingleSignOnEnterEmailScreen(authenticationModel);
  }

  /**
   * Boolean order is needSyncKeysAndPasswords then needCreateTrialAccount, opposite to
   * toSetupPasswordToSignUpScreen below. A swapped call still compiles, so check positions.
   */
  public static ActionSignUpEnterEmailScreenToSignInChooserScreen toSignInChooserScreen(
      int featureType, boolean needSyncKeysAndPasswords, boolean needCreateTrialAccount) {
    return new ActionSignUpEnterEmailScreenToSignInChooserScreen(featureType, needSyncKeysAndPasswords, needCreateTrialAccount);
  }

  /**
   * The booleans come trial account first, then sync, and the model must be non-null.
   */
  public static ActionSignUpEnterEmailScreenToSetupPasswordToSignUpScreen toSetupPasswordToSignUpScreen(
      int featureType, AuthenticationModel authenticationModel,
      boolean needCreateTrialAccount, boolean needSyncKeysAndPasswords) {
    return new ActionSignUpEnterEmailScreenToSetupPasswordToSignUpScreen(featureType, authenticationModel, needCreateTrialAccount, needSyncKeysAndPasswords);
  }

  /**
   * Request to the vault unlock screen with the authentication model as its single argument.
   */
  public static class ActionSignUpEnterEmailScreenToUnlockYourTermiusVaultScreen implements NavDirections {
    /**
     * Private map filled only by the constructor, so its one key is always present.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionSignUpEnterEmailScreenToUnlockYourTermiusVaultScreen(
        AuthenticationModel authenticationModel) {
      // Refusing null here means getAuthenticationModel never returns null for this class.
      if (authenticationModel == null) {
        throw new IllegalArgumentException("Argument \"authenticationModel\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("authenticationModel", authenticationModel);
    }

    @Override
    public int getActionId() {
      // Action resource for this request, also part of equals and hashCode.
      return R.id.action_signUpEnterEmailScreen_to_unlockYourTermiusVaultScreen;
    }

    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("authenticationModel")) {
        AuthenticationModel authenticationModel = (AuthenticationModel) arguments.get("authenticationModel");
        // Parcelable is tried first, then Serializable. A type implementing neither makes every
        // call throw UnsupportedOperationException, even though construction succeeded. The null
        // arm cannot be reached, because the constructor rejects null.
        if (Parcelable.class.isAssignableFrom(AuthenticationModel.class) || authenticationModel == null) {
          __result.putParcelable("authenticationModel", Parcelable.class.cast(authenticationModel));
        } else if (Serializable.class.isAssignableFrom(AuthenticationModel.class)) {
          __result.putSerializable("authenticationModel", Serializable.class.cast(authenticationModel));
        } else {
          throw new UnsupportedOperationException(AuthenticationModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    public AuthenticationModel getAuthenticationModel() {
      return (AuthenticationModel) arguments.get("authenticationModel");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      // Uses getClass rather than instanceof, so only an object of exactly this class can be
      // equal.
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionSignUpEnterEmailScreenToUnlockYourTermiusVaultScreen that = (ActionSignUpEnterEmailScreenToUnlockYourTermiusVaultScreen) object;
      if (arguments.containsKey("authenticationModel") != that.arguments.containsKey("authenticationModel")) {
        return false;
      }
      // Null-aware check that defers to the model's equals, so whether two requests match depends
      // on how AuthenticationModel defines equality.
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
      // With model hash h, the result is (31 + h) * 31 plus the action id, wrapping on int
      // overflow.
      result = 31 * result + (getAuthenticationModel() != null ? getAuthenticationModel().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSignUpEnterEmailScreenToUnlockYourTermiusVaultScreen(actionId=" + getActionId() + "){"
          + "authenticationModel=" + getAuthenticationModel()
          + "}";
    }
  }

  /**
   * Request to the single sign-on email screen. Its argument is typed EmailAuthentication rather
   * than the wider model type.
   */
  public static class ActionSignUpEnterEmailScreenToEnterpriseSingleSignOnEnterEmailScreen implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionSignUpEnterEmailScreenToEnterpriseSingleSignOnEnterEmailScreen(
        EmailAuthentication authenticationModel) {
      // There is no null check, so the key is present even for a null value and
      // getAuthenticationModel may return null.
      this.arguments.put("authenticationModel", authenticationModel);
    }

    @Override
    public int getActionId() {
      // Constant action resource. Since equals first requires the same class, it never separates
      // two instances on its own.
      return R.id.action_signUpEnterEmailScreen_to_enterpriseSingleSignOnEnterEmailScreen;
    }

    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("authenticationModel")) {
        EmailAuthentication authenticationModel = (EmailAuthentication) arguments.get("authenticationModel");
        // A null value takes the first branch whatever the type implements, and
        // Parcelable.class.cast(null) yields null, so the Bundle gets a null entry under this key
        // rather than an exception. A non-null value goes to Parcelable first, then Serializable,
        // and otherwise throws UnsupportedOperationException.
        if (Parcelable.class.isAssignableFrom(EmailAuthentication.class) || authenticationModel == null) {
          __result.putParcelable("authenticationModel", Parcelable.class.cast(authenticationModel));
        } else if (Serializable.class.isAssignableFrom(EmailAuthentication.class)) {
          __result.putSerializable("authenticationModel", Serializable.class.cast(authenticationModel));
        } else {
          throw new UnsupportedOperationException(EmailAuthentication.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    public EmailAuthentication getAuthenticationModel() {
      // The cast of a possibly null value succeeds, so callers must be ready for a null result.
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
      ActionSignUpEnterEmailScreenToEnterpriseSingleSignOnEnterEmailScreen that = (ActionSignUpEnterEmailScreenToEnterpriseSingleSignOnEnterEmailScreen) object;
      if (arguments.containsKey("authenticationModel") != that.arguments.containsKey("authenticationModel")) {
        return false;
      }
      // Covers the null this class allows: two requests with null models are equal, while a null
      // model and a non-null model are not.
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
      // A null model adds 0, giving 31*31, that is 961, plus the action id.
      result = 31 * result + (getAuthenticationModel() != null ? getAuthenticationModel().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // A null model prints as the text null.
      return "ActionSignUpEnterEmailScreenToEnterpriseSingleSignOnEnterEmailScreen(actionId=" + getActionId() + "){"
          + "authenticationModel=" + getAuthenticationModel()
          + "}";
    }
  }

  /**
   * Request to the sign-in chooser with the same keys, types and order as the sign-up chooser's
   * request to that screen, differing only in action id and class.
   */
  public static class ActionSignUpEnterEmailScreenToSignInChooserScreen implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionSignUpEnterEmailScreenToSignInChooserScreen(int featureType,
        boolean needSyncKeysAndPasswords, boolean needCreateTrialAccount) {
      // The values are autoboxed, and all three keys are put, so later getters and guards always
      // find them.
      this.arguments.put("featureType", featureType);
      this.arguments.put("needSyncKeysAndPasswords", needSyncKeysAndPasswords);
      this.arguments.put("needCreateTrialAccount", needCreateTrialAccount);
    }

    @Override
    public int getActionId() {
      // Action resource for this request. Equal values held by the sign-up chooser's class still
      // do not compare equal, because the classes differ.
      return R.id.action_signUpEnterEmailScreen_to_signInChooserScreen;
    }

    @Override
    public Bundle getArguments() {
      // A new Bundle per call holding exactly three primitive entries. The guards always pass
      // because the constructor put every key.
      Bundle __result = new Bundle();
      if (arguments.containsKey("featureType")) {
        int featureType = (int) arguments.get("featureType");
        __result.putInt("featureType", featureType);
      }
      if (arguments.containsKey("needSyncKeysAndPasswords")) {
        boolean needSyncKeysAndPasswords = (boolean) arguments.get("needSyncKeysAndPasswords");
        __result.putBoolean("needSyncKeysAndPasswords", needSyncKeysAndPasswords);
      }
      if (arguments.containsKey("needCreateTrialAccount")) {
        boolean needCreateTrialAccount = (boolean) arguments.get("needCreateTrialAccount");
        __result.putBoolean("needCreateTrialAccount", needCreateTrialAccount);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    public int getFeatureType() {
      // Unboxing cast that cannot meet null, because the key is always set.
      return (int) arguments.get("featureType");
    }

    @SuppressWarnings("unchecked")
    public boolean getNeedSyncKeysAndPasswords() {
      return (boolean) arguments.get("needSyncKeysAndPasswords");
    }

    @SuppressWarnings("unchecked")
    public boolean getNeedCreateTrialAccount() {
      return (boolean) arguments.get("needCreateTrialAccount");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionSignUpEnterEmailScreenToSignInChooserScreen that = (ActionSignUpEnterEmailScreenToSignInChooserScreen) object;
      // Presence tests always agree between two instances of this class, so the value comparisons
      // decide the outcome.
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
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // For featureType 0 with both flags false, the steps are 1, 31, 961, 29791, then 923521 plus
      // the action id.
      int result = 1;
      result = 31 * result + getFeatureType();
      result = 31 * result + (getNeedSyncKeysAndPasswords() ? 1 : 0);
      result = 31 * result + (getNeedCreateTrialAccount() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSignUpEnterEmailScreenToSignInChooserScreen(actionId=" + getActionId() + "){"
          + "featureType=" + getFeatureType()
          + ", needSyncKeysAndPasswords=" + getNeedSyncKeysAndPasswords()
          + ", needCreateTrialAccount=" + getNeedCreateTrialAccount()
          + "}";
    }
  }

  /**
   * Request to the password setup screen with an int, a required model and two booleans.
   */
  public static class ActionSignUpEnterEmailScreenToSetupPasswordToSignUpScreen implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionSignUpEnterEmailScreenToSetupPasswordToSignUpScreen(int featureType,
        AuthenticationModel authenticationModel, boolean needCreateTrialAccount,
        boolean needSyncKeysAndPasswords) {
      // featureType is stored before the null check, but a throw abandons the object, so every
      // instance holds all four keys.
      this.arguments.put("featureType", featureType);
      if (authenticationModel == null) {
        throw new IllegalArgumentException("Argument \"authenticationModel\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("authenticationModel", authenticationModel);
      this.arguments.put("needCreateTrialAccount", needCreateTrialAccount);
      this.arguments.put("needSyncKeysAndPasswords", needSyncKeysAndPasswords);
    }

    @Override
    public int getActionId() {
      // Action resource, mixed last into hashCode.
      return R.id.action_signUpEnterEmailScreen_to_setupPasswordToSignUpScreen;
    }

    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("featureType")) {
        int featureType = (int) arguments.get("featureType");
        __result.putInt("featureType", featureType);
      }
      if (arguments.containsKey("authenticationModel")) {
        AuthenticationModel authenticationModel = (AuthenticationModel) arguments.get("authenticationModel");
        // Same Parcelable-then-Serializable choice as the vault unlock request. The null arm is
        // unreachable, since the constructor refuses null.
        if (Parcelable.class.isAssignableFrom(AuthenticationModel.class) || authenticationModel == null) {
          __result.putParcelable("authenticationModel", Parcelable.class.cast(authenticationModel));
        } else if (Serializable.class.isAssignableFrom(AuthenticationModel.class)) {
          __result.putSerializable("authenticationModel", Serializable.class.cast(authenticationModel));
        } else {
          throw new UnsupportedOperationException(AuthenticationModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      if (arguments.containsKey("needCreateTrialAccount")) {
        boolean needCreateTrialAccount = (boolean) arguments.get("needCreateTrialAccount");
        __result.putBoolean("needCreateTrialAccount", needCreateTrialAccount);
      }
      if (arguments.containsKey("needSyncKeysAndPasswords")) {
        boolean needSyncKeysAndPasswords = (boolean) arguments.get("needSyncKeysAndPasswords");
        __result.putBoolean("needSyncKeysAndPasswords", needSyncKeysAndPasswords);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    public int getFeatureType() {
      return (int) arguments.get("featureType");
    }

    @SuppressWarnings("unchecked")
    public AuthenticationModel getAuthenticationModel() {
      // Returns the same model object the factory received, as the map holds that reference.
      return (AuthenticationModel) arguments.get("authenticationModel");
    }

    @SuppressWarnings("unchecked")
    public boolean getNeedCreateTrialAccount() {
      return (boolean) arguments.get("needCreateTrialAccount");
    }

    @SuppressWarnings("unchecked")
    public boolean getNeedSyncKeysAndPasswords() {
      return (boolean) arguments.get("needSyncKeysAndPasswords");
    }

    @Override
    public boolean equals(Object object) {
      // Reference shortcut before any field is read.
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      // This cast cannot fail, because the class check above already passed.
      ActionSignUpEnterEmailScreenToSetupPasswordToSignUpScreen that = (ActionSignUpEnterEmailScreenToSetupPasswordToSignUpScreen) object;
      if (arguments.containsKey("featureType") != that.arguments.containsKey("featureType")) {
        return false;
      }
      if (getFeatureType() != that.getFeatureType()) {
        return false;
      }
      if (arguments.containsKey("authenticationModel") != that.arguments.containsKey("authenticationModel")) {
        return false;
      }
      // Model equality defers to AuthenticationModel.equals, while the int and boolean fields
      // compare by value.
      if (getAuthenticationModel() != null ? !getAuthenticationModel().equals(that.getAuthenticationModel()) : that.getAuthenticationModel() != null) {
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
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + getFeatureType();
      // Fields are mixed in constructor order (featureType, model, trial, sync), then the action
      // id. These are the fields equals compares, so equal requests hash alike.
      result = 31 * result + (getAuthenticationModel() != null ? getAuthenticationModel().hashCode() : 0);
      result = 31 * result + (getNeedCreateTrialAccount() ? 1 : 0);
      result = 31 * result + (getNeedSyncKeysAndPasswords() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // The model shows through its own toString, so whatever it prints appears wherever this
      // request is logged.
      return "ActionSignUpEnterEmailScreenToSetupPasswordToSignUpScreen(actionId=" + getActionId() + "){"
          + "featureType=" + getFeatureType()
          + ", authenticationModel=" + getAuthenticationModel()
          + ", needCreateTrialAccount=" + getNeedCreateTrialAccount()
          + ", needSyncKeysAndPasswords=" + getNeedSyncKeysAndPasswords()
          + "}";
    }
  }
}
