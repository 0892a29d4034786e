/*
 * Binds the pattern lock screen: the content container, the animated lock image, the title and
 * description, the pattern grid, the error text, the continue and master password buttons, and the
 * included top bar. inflate inflates detached, attaches the view on request and delegates to bind.
 * bind looks up the nine required children in a fixed order inside a labelled block. The first
 * missing child ends the search, and its resource name goes into a NullPointerException. When all
 * are found, the action_bar view is bound through PatternActionBarBinding.bind before
 * construction.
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
import com.server.auditor.ssh.client.pincode.pattern.widget.LockPatternView;

/**
 * Binding for layout/pattern_unlock.xml, the pattern lock screen: the lock image, title,
 * description, pattern grid, error text, continue and master password buttons, and the top bar.
 */
public final class PatternUnlockBinding implements ViewBinding {
  /**
   * Kept as a plain View, unlike contentContainer, because bind never casts the root.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout contentContainer;

  /**
   * Typed as the Lottie animation view, so callers can drive the lock image animation directly.
   */
  @NonNull
  public final LottieAnimationView animatedImage;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView description;

  @NonNull
  public final LockPatternView lockPatternView;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final Button unlockWithMasterPasswordButton;

  /**
   * A nested binding, reached through actionBar.cancelButton, rather than a raw view.
   */
  @NonNull
  public final PatternActionBarBinding actionBar;

  /**
   * All arguments come from bind after their null checks, which is how the NonNull fields are kept
   * non-null.
   */
  private PatternUnlockBinding(@NonNull View rootView, @NonNull ConstraintLayout contentContainer,
      @NonNull LottieAnimationView animatedImage, @NonNull TextView title,
      @NonNull TextView description, @NonNull LockPatternView lockPatternView,
      @NonNull TextView errorMessage, @NonNull Button continueButton,
      @NonNull Button unlockWithMasterPasswordButton, @NonNull PatternActionBarBinding actionBar) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.animatedImage = animatedImage;
    this.title = title;
    this.description = description;
    this.lockPatternView = lockPatternView;
    this.errorMessage = errorMessage;
    this.continueButton = continueButton;
    this.unlockWithMasterPasswordButton = unlockWithMasterPasswordButton;
    this.actionBar = actionBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PatternUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the layout root comes back instead of the parent, then attaches it with
    // addView. That step needs a non-null parent.
    View root = inflater.inflate(R.layout.pattern_unlock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PatternUnlockBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it still holds the id that failed.
    int id;
    // The lookups run in declaration order and the first failure wins. If the title and the error
    // text were both missing, only the title's id would be reported.
    missingId: {
      id = R.id.content_container;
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
      id = R.id.lock_pattern_view;
      LockPatternView lockPatternView = ViewBindings.findChildViewById(rootView, id);
      if (lockPatternView == null) {
        break missingId;
      }
      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }
      id = R.id.continue_button;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }
      id = R.id.unlock_with_master_password_button;
      Button unlockWithMasterPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (unlockWithMasterPasswordButton == null) {
        break missingId;
      }
      id = R.id.action_bar;
      // Found as a plain View, because its own fields are resolved by
      // PatternActionBarBinding.bind.
      View actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }
      // Runs only after all nine lookups succeed. PatternActionBarBinding.bind then searches
      // inside the action bar, and if cancel_button is missing there, its own exception names that
      // id instead.
      return new PatternUnlockBinding(rootView, contentContainer, animatedImage, title,
          description, lockPatternView, errorMessage, continueButton,
          unlockWithMasterPasswordButton, PatternActionBarBinding.bind(actionBar));
    }
    // getResourceName turns the failed id into its full package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
