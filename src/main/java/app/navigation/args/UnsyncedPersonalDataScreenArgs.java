/*
 * Reads one required argument, an AuthResponseModel, out of an Android Bundle and exposes it
 * through a getter. The private constructor leaves fromBundle as the only way to build an
 * instance. That method either stores a non-null model in the arguments map or throws, so the
 * getter, equals, hashCode and toString always find the key.
 */
package app.navigation.args;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel;

import java.io.Serializable;
import java.util.HashMap;

public class UnsyncedPersonalDataScreenArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private UnsyncedPersonalDataScreenArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static UnsyncedPersonalDataScreenArgs fromBundle(@NonNull Bundle bundle) {
    UnsyncedPersonalDataScreenArgs __result = new UnsyncedPersonalDataScreenArgs();
    // Lets the Bundle unparcel AuthResponseModel with the app's class loader; otherwise reading it
    // from a parceled Bundle may not find the class.
    bundle.setClassLoader(UnsyncedPersonalDataScreenArgs.class.getClassLoader());
    if (bundle.containsKey("authResponseModel")) {
      AuthResponseModel authResponseModel;
      // Checks the declared type only; a stored value of another type fails at the cast with
      // ClassCastException.
      if (Parcelable.class.isAssignableFrom(AuthResponseModel.class) || Serializable.class.isAssignableFrom(AuthResponseModel.class)) {
        authResponseModel = (AuthResponseModel) bundle.get("authResponseModel");
      } else {
        throw new UnsupportedOperationException(AuthResponseModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // A key present with a null value is rejected here, separately from the missing-key error
      // below.
      if (authResponseModel == null) {
        throw new IllegalArgumentException("Argument \"authResponseModel\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("authResponseModel", authResponseModel);
    } else {
      throw new IllegalArgumentException("Required argument \"authResponseModel\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public AuthResponseModel getAuthResponseModel() {
    return (AuthResponseModel) arguments.get("authResponseModel");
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
    UnsyncedPersonalDataScreenArgs that = (UnsyncedPersonalDataScreenArgs) object;
    // Always matches for instances built by fromBundle, so the model comparison below decides
    // equality.
    if (arguments.containsKey("authResponseModel") != that.arguments.containsKey("authResponseModel")) {
        return false;
    }
    // Delegates to AuthResponseModel.equals, so equality follows that class's own definition.
    if (getAuthResponseModel() != null ? !getAuthResponseModel().equals(that.getAuthResponseModel()) : that.getAuthResponseModel() != null) {
        return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With one field the result is 31 plus the model's hash; a model hashing to 10 gives 41.
    result = 31 * result + (getAuthResponseModel() != null ? getAuthResponseModel().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "UnsyncedPersonalDataScreenArgs{"
        + "authResponseModel=" + getAuthResponseModel()
        + "}";
  }

}
