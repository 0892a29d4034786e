/*
 * Reads four required navigation arguments out of an Android Bundle and exposes them through typed
 * getters. The constructor is private, so fromBundle is the only way to build an instance. It
 * either stores every value in the shared arguments map or throws on the first missing or null
 * one. The getters, equals, hashCode and toString all read that map and rely on every key being
 * filled.
 */
package app.navigation.args;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.server.auditor.ssh.client.models.account.AuthenticationModel;

import java.io.Serializable;
import java.util.HashMap;

public class SetupPasswordToSignUpScreenArgs implements NavArgs {
  /**
   * Values keyed by argument name, boxed as Integer, Boolean or AuthenticationModel; the map is
   * raw typed, so the getters cast on the way out.
   */
  private final HashMap arguments = new HashMap();

  private SetupPasswordToSignUpScreenArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static SetupPasswordToSignUpScreenArgs fromBundle(@NonNull Bundle bundle) {
    SetupPasswordToSignUpScreenArgs __result = new SetupPasswordToSignUpScreenArgs();
    // Sets the loader used to unparcel custom classes such as AuthenticationModel; without it,
    // reading that value from a parceled Bundle may fail to find the class.
    bundle.setClassLoader(SetupPasswordToSignUpScreenArgs.class.getClassLoader());
    // Keys are checked in the order featureType, authenticationModel, needCreateTrialAccount,
    // needSyncKeysAndPasswords, so a Bundle missing several reports only the first.
    if (bundle.containsKey("featureType")) {
      int featureType;
      // If the key holds a non-int value, Bundle.getInt returns 0 rather than throwing.
      featureType = bundle.getInt("featureType");
      __result.arguments.put("featureType", featureType);
    } else {
      throw new IllegalArgumentException("Required argument \"featureType\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("authenticationModel")) {
      AuthenticationModel authenticationModel;
      // Tests the declared AuthenticationModel type, not the stored value; a stored object of
      // another type fails at the cast with ClassCastException.
      if (Parcelable.class.isAssignableFrom(AuthenticationModel.class) || Serializable.class.isAssignableFrom(AuthenticationModel.class)) {
        authenticationModel = (AuthenticationModel) bundle.get("authenticationModel");
      } else {
        throw new UnsupportedOperationException(AuthenticationModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      if (authenticationModel == null) {
        throw new IllegalArgumentException("Argument \"authenticationModel\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("authenticationModel", authenticationModel);
    } else {
      throw new IllegalArgumentException("Required argument \"authenticationModel\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("needCreateTrialAccount")) {
      boolean needCreateTrialAccount;
      needCreateTrialAccount = bundle.getBoolean("needCreateTrialAccount");
      __result.arguments.put("needCreateTrialAccount", needCreateTrialAccount);
    } else {
      throw new IllegalArgumentException("Required argument \"needCreateTrialAccount\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("needSyncKeysAndPasswords")) {
      boolean needSyncKeysAndPasswords;
      needSyncKeysAndPasswords = bundle.getBoolean("needSyncKeysAndPasswords");
      __result.arguments.put("needSyncKeysAndPasswords", needSyncKeysAndPasswords);
    } else {
      throw new IllegalArgumentException("Required argument \"needSyncKeysAndPasswords\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  /**
   * Never null for a built instance, because fromBundle rejects a null model before storing it.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public AuthenticationModel getAuthenticationModel() {
    return (AuthenticationModel) arguments.get("authenticationModel");
  }

  /**
   * Unboxes the stored Integer; an absent key would throw NullPointerException, which fromBundle
   * rules out.
   */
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

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    SetupPasswordToSignUpScreenArgs that = (SetupPasswordToSignUpScreenArgs) object;
    // The containsKey checks always agree for instances from fromBundle, since both hold all four
    // keys, so the value comparisons decide the result.
    if (arguments.containsKey("featureType") != that.arguments.containsKey("featureType")) {
        return false;
    }
    if (getFeatureType() != that.getFeatureType()) {
        return false;
    }
    if (arguments.containsKey("authenticationModel") != that.arguments.containsKey("authenticationModel")) {
        return false;
    }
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
    return true;
  }

  /**
   * Mixes fields in equals order with multiplier 31; for featureType 2, a model hashing to 5, true
   * and false: 31+2=33, 33*31+5=1028, 1028*31+1=31869, 31869*31=987939.
   */
  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + getFeatureType();
    result = 31 * result + (getAuthenticationModel() != null ? getAuthenticationModel().hashCode() : 0);
    result = 31 * result + (getNeedCreateTrialAccount() ? 1 : 0);
    result = 31 * result + (getNeedSyncKeysAndPasswords() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SetupPasswordToSignUpScreenArgs{"
        + "featureType=" + getFeatureType()
        + ", authenticationModel=" + getAuthenticationModel()
        + ", needCreateTrialAccount=" + getNeedCreateTrialAccount()
        + ", needSyncKeysAndPasswords=" + getNeedSyncKeysAndPasswords()
        + "}";
  }

}
