/*
 * Gives typed access to the views of the change-email layout so callers avoid repeated lookups.
 * Both inflate and bind end in bind, which finds each required child under the root and hands them
 * all to the private constructor. If any child is absent, binding stops at that child and throws
 * with its resource name, so a returned object never carries a null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.server.auditor.ssh.client.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import androidx.viewbinding.ViewBindings;

public final class ChangeEmailBinding {
  /**
   * Same view that bind received, narrowed to ConstraintLayout; exposed only through getRoot.
   */
  private final ConstraintLayout rootView;

  /**
   * A nested binding built from the action_bar child, not the view itself; toolbar widgets are
   * reached through it.
   */
  public final ToolbarBinding actionBar;

  public final Guideline bottomGuide;

  public final MaterialButton confirmButton;

  public final Guideline contentGuide;

  public final ConstraintLayout contentLayout;

  public final TextView description;

  public final TextInputEditText emailEditText;

  public final TextInputLayout emailInputLayout;

  public final Guideline endGuide;

  public final AppCompatImageView image;

  public final TextInputEditText passwordEditText;

  public final TextInputLayout passwordInputLayout;

  public final Guideline startGuide;

  public final TextView title;

  /**
   * Private so instances come only from bind, after every argument has passed its null check.
   */
  private ChangeEmailBinding(ConstraintLayout rootView, ToolbarBinding actionBar,
      Guideline bottomGuide, MaterialButton confirmButton, Guideline contentGuide,
      ConstraintLayout contentLayout, TextView description, TextInputEditText emailEditText,
      TextInputLayout emailInputLayout, Guideline endGuide, AppCompatImageView image,
      TextInputEditText passwordEditText, TextInputLayout passwordInputLayout, Guideline startGuide,
      TextView title) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.bottomGuide = bottomGuide;
    this.confirmButton = confirmButton;
    this.contentGuide = contentGuide;
    this.contentLayout = contentLayout;
    this.description = description;
    this.emailEditText = emailEditText;
    this.emailInputLayout = emailInputLayout;
    this.endGuide = endGuide;
    this.image = image;
    this.passwordEditText = passwordEditText;
    this.passwordInputLayout = passwordInputLayout;
    this.startGuide = startGuide;
    this.title = title;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes the parent to the inflater with attachment off so the parent can still supply the
   * root's layout params, then adds the root by hand; with attachToParent true the parent must be
   * non-null, as addView is called on it directly.
   */
  public static ChangeEmailBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(com.server.auditor.ssh.client.R.layout.change_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step stores the id before its lookup, so a null result breaks out of the labeled block
   * with id naming exactly the missing child. For example, if content_layout is absent, the first
   * four lookups succeed, the fifth breaks with id set to content_layout, and the later lookups
   * never run. The final cast means a root that is not a ConstraintLayout fails with
   * ClassCastException even when every child exists.
   */
  public static ChangeEmailBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.action_bar;
      View actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }
      // Reached only after the null check above, so ToolbarBinding.bind is never handed null.
      ToolbarBinding binding_actionBar = ToolbarBinding.bind(actionBar);

      id = com.server.auditor.ssh.client.R.id.bottom_guide;
      Guideline bottomGuide = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuide == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.confirm_button;
      MaterialButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.content_guide;
      Guideline contentGuide = ViewBindings.findChildViewById(rootView, id);
      if (contentGuide == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.email_edit_text;
      TextInputEditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.email_input_layout;
      TextInputLayout emailInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailInputLayout == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.end_guide;
      Guideline endGuide = ViewBindings.findChildViewById(rootView, id);
      if (endGuide == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.password_edit_text;
      TextInputEditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.password_input_layout;
      TextInputLayout passwordInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordInputLayout == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.start_guide;
      Guideline startGuide = ViewBindings.findChildViewById(rootView, id);
      if (startGuide == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All locals are non-null here, since any failed lookup would have left the block first.
      return new ChangeEmailBinding((ConstraintLayout) rootView, binding_actionBar, bottomGuide,
          confirmButton, contentGuide, contentLayout, description, emailEditText, emailInputLayout,
          endGuide, image, passwordEditText, passwordInputLayout, startGuide, title);
    }
    // Reached only through a break; getResourceName turns the integer id left by the failed step
    // into its readable package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
