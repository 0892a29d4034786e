/*
 * Builds the navigation directions that leave the SSH key editing screen, toward two paste dialogs
 * and a host selector. Each static factory returns an action object that pairs a fixed destination
 * id with its arguments. The arguments sit in a private map until getArguments copies them into a
 * new Bundle for the navigation controller. The two paste actions each carry one required string.
 * The host-selector action carries a nullable key model plus an optional long, set by chaining
 * setSshKeyEncryptedWith after the factory call; when the setter was not called, -1024 goes into
 * the Bundle. Equality, hashing and toString all use these arguments together with the action id.
 */
package com.server.auditor.ssh.client.navigation.sshkey;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.models.SshKeyDBModel;

import java.io.Serializable;
import java.util.HashMap;

@SuppressWarnings("ALL")
public abstract class SshKeyDirections {
  @NonNull
  public static ActionEditSshKeyFragmentToPastePrivateKeyDialog actionEditSshKeyFragmentToPastePrivateKeyDialog(
      @NonNull String sshPrivateKeyText) {
    return new ActionEditSshKeyFragmentToPastePrivateKeyDialog(sshPrivateKeyText);
  }

  @NonNull
  public static ActionEditSshKeyFragmentToSshKeyHostSelector actionEditSshKeyFragmentToSshKeyHostSelector(
      @Nullable SshKeyDBModel sshKeyModel) {
    return new ActionEditSshKeyFragmentToSshKeyHostSelector(sshKeyModel);
  }

  @NonNull
  public static ActionEditSshKeyFragmentToPasteCertificateDialog actionEditSshKeyFragmentToPasteCertificateDialog(
      @NonNull String certificateText) {
    return new ActionEditSshKeyFragmentToPasteCertificateDialog(certificateText);
  }

  public static class ActionEditSshKeyFragmentToPastePrivateKeyDialog implements NavDirections {
    /**
     * Holds the one required string under "sshPrivateKeyText". The constructor always stores it,
     * so the containsKey checks below always find it.
     */
    private final HashMap arguments = new HashMap();

    private ActionEditSshKeyFragmentToPastePrivateKeyDialog(@NonNull String sshPrivateKeyText) {
      // Refusing a null string here keeps the non-null annotation on getSshPrivateKeyText true.
      if (sshPrivateKeyText == null) {
        throw new IllegalArgumentException("Argument \"sshPrivateKeyText\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("sshPrivateKeyText", sshPrivateKeyText);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("sshPrivateKeyText")) {
        // Copies the text as a plain string, so this action needs none of the Parcelable or
        // Serializable branching that the model argument below uses.
        __result.putString("sshPrivateKeyText", (String) arguments.get("sshPrivateKeyText"));
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_edit_ssh_key_fragment_to_paste_private_key_dialog;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSshPrivateKeyText() {
      return (String) arguments.get("sshPrivateKeyText");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionEditSshKeyFragmentToPastePrivateKeyDialog that = (ActionEditSshKeyFragmentToPastePrivateKeyDialog) object;
      if (arguments.containsKey("sshPrivateKeyText") != that.arguments.containsKey("sshPrivateKeyText")) {
        return false;
      }
      // Compares the text by String.equals, so two actions built from equal text are equal even
      // when the String objects differ.
      if (getSshPrivateKeyText() != null ? !getSshPrivateKeyText().equals(that.getSshPrivateKeyText()) : that.getSshPrivateKeyText() != null) {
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
      // Mixes the text hash with the action id. For the text "a" (hashCode 97) the result is 31 *
      // (31 + 97) + actionId, that is 3968 + actionId.
      result = 31 * result + (getSshPrivateKeyText() != null ? getSshPrivateKeyText().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionEditSshKeyFragmentToPastePrivateKeyDialog(actionId=" + getActionId() + "){"
          + "sshPrivateKeyText=" + getSshPrivateKeyText()
          + "}";
    }
  }

  public static class ActionEditSshKeyFragmentToSshKeyHostSelector implements NavDirections {
    /**
     * Holds "sshKeyModel", stored at construction even when null, and "sshKeyEncryptedWith",
     * present only after the setter has run.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionEditSshKeyFragmentToSshKeyHostSelector(
        @Nullable SshKeyDBModel sshKeyModel) {
      // Stores the model even when it is null, so getArguments still writes the key and equals
      // sees the key as present.
      this.arguments.put("sshKeyModel", sshKeyModel);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionEditSshKeyFragmentToSshKeyHostSelector setSshKeyEncryptedWith(
        long sshKeyEncryptedWith) {
      // Boxes the long into the map and returns this, so the call can be chained onto the factory
      // result. A second call replaces the earlier value.
      this.arguments.put("sshKeyEncryptedWith", sshKeyEncryptedWith);
      return this;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("sshKeyModel")) {
        SshKeyDBModel sshKeyModel = (SshKeyDBModel) arguments.get("sshKeyModel");
        // Picks the Bundle write from the model's declared class. A null model always takes the
        // putParcelable branch, so a null is written instead of reaching the exception below.
        if (Parcelable.class.isAssignableFrom(SshKeyDBModel.class) || sshKeyModel == null) {
          __result.putParcelable("sshKeyModel", (Parcelable) Parcelable.class.cast(sshKeyModel));
        } else if (Serializable.class.isAssignableFrom(SshKeyDBModel.class)) {
          __result.putSerializable("sshKeyModel", (Serializable) Serializable.class.cast(sshKeyModel));
        } else {
          throw new UnsupportedOperationException(SshKeyDBModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      // Writes the caller's value when it was set and -1024 otherwise, so the destination Bundle
      // always holds this key as a long.
      if (arguments.containsKey("sshKeyEncryptedWith")) {
        __result.putLong("sshKeyEncryptedWith", (Long) arguments.get("sshKeyEncryptedWith"));
      } else {
        __result.putLong("sshKeyEncryptedWith", -1024l);
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_edit_ssh_key_fragment_to_ssh_key_host_selector;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public SshKeyDBModel getSshKeyModel() {
      return (SshKeyDBModel) arguments.get("sshKeyModel");
    }

    @SuppressWarnings("unchecked")
    public long getSshKeyEncryptedWith() {
      return (long) arguments.get("sshKeyEncryptedWith");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionEditSshKeyFragmentToSshKeyHostSelector that = (ActionEditSshKeyFragmentToSshKeyHostSelector) object;
      if (arguments.containsKey("sshKeyModel") != that.arguments.containsKey("sshKeyModel")) {
        return false;
      }
      // Delegates to SshKeyDBModel.equals, and two null models count as equal.
      if (getSshKeyModel() != null ? !getSshKeyModel().equals(that.getSshKeyModel()) : that.getSshKeyModel() != null) {
        return false;
      }
      if (arguments.containsKey("sshKeyEncryptedWith") != that.arguments.containsKey("sshKeyEncryptedWith")) {
        return false;
      }
      if (getSshKeyEncryptedWith() != that.getSshKeyEncryptedWith()) {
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
      result = 31 * result + (getSshKeyModel() != null ? getSshKeyModel().hashCode() : 0);
      // Folds the 64-bit value into 32 bits by XORing its high half into its low half before the
      // cast. For -1024 the halves give 0xFFFFFFFF ^ 0xFFFFFC00 = 0x3FF, so this term adds 1023.
      result = 31 * result + (int) (getSshKeyEncryptedWith() ^ (getSshKeyEncryptedWith() >>> 32));
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionEditSshKeyFragmentToSshKeyHostSelector(actionId=" + getActionId() + "){"
          + "sshKeyModel=" + getSshKeyModel()
          + ", sshKeyEncryptedWith=" + getSshKeyEncryptedWith()
          + "}";
    }
  }

  public static class ActionEditSshKeyFragmentToPasteCertificateDialog implements NavDirections {
    /**
     * Holds the required certificate string under "certificateText", which the constructor places
     * there.
     */
    private final HashMap arguments = new HashMap();

    private ActionEditSshKeyFragmentToPasteCertificateDialog(@NonNull String certificateText) {
      // Refusing null keeps the non-null annotation on getCertificateText true.
      if (certificateText == null) {
        throw new IllegalArgumentException("Argument \"certificateText\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("certificateText", certificateText);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("certificateText")) {
        // Writes the text under the same key the map uses, so the destination reads it back by
        // "certificateText".
        __result.putString("certificateText", (String) arguments.get("certificateText"));
      }
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_edit_ssh_key_fragment_to_paste_certificate_dialog;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getCertificateText() {
      return (String) arguments.get("certificateText");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionEditSshKeyFragmentToPasteCertificateDialog that = (ActionEditSshKeyFragmentToPasteCertificateDialog) object;
      if (arguments.containsKey("certificateText") != that.arguments.containsKey("certificateText")) {
        return false;
      }
      if (getCertificateText() != null ? !getCertificateText().equals(that.getCertificateText()) : that.getCertificateText() != null) {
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
      // Matches equals: equal text and equal action id give equal hashes. An empty string hashes
      // to 0, which gives 31 * 31 + actionId, that is 961 + actionId.
      result = 31 * result + (getCertificateText() != null ? getCertificateText().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Embeds the whole certificate text, so the length of the output grows with the pasted text.
      return "ActionEditSshKeyFragmentToPasteCertificateDialog(actionId=" + getActionId() + "){"
          + "certificateText=" + getCertificateText()
          + "}";
    }
  }
}
