/*
 * Binds the PIN unlock layout: inflate creates it, and bind resolves eight required children in a
 * fixed order. The pin_container subtree is handed to PinContainerBinding.bind as the last step.
 * The root is kept as a plain View, so unlike the sibling bindings no root type is enforced. A
 * missing view stops the lookup at that point and throws a NullPointerException naming its
 * resource, so a returned binding has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.widget.PinEntryEditText;

/**
 * Binding for layout/unlock.xml, the PIN screen: the lock image, title, description, PIN field,
 * error text, master password button and the top bar.
 */
public final class UnlockBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final LottieAnimationView animatedImage;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView description;

  @NonNull
  public final PinEntryEditText pinEntryEditText;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final Button unlockWithMasterPasswordButton;

  /**
   * A nested binding rather than a view; it is built from the pin_container view found in bind.
   */
  @NonNull
  public final PinContainerBinding pinContainer;

  /**
   * Called only from bind, after every lookup has passed.
   */
  private UnlockBinding(@NonNull View rootView, @NonNull ConstraintLayout contentContainer,
      @NonNull LottieAnimationView animatedImage, @NonNull TextView title,
      @NonNull TextView description, @NonNull PinEntryEditText pinEntryEditText,
      @NonNull TextView errorText, @NonNull Button unlockWithMasterPasswordButton,
      @NonNull PinContainerBinding pinContainer) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.animatedImage = animatedImage;
    this.title = title;
    this.description = description;
    this.pinEntryEditText = pinEntryEditText;
    this.errorText = errorText;
    this.unlockWithMasterPasswordButton = unlockWithMasterPasswordButton;
    this.pinContainer = pinContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand, so bind searches the new layout rather
    // than parent.
    View root = inflater.inflate(R.layout.unlock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnlockBinding bind(@NonNull View rootView) {
    int id;
    // The id variable follows each step: if error_text is absent, content_container through
    // pin_entry_edit_text have already been found, the block is left at that check and the message
    // names error_text.
    missingId: {
      id = R.id.content_container;
      // Lookups search the descendants of rootView, so these ids must sit below the root, not on
      // the root itself.
      ConstraintLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }
      id = R.id.animated_image;
      LottieAnimationView animatedImage = ViewBindings.findChildViewById(rootView, id);
      if (animatedImage == null) {
        break missingId;
      }
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }
      id = R.id.pin_entry_edit_text;
      PinEntryEditText pinEntryEditText = ViewBindings.findChildViewById(rootView, id);
      if (pinEntryEditText == null) {
        break missingId;
      }
      id = R.id.error_text;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }
      id = R.id.unlock_with_master_password_button;
      Button unlockWithMasterPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (unlockWithMasterPasswordButton == null) {
        break missingId;
      }
      id = R.id.pin_container;
      // Found as a plain View because its children are resolved by PinContainerBinding.bind, which
      // runs only after all checks here succeed.
      View pinContainer = ViewBindings.findChildViewById(rootView, id);
      if (pinContainer == null) {
        break missingId;
      }
      return new UnlockBinding(rootView, contentContainer, animatedImage, title, description,
          pinEntryEditText, errorText, unlockWithMasterPasswordButton,
          PinContainerBinding.bind(pinContainer));
    }
    // Shared exit for every break; the resource name lookup runs only on this failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
