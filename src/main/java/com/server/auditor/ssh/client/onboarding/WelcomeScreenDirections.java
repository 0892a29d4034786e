/*
 * Describes one navigation action from the welcome screen to the sign-up chooser screen, carrying
 * three typed arguments. The factory method builds the action, and the action stores the arguments
 * in a map. The navigation framework reads them back through getArguments as a Bundle keyed by the
 * same names, together with the destination id from getActionId. Equality and hashing cover all
 * three arguments plus the action id, so two actions built from the same inputs compare equal and
 * hash alike.
 */
package com.server.auditor.ssh.client.onboarding;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.server.auditor.ssh.client.R;

import java.util.HashMap;

public abstract class WelcomeScreenDirections {
  /**
   * This is the only way to create the action from outside, and all three arguments are required,
   * so every instance holds all three keys.
   */
  public static ActionWelcomeScreenToSignUpChooserScreen actionWelcomeScreenToSignUpChooserScreen(
      final int featureType, final boolean needSyncKeysAndPasswords,
      final boolean needCreateTrialAccount) {
    return new ActionWelcomeScreenToSignUpChooserScreen(featureType, needSyncKeysAndPasswords,
        needCreateTrialAccount);
  }

  public static class ActionWelcomeScreenToSignUpChooserScreen implements NavDirections {
    /**
     * Maps each argument name to its boxed value. Only the private constructor writes to it, so
     * after construction it always holds exactly the three keys.
     */
    private final HashMap arguments = new HashMap();

    private ActionWelcomeScreenToSignUpChooserScreen(final int featureType,
        final boolean needSyncKeysAndPasswords, final boolean needCreateTrialAccount) {
      this.arguments.put("featureType", featureType);
      this.arguments.put("needSyncKeysAndPasswords", needSyncKeysAndPasswords);
      this.arguments.put("needCreateTrialAccount", needCreateTrialAccount);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      // Each key present in the map is copied into a new Bundle under the same name, and the
      // receiving screen must read it under that name. Since all keys are always present, the
      // Bundle always has three entries.
      final Bundle __result = new Bundle();
      if (this.arguments.containsKey("featureType")) {
        int featureType = (int) this.arguments.get("featureType");
        __result.putInt("featureType", featureType);
      }
      if (this.arguments.containsKey("needSyncKeysAndPasswords")) {
        boolean needSyncKeysAndPasswords = (boolean) this.arguments.get("needSyncKeysAndPasswords");
        __result.putBoolean("needSyncKeysAndPasswords", needSyncKeysAndPasswords);
      }
      if (this.arguments.containsKey("needCreateTrialAccount")) {
        boolean needCreateTrialAccount = (boolean) this.arguments.get("needCreateTrialAccount");
        __result.putBoolean("needCreateTrialAccount", needCreateTrialAccount);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_welcomeScreen_to_signUpChooserScreen;
    }

    @SuppressWarnings("unchecked")
    public int getFeatureType() {
      // The cast unboxes the stored Integer and would fail if the key were absent, which the
      // constructor rules out.
      return (int) this.arguments.get("featureType");
    }

    @SuppressWarnings("unchecked")
    public boolean getNeedCreateTrialAccount() {
      return (boolean) this.arguments.get("needCreateTrialAccount");
    }

    @SuppressWarnings("unchecked")
    public boolean getNeedSyncKeysAndPasswords() {
      return (boolean) this.arguments.get("needSyncKeysAndPasswords");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionWelcomeScreenToSignUpChooserScreen that = (ActionWelcomeScreenToSignUpChooserScreen) object;
      // Presence of each key is compared before its value, so a key missing on only one side makes
      // the actions unequal.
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
      if (getActionId() != that.getActionId())  {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // This is a fold with multiplier 31, counting booleans as 1 or 0. For featureType 2, sync
      // false and trial true, the steps are 1→33→1023→31714, and the final value is 31714 × 31
      // plus the action id.
      result = 31 * result + getFeatureType();
      result = 31 * result + (getNeedSyncKeysAndPasswords() ? 1 : 0);
      result = 31 * result + (getNeedCreateTrialAccount() ? 1 : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionWelcomeScreenToSignUpChooserScreen(actionId=" + getActionId() + "){"
          + "featureType=" + getFeatureType()
          + ", needSyncKeysAndPasswords=" + getNeedSyncKeysAndPasswords()
          + ", needCreateTrialAccount=" + getNeedCreateTrialAccount()
          + "}";
    }
  }
}
