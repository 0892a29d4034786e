/*
 * Exposes the views of a sign-in chooser screen under a ConstraintLayout root. These are a nested
 * toolbar binding, four guidelines, a Flow, five buttons, an image and three text views. inflate
 * builds the layout and passes its root to bind. bind resolves each view by ID in turn, wraps the
 * action_bar view through ToolbarBinding.bind, and ends with a NullPointerException naming the
 * first ID it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.server.auditor.ssh.client.R;
import com.google.android.material.button.MaterialButton;

public final class SignInChooserBinding {
  private final ConstraintLayout rootView;

  /**
   * This field holds the result of ToolbarBinding.bind on the view found as action_bar, not that
   * view itself.
   */
  public final ToolbarBinding actionBar;

  public final Guideline bottomGuide;

  public final Flow buttonsFlow;

  public final Guideline contentGuide;

  public final MaterialButton continueWithAppleButton;

  public final MaterialButton continueWithEmailButton;

  public final MaterialButton continueWithEnterpriseButton;

  public final MaterialButton continueWithGoogleButton;

  public final TextView description;

  public final TextView dontHaveAccount;

  public final Guideline dontHaveAccountGuideline;

  public final Guideline endGuide;

  public final AppCompatImageView image;

  public final MaterialButton signUpChooserButton;

  public final Guideline startGuide;

  public final TextView title;

  /**
   * The constructor is private, so instances come only from bind, after all sixteen child
   * references have been checked for null.
   */
  private SignInChooserBinding(ConstraintLayout rootView, ToolbarBinding actionBar,
      Guideline bottomGuide, Flow buttonsFlow, Guideline contentGuide,
      MaterialButton continueWithAppleButton, MaterialButton continueWithEmailButton,
      MaterialButton continueWithEnterpriseButton,
      MaterialButton continueWithGoogleButton, TextView description,
      TextView dontHaveAccount, Guideline dontHaveAccountGuideline,
      Guideline endGuide, AppCompatImageView image,
      MaterialButton signUpChooserButton, Guideline startGuide,
      TextView title) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.bottomGuide = bottomGuide;
    this.buttonsFlow = buttonsFlow;
    this.contentGuide = contentGuide;
    this.continueWithAppleButton = continueWithAppleButton;
    this.continueWithEmailButton = continueWithEmailButton;
    this.continueWithEnterpriseButton = continueWithEnterpriseButton;
    this.continueWithGoogleButton = continueWithGoogleButton;
    this.description = description;
    this.dontHaveAccount = dontHaveAccount;
    this.dontHaveAccountGuideline = dontHaveAccountGuideline;
    this.endGuide = endGuide;
    this.image = image;
    this.signUpChooserButton = signUpChooserButton;
    this.startGuide = startGuide;
    this.title = title;
  }

  /**
   * Returns the exact view that bind received, so repeated calls return the same object.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SignInChooserBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching. The root is then added by hand when
    // attachToParent is true, which throws if parent is null, so bind sees the inflated root
    // either way.
    View root = inflater.inflate(com.server.auditor.ssh.client.R.layout.sign_in_chooser_screen,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SignInChooserBinding bind(View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    // The lookups follow name order, and only the first absent view is reported. For example, if
    // both description and title are missing, the message names description, because that check
    // comes first and breaks out.
    missingId: {
      id = R.id.action_bar;
      // This view is looked up as a plain View because it is passed on to ToolbarBinding.bind
      // rather than stored directly.
      View actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }
      // No try/catch surrounds this call, so anything it throws leaves this method unchanged
      // before bottom_guide is ever checked.
      ToolbarBinding binding_actionBar = ToolbarBinding.bind(actionBar);

      // R.id and the fully qualified R.id name the same imported class, so the mixed spelling
      // throughout this method resolves to the same IDs.
      id = com.server.auditor.ssh.client.R.id.bottom_guide;
      Guideline bottomGuide = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuide == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.buttons_flow;
      Flow buttonsFlow = ViewBindings.findChildViewById(rootView, id);
      if (buttonsFlow == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.content_guide;
      Guideline contentGuide = ViewBindings.findChildViewById(rootView, id);
      if (contentGuide == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.continue_with_apple_button;
      // The generic lookup casts to the declared type on assignment, so a view of a different
      // class under this ID throws ClassCastException here.
      MaterialButton continueWithAppleButton = ViewBindings.findChildViewById(rootView, id);
      if (continueWithAppleButton == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.continue_with_email_button;
      MaterialButton continueWithEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (continueWithEmailButton == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.continue_with_enterprise_button;
      MaterialButton continueWithEnterpriseButton = ViewBindings.findChildViewById(rootView, id);
      if (continueWithEnterpriseButton == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.continue_with_google_button;
      MaterialButton continueWithGoogleButton = ViewBindings.findChildViewById(rootView, id);
      if (continueWithGoogleButton == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.dont_have_account;
      TextView dontHaveAccount = ViewBindings.findChildViewById(rootView, id);
      if (dontHaveAccount == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.dont_have_account_guideline;
      Guideline dontHaveAccountGuideline = ViewBindings.findChildViewById(rootView, id);
      if (dontHaveAccountGuideline == null) {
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

      id = com.server.auditor.ssh.client.R.id.sign_up_chooser_button;
      MaterialButton signUpChooserButton = ViewBindings.findChildViewById(rootView, id);
      if (signUpChooserButton == null) {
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

      // The root cast happens last, so a wrong root type shows up only after all sixteen lookups
      // have passed.
      return new SignInChooserBinding((ConstraintLayout) rootView, binding_actionBar, bottomGuide,
          buttonsFlow, contentGuide, continueWithAppleButton, continueWithEmailButton,
          continueWithEnterpriseButton, continueWithGoogleButton, description, dontHaveAccount,
          dontHaveAccountGuideline, endGuide, image, signUpChooserButton, startGuide, title);
    }
    // id still holds the ID whose check broke out, and getResourceName turns it into a readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
