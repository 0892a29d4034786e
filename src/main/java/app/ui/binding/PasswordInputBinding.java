/*
 * Wraps an already inflated password-entry view tree whose root is a ConstraintLayout, exposing
 * its text field and that field's wrapper layout, a description text, two buttons, a Flow helper
 * and three guidelines. bind is the only factory. It finds each child by id in alphabetical field
 * order and builds the holder once all nine are present; otherwise it reports the first missing
 * id.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.server.auditor.ssh.client.R;

import androidx.viewbinding.ViewBindings;

public final class PasswordInputBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Flow is a ConstraintLayout helper but still a View, so it is found by id like the other
   * children.
   */
  @NonNull
  public final Flow buttonsFlow;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final Guideline endGuide;

  @NonNull
  public final AppCompatTextView passwordDescription;

  @NonNull
  public final TextInputEditText passwordInputField;

  @NonNull
  public final TextInputLayout passwordInputLayout;

  @NonNull
  public final MaterialButton saveAndContinueButton;

  @NonNull
  public final Guideline startGuide;

  @NonNull
  public final Guideline topGuide;

  /**
   * Private; bind is the only caller and passes only views it has found.
   */
  private PasswordInputBinding(@NonNull ConstraintLayout rootView, @NonNull Flow buttonsFlow,
      @NonNull MaterialButton continueButton, @NonNull Guideline endGuide,
      @NonNull AppCompatTextView passwordDescription, @NonNull TextInputEditText passwordInputField,
      @NonNull TextInputLayout passwordInputLayout, @NonNull MaterialButton saveAndContinueButton,
      @NonNull Guideline startGuide, @NonNull Guideline topGuide) {
    this.rootView = rootView;
    this.buttonsFlow = buttonsFlow;
    this.continueButton = continueButton;
    this.endGuide = endGuide;
    this.passwordDescription = passwordDescription;
    this.passwordInputField = passwordInputField;
    this.passwordInputLayout = passwordInputLayout;
    this.saveAndContinueButton = saveAndContinueButton;
    this.startGuide = startGuide;
    this.topGuide = topGuide;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordInputBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so a break carries the id of the view just not found;
    // e.g. if continue_button is absent, buttons_flow has already resolved and id equals
    // R.id.continue_button.
    missingId: {
      id = R.id.buttons_flow;
      // A view found under this id but of another class throws ClassCastException here rather than
      // reaching the missing-id path.
      Flow buttonsFlow = (Flow) ViewBindings.findChildViewById(rootView, id);
      if (buttonsFlow == null) {
        break missingId;
      }

      id = R.id.continue_button;
      MaterialButton continueButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.end_guide;
      Guideline endGuide = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (endGuide == null) {
        break missingId;
      }

      id = R.id.password_description;
      AppCompatTextView passwordDescription = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (passwordDescription == null) {
        break missingId;
      }

      id = R.id.password_input_field;
      TextInputEditText passwordInputField = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (passwordInputField == null) {
        break missingId;
      }

      id = R.id.password_input_layout;
      TextInputLayout passwordInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (passwordInputLayout == null) {
        break missingId;
      }

      id = R.id.save_and_continue_button;
      MaterialButton saveAndContinueButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (saveAndContinueButton == null) {
        break missingId;
      }

      id = R.id.start_guide;
      Guideline startGuide = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (startGuide == null) {
        break missingId;
      }

      id = R.id.top_guide;
      Guideline topGuide = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (topGuide == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, so a root of another type fails only after
      // all children were found.
      return new PasswordInputBinding((ConstraintLayout) rootView, buttonsFlow, continueButton,
          endGuide, passwordDescription, passwordInputField, passwordInputLayout,
          saveAndContinueButton, startGuide, topGuide);
    }
    // Converts the id to its full resource name; in the continue_button example the message ends
    // in :id/continue_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
