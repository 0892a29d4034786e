/*
 * Binds the sign-up chooser screen. inflate builds a CoordinatorLayout root, and bind looks up the
 * action bar, texts and sign-in buttons with findViewById. The action_bar view goes to
 * SignUpChooserActionBarBinding.bind, so its back button and arrow are reached through actionBar
 * rather than found here. The constructor only stores the references bind passes in.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.server.auditor.ssh.client.R;

/** View binding of layout/sign_up_chooser_screen.xml, the sign-up chooser. */
public final class SignUpChooserScreenBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final SignUpChooserActionBarBinding actionBar;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button continueWithGoogleButton;

  @NonNull
  public final Button continueWithAppleButton;

  @NonNull
  public final Button continueWithEmailButton;

  @NonNull
  public final Button signInButton;

  @NonNull
  public final Button skipOnboardingButton;

  @NonNull
  public final TextView termsAndPolicyText;

  private SignUpChooserScreenBinding(@NonNull CoordinatorLayout rootView,
      @NonNull SignUpChooserActionBarBinding actionBar, @NonNull TextView title,
      @NonNull TextView description, @NonNull Button continueWithGoogleButton,
      @NonNull Button continueWithAppleButton, @NonNull Button continueWithEmailButton,
      @NonNull Button signInButton, @NonNull Button skipOnboardingButton,
      @NonNull TextView termsAndPolicyText) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.title = title;
    this.description = description;
    this.continueWithGoogleButton = continueWithGoogleButton;
    this.continueWithAppleButton = continueWithAppleButton;
    this.continueWithEmailButton = continueWithEmailButton;
    this.signInButton = signInButton;
    this.skipOnboardingButton = skipOnboardingButton;
    this.termsAndPolicyText = termsAndPolicyText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SignUpChooserScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the return value the screen's root. parent only supplies layout
    // params unless attachToParent asks to add the view.
    View root = inflater.inflate(R.layout.sign_up_chooser_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignUpChooserScreenBinding bind(@NonNull View rootView) {
    // Arguments must follow the constructor's parameter order. Swapping two Button lookups would
    // still compile but put the views in the wrong fields. The cast requires a CoordinatorLayout
    // root.
    return new SignUpChooserScreenBinding((CoordinatorLayout) rootView,
        SignUpChooserActionBarBinding.bind(rootView.findViewById(R.id.action_bar)),
        rootView.findViewById(R.id.title),
        rootView.findViewById(R.id.description),
        rootView.findViewById(R.id.continue_with_google_button),
        rootView.findViewById(R.id.continue_with_apple_button),
        rootView.findViewById(R.id.continue_with_email_button),
        rootView.findViewById(R.id.sign_in_button),
        rootView.findViewById(R.id.skip_onboarding_button),
        rootView.findViewById(R.id.terms_and_policy_text));
  }
}
