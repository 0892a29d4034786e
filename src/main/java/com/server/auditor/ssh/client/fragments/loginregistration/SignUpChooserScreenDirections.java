/*
 * Builds the navigation requests that lead away from the sign-up chooser screen, one nested class
 * per destination. Each static factory passes its values to a private constructor, which stores
 * them in a private map under fixed string keys. A navigation controller then asks getActionId for
 * the action resource and getArguments for a new Bundle holding the same keys. Instances share no
 * state, and every key is put during construction, so no later call order matters. equals,
 * hashCode and toString all work from the stored values plus the action id.
 */
package com.server.auditor.ssh.client.fragments.loginregistration;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.account.AuthenticationModel;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Abstract and holding only static members, so it is never instantiated. The nested constructors
 * are private, so callers reach the requests only through these factories.
 */
public abstract class SignUpChooserScreenDirections {
  /**
   * Parameter order is featureType, needSyncKeysAndPasswords, needCreateTrialAccount, which
   * reverses the boolean order of toSignUpEnterEmailScreen. Two adjacent booleans still compile
   * when swapped, so check each call by position.
   */
  public static ActionSignUpChooserScreenToSignInChooserScreen toSignInChooserScreen(
      int featureType, boolean needSyncKeysAndPasswords, boolean needCreateTrialAccount) {
    return new ActionSignUpChooserScreenToSignInChooserScreen(featureType, needSyncKeysAndPasswords, needCreateTrialAccount);
  }

  /**
   * Here needCreateTrialAccount comes before needSyncKeysAndPasswords. Each value still lands
   * under its own key, so only the order at the call site matters.
   */
  public static ActionSignUpChooserScreenToSignUpEnterEmailScreen toSignUpEnterEmailScreen(
      int featureType, boolean needCreateTrialAccount, boolean needSyncKeysAndPasswords) {
    return new ActionSignUpChooserScreenToSignUpEnterEmailScreen(featureType, needCreateTrialAccount, needSyncKeysAndPasswords);
  }

  /**
   * A null authenticationModel makes the constructor throw IllegalArgumentException, so the
   * failure shows when the request is built, not when the destination reads its Bundle.
   */
  public static ActionSignUpChooserScreenToSetupPasswordToSignUpScreen toSetupPasswordToSignUpScreen(
      int featureType, AuthenticationModel authenticationModel,
      boolean needCreateTrialAccount, boolean needSyncKeysAndPasswords) {
    return new ActionSignUpChooserScreenToSetupPasswordToSignUpScreen(featureType, authenticationModel, needCreateTrialAccount, needSyncKeysAndPasswords);
  }

  /**
   * Carries only the model, and also throws IllegalArgumentException on null.
   */
  public static ActionSignUpChooserScreenToUnlockYourTermiusVaultScreen toUnlockYourTermiusVaultScreen(
      AuthenticationModel authenticationModel) {
    return new ActionSignUpChooserScreenToUnlockYourTermiusVaultScreen(authenticationModel);
  }

  /**
   * Request to the sign-in chooser holding one int and two booleans.
   */
  public static class ActionSignUpChooserScreenToSignInChooserScreen implements NavDirections {
    /**
     * Raw map from key string to boxed value. It is private and written only by the constructor,
     * so every key stays present for the object's life and the getters' unboxing casts never meet
     * null.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Autoboxes the int and the booleans into the map, in the same order they are later emitted
     * and printed.
     */
    private ActionSignUpChooserScreenToSignInChooserScreen(int featureType,
        boolean needSyncKeysAndPasswords, boolean needCreateTrialAccount) {
      this.arguments.put("featureType", featureType);
      this.arguments.put("needSyncKeysAndPasswords", needSyncKeysAndPasswords);
      this.arguments.put("needCreateTrialAccount", needCreateTrialAccount);
    }

    @Override
    public int getActionId() {
      // Constant action resource, also folded into equals and hashCode.
      return R.id.action_signUpChooserScreen_to_signInChooserScreen;
    }

    @Override
    public Bundle getArguments() {
      // A new Bundle is made on each call, so a caller may change it without touching this
      // request. The containsKey guards always pass because the constructor puts every key. For
      // featureType 2, sync true and trial false, the Bundle holds exactly those three entries.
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
      // Unboxes the stored Integer. A missing key would throw NullPointerException, which the
      // constructor rules out.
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
      // Uses getClass instead of instanceof, so an instance of a subclass never counts as equal.
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionSignUpChooserScreenToSignInChooserScreen that = (ActionSignUpChooserScreenToSignInChooserScreen) object;
      // Each key is tested for presence on both sides before its values are compared. Every
      // instance holds all keys, so the presence tests always agree and the primitive value
      // comparisons decide.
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
      // Two objects of the same class return the same constant id, so this test never changes the
      // result by itself.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Standard 31-multiplier hash over the fields that equals compares, so equal requests hash
      // alike; a boolean adds 1 or 0. For featureType 2, sync true and trial false, 1 becomes 33,
      // then 1024, then 31744. The final value is 31744*31 plus the action id, with int overflow
      // wrapping silently.
      int result = 1;
      result = 31 * result + getFeatureType();
      result = 31 * result + (getNeedSyncKeysAndPasswords() ? 1 : 0);
      result = 31 * result + (getNeedCreateTrialAccount() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Debug text listing the action id and each argument in constructor order.
      return "ActionSignUpChooserScreenToSignInChooserScreen(actionId=" + getActionId() + "){"
          + "featureType=" + getFeatureType()
          + ", needSyncKeysAndPasswords=" + getNeedSyncKeysAndPasswords()
          + ", needCreateTrialAccount=" + getNeedCreateTrialAccount()
          + "}";
    }
  }

  /**
   * Request to the email entry screen carrying the same three values as the sign-in chooser
   * request. Here they are stored, emitted and hashed with needCreateTrialAccount before
   * needSyncKeysAndPasswords.
   */
  public static class ActionSignUpChooserScreenToSignUpEnterEmailScreen implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionSignUpChooserScreenToSignUpEnterEmailScreen(int featureType,
        boolean needCreateTrialAccount, boolean needSyncKeysAndPasswords) {
      this.arguments.put("featureType", featureType);
      this.arguments.put("needCreateTrialAccount", needCreateTrialAccount);
      this.arguments.put("needSyncKeysAndPasswords", needSyncKeysAndPasswords);
    }

    @Override
    public int getActionId() {
      return R.id.action_signUpChooserScreen_to_signUpEnterEmailScreen;
    }

    @Override
    public Bundle getArguments() {
      // Same copy into a fresh Bundle. The key strings equal the argument names, and those strings
      // are what the destination has to look up.
      Bundle __result = new Bundle();
      if (arguments.containsKey("featureType")) {
        int featureType = (int) arguments.get("featureType");
        __result.putInt("featureType", featureType);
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
    public boolean getNeedCreateTrialAccount() {
      return (boolean) arguments.get("needCreateTrialAccount");
    }

    @SuppressWarnings("unchecked")
    public boolean getNeedSyncKeysAndPasswords() {
      return (boolean) arguments.get("needSyncKeysAndPasswords");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionSignUpChooserScreenToSignUpEnterEmailScreen that = (ActionSignUpChooserScreenToSignUpEnterEmailScreen) object;
      if (arguments.containsKey("featureType") != that.arguments.containsKey("featureType")) {
        return false;
      }
      // The getters return primitives, so != compares values, not boxed references.
      if (getFeatureType() != that.getFeatureType()) {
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
      // Field order follows this class's constructor, so identical values hash differently than in
      // the sign-in chooser request. With featureType 2, trial false and sync true, the steps here
      // are 1, 33, 1023, 31714 before the action id, against 31744 there.
      result = 31 * result + getFeatureType();
      result = 31 * result + (getNeedCreateTrialAccount() ? 1 : 0);
      result = 31 * result + (getNeedSyncKeysAndPasswords() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSignUpChooserScreenToSignUpEnterEmailScreen(actionId=" + getActionId() + "){"
          + "featureType=" + getFeatureType()
          + ", needCreateTrialAccount=" + getNeedCreateTrialAccount()
          + ", needSyncKeysAndPasswords=" + getNeedSyncKeysAndPasswords()
          + "}";
    }
  }

  /**
   * Request to the password setup screen. Together with the vault unlock request, it is one of the
   * two requests here whose constructor can throw.
   */
  public static class ActionSignUpChooserScreenToSetupPasswordToSignUpScreen implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionSignUpChooserScreenToSetupPasswordToSignUpScreen(int featureType,
        AuthenticationModel authenticationModel, boolean needCreateTrialAccount,
        boolean needSyncKeysAndPasswords) {
      // featureType is put before the null check, but a throw discards the half-built object, so
      // no reachable instance lacks the model key.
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
      return R.id.action_signUpChooserScreen_to_setupPasswordToSignUpScreen;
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
        // The Bundle slot depends on what AuthenticationModel implements. Parcelable is tried
        // first, and a null value would also take this branch because casting null succeeds.
        // Otherwise Serializable is used. If the class implements neither, every getArguments call
        // throws UnsupportedOperationException even though construction succeeded.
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
      // Returns the very object the factory received, since the map holds that reference.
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
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionSignUpChooserScreenToSetupPasswordToSignUpScreen that = (ActionSignUpChooserScreenToSetupPasswordToSignUpScreen) object;
      if (arguments.containsKey("featureType") != that.arguments.containsKey("featureType")) {
        return false;
      }
      if (getFeatureType() != that.getFeatureType()) {
        return false;
      }
      if (arguments.containsKey("authenticationModel") != that.arguments.containsKey("authenticationModel")) {
        return false;
      }
      // Null-aware comparison that defers to AuthenticationModel.equals. If that class keeps
      // identity equality, two requests match only when they hold the same model object.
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
      // The null arm yields 0 but cannot occur here, because the constructor refuses null;
      // otherwise the model's own hash is mixed in.
      result = 31 * result + (getAuthenticationModel() != null ? getAuthenticationModel().hashCode() : 0);
      result = 31 * result + (getNeedCreateTrialAccount() ? 1 : 0);
      result = 31 * result + (getNeedSyncKeysAndPasswords() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // The model appears through its own toString, so whatever that prints reaches any log of
      // this request.
      return "ActionSignUpChooserScreenToSetupPasswordToSignUpScreen(actionId=" + getActionId() + "){"
          + "featureType=" + getFeatureType()
          + ", authenticationModel=" + getAuthenticationModel()
          + ", needCreateTrialAccount=" + getNeedCreateTrialAccount()
          + ", needSyncKeysAndPasswords=" + getNeedSyncKeysAndPasswords()
          + "}";
    }
  }

  /**
   * Request to the vault unlock screen carrying only the authentication model.
   */
  public static class ActionSignUpChooserScreenToUnlockYourTermiusVaultScreen implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionSignUpChooserScreenToUnlockYourTermiusVaultScreen(
        AuthenticationModel authenticationModel) {
      // Checked before the map is touched, so a null argument leaves no instance at all.
      if (authenticationModel == null) {
        throw new IllegalArgumentException("Argument \"authenticationModel\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("authenticationModel", authenticationModel);
    }

    @Override
    public int getActionId() {
      return R.id.action_signUpChooserScreen_to_unlockYourTermiusVaultScreen;
    }

    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("authenticationModel")) {
        AuthenticationModel authenticationModel = (AuthenticationModel) arguments.get("authenticationModel");
        // Same Parcelable-then-Serializable choice as the password setup request, with the same
        // late UnsupportedOperationException when neither applies.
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
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionSignUpChooserScreenToUnlockYourTermiusVaultScreen that = (ActionSignUpChooserScreenToUnlockYourTermiusVaultScreen) object;
      if (arguments.containsKey("authenticationModel") != that.arguments.containsKey("authenticationModel")) {
        return false;
      }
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
      // Two steps: 31 plus the model's hash, then that result times 31 plus the action id.
      result = 31 * result + (getAuthenticationModel() != null ? getAuthenticationModel().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionSignUpChooserScreenToUnlockYourTermiusVaultScreen(actionId=" + getActionId() + "){"
          + "authenticationModel=" + getAuthenticationModel()
          + "}";
    }
  }
}
