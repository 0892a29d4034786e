/*
 * Builds the navigation directions that leave the connections list. Three parameterless actions
 * wrap only a destination action id, while the edit-host action also carries one Connection
 * argument. A caller gets a NavDirections from a static factory and hands it to the navigation
 * controller. The controller reads getActionId for the destination and getArguments for the Bundle
 * passed to it. The edit-host action keeps its argument in a private map under "connection_bundle"
 * and copies it into a fresh Bundle on every getArguments call.
 */
package com.server.auditor.ssh.client.navigation.sftp;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.connections.Connection;

import java.io.Serializable;
import java.util.HashMap;

public abstract class ConnectionsListDirections {
  @NonNull
  public static NavDirections actionConnectionsListToNewHostFragment() {
    return new ActionOnlyNavDirections(R.id.action_connections_list_to_new_host_fragment);
  }

  @NonNull
  public static ActionConnectionsListToEditHostFragment actionConnectionsListToEditHostFragment(
      @NonNull Connection connection) {
    return new ActionConnectionsListToEditHostFragment(connection);
  }

  @NonNull
  public static NavDirections actionConnectionsListToLocalStorageSelector() {
    return new ActionOnlyNavDirections(R.id.action_connections_list_to_local_storage_selector);
  }

  @NonNull
  public static NavDirections actionConnectionsListToS3ChooserScreen() {
    return new ActionOnlyNavDirections(R.id.action_connections_list_to_s3_chooser_screen);
  }

  public static class ActionConnectionsListToEditHostFragment implements NavDirections {
    /**
     * Maps argument keys to values. The private constructor always puts "connection_bundle", so
     * every instance holds that key and the containsKey checks below find it.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionConnectionsListToEditHostFragment(@NonNull Connection connection) {
      // Refusing null here keeps the non-null promise of getConnection and makes the call fail at
      // the factory call.
      if (connection == null) {
        throw new IllegalArgumentException("Argument \"connection_bundle\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("connection_bundle", connection);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("connection_bundle")) {
        Connection connection = (Connection) arguments.get("connection_bundle");
        // Chooses the Bundle write from the declared class. A Parcelable Connection type, or a
        // null value, goes through putParcelable; otherwise a Serializable type uses
        // putSerializable; a type that is neither throws.
        if (Parcelable.class.isAssignableFrom(Connection.class) || connection == null) {
          __result.putParcelable("connection_bundle", (Parcelable) Parcelable.class.cast(connection));
        } else if (Serializable.class.isAssignableFrom(Connection.class)) {
          __result.putSerializable("connection_bundle", (Serializable) Serializable.class.cast(connection));
        } else {
          throw new UnsupportedOperationException(Connection.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_connections_list_to_edit_host_fragment;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Connection getConnection() {
      return (Connection) arguments.get("connection_bundle");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionConnectionsListToEditHostFragment that = (ActionConnectionsListToEditHostFragment) object;
      // Instances are equal only when both hold or both lack the key, their connections match by
      // Connection.equals (or both are null), and their action ids match.
      if (arguments.containsKey("connection_bundle") != that.arguments.containsKey("connection_bundle")) {
        return false;
      }
      if (getConnection() != null ? !getConnection().equals(that.getConnection()) : that.getConnection() != null) {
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
      // Hashes the fields in the same order equals compares them, so equal instances hash alike.
      // With a null connection the result is 31 * (31 + 0) + actionId, that is 961 + actionId.
      result = 31 * result + (getConnection() != null ? getConnection().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionConnectionsListToEditHostFragment(actionId=" + getActionId() + "){"
          + "connectionBundle=" + getConnection()
          + "}";
    }
  }
}
