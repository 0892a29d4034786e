/*
 * Wraps the view tree built from new_crypto_enter_password_fragment_layout in one object whose
 * twelve public final fields hold its child views, so callers reach them without repeated lookups.
 * inflate builds the tree and hands its root to bind. bind finds each required child by id and
 * calls the private constructor only when all of them are found; otherwise it throws, naming the
 * first id that was absent. getRoot returns the ConstraintLayout root under which the fields were
 * found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.server.auditor.ssh.client.R;

public final class CryptoEnterPasswordBinding {
  /**
   * Private and reached only through getRoot. It is typed as ConstraintLayout because bind casts
   * the root view to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final TextInputEditText enterPasswordField;

  @NonNull
  public final TextInputLayout enterPasswordLayout;

  @NonNull
  public final AppCompatTextView errorText;

  @NonNull
  public final MaterialButton forgotPasswordButton;

  @NonNull
  public final AppCompatTextView message;

  @NonNull
  public final AppCompatTextView progressStatus;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final ScrollView scrollContent;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor itself does no checking.
   */
  private CryptoEnterPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull View bottomDivider,
      @NonNull MaterialButton continueButton, @NonNull TextInputEditText enterPasswordField,
      @NonNull TextInputLayout enterPasswordLayout, @NonNull AppCompatTextView errorText,
      @NonNull MaterialButton forgotPasswordButton, @NonNull AppCompatTextView message,
      @NonNull AppCompatTextView progressStatus, @NonNull ProgressBar progressView,
      @NonNull ScrollView scrollContent, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bottomDivider = bottomDivider;
    this.continueButton = continueButton;
    this.enterPasswordField = enterPasswordField;
    this.enterPasswordLayout = enterPasswordLayout;
    this.errorText = errorText;
    this.forgotPasswordButton = forgotPasswordButton;
    this.message = message;
    this.progressStatus = progressStatus;
    this.progressView = progressView;
    this.scrollContent = scrollContent;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The inflater is always called with attachToParent false, so parent only supplies layout
   * parameters, and attaching is done afterwards by addView. When attachToParent is true, parent
   * must be non-null or addView throws a NullPointerException. The new root then goes through
   * bind, so a layout lacking any required id fails here.
   */
  @NonNull
  public static CryptoEnterPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.new_crypto_enter_password_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CryptoEnterPasswordBinding bind(@NonNull View rootView) {
    // Each lookup writes its id here before searching, so when a break leaves the labelled block
    // this variable still holds the id that was not found.
    int id;
    missingId: {
      id = R.id.back_button;
      // findChildViewById searches the children of rootView and their descendants, never rootView
      // itself, and returns null if rootView is not a ViewGroup. The result is cast to the local's
      // type, so a view with this id but of another class throws ClassCastException.
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.continue_button;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.enter_password_field;
      TextInputEditText enterPasswordField = ViewBindings.findChildViewById(rootView, id);
      if (enterPasswordField == null) {
        break missingId;
      }

      id = R.id.enter_password_layout;
      TextInputLayout enterPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (enterPasswordLayout == null) {
        break missingId;
      }

      id = R.id.error_text;
      AppCompatTextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.forgot_password_button;
      MaterialButton forgotPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordButton == null) {
        break missingId;
      }

      // Written with the full package name, but it is the same R class imported above, so the id
      // resolves identically.
      id = com.server.auditor.ssh.client.R.id.message;
      AppCompatTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.progress_status;
      AppCompatTextView progressStatus = ViewBindings.findChildViewById(rootView, id);
      if (progressStatus == null) {
        break missingId;
      }

      id = R.id.progress_view;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      ScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null. The cast throws ClassCastException
      // if the root is not a ConstraintLayout.
      return new CryptoEnterPasswordBinding((ConstraintLayout) rootView, backButton, bottomDivider,
          continueButton, enterPasswordField, enterPasswordLayout, errorText, forgotPasswordButton,
          message, progressStatus, progressView, scrollContent, title);
    }
    // getResourceName turns the numeric id into its package:type/name form, so an absent
    // continue_button is reported by a message ending in id/continue_button rather than by an
    // integer. It throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
