/*
 * Binds the sign-up password screen. bind casts the root to ScrollView, and the constructor
 * resolves every view through SnippetEditorBinding.require, so any missing id throws with its
 * resource name. The toolbar and strength-meter includes each get a nested binding class that
 * searches only beneath its own root. For example, back_button is matched inside the toolbar only.
 * The lookup order in the constructor decides which missing id is reported first.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.widget.PasswordStrengthMeter;

/** View binding of layout/setup_password.xml, the password step of a sign-up. */
public final class SetupPasswordBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextInputLayout passwordInputLayout;

  @NonNull
  public final TextInputEditText passwordEditText;

  @NonNull
  public final PasswordStrengthLayout passwordStrengthLayout;

  @NonNull
  public final Button continueButton;

  /**
   * Each nested binding is built from the view require returned, so the include's root must exist
   * before its children are searched.
   */
  private SetupPasswordBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
    // require's type parameter is inferred as View here, which is what the Toolbar constructor
    // accepts.
    this.toolbar = new Toolbar(SnippetEditorBinding.require(rootView, R.id.toolbar));
    this.image = SnippetEditorBinding.require(rootView, R.id.image);
    this.passwordInputLayout = SnippetEditorBinding.require(rootView, R.id.password_input_layout);
    this.passwordEditText = SnippetEditorBinding.require(rootView, R.id.password_edit_text);
    this.passwordStrengthLayout =
        new PasswordStrengthLayout(SnippetEditorBinding.require(rootView, R.id.password_strength_layout));
    this.continueButton = SnippetEditorBinding.require(rootView, R.id.continue_button);
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.setup_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupPasswordBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the layout's root is not a ScrollView.
    return new SetupPasswordBinding((ScrollView) rootView);
  }

  /** The screen's action bar: its back button. */
  public static final class Toolbar implements ViewBinding {
    private final View rootView;

    public final ImageButton backButton;

    /**
     * Package-private; the outer binding builds it from the toolbar view, and back_button is
     * searched beneath that view.
     */
    Toolbar(View rootView) {
      this.rootView = rootView;
      this.backButton = SnippetEditorBinding.require(rootView, R.id.back_button);
    }

    @Override
    @NonNull
    public View getRoot() {
      return rootView;
    }
  }

  /** The strength meter, its hints and the breached-password check. */
  public static final class PasswordStrengthLayout implements ViewBinding {
    private final View rootView;

    public final PasswordStrengthMeter passwordStrengthMeter;

    public final TextView warning;

    public final TextView suggestion;

    public final FrameLayout passwordBreachProgressLayout;

    public final Button checkPasswordBreach;

    /**
     * Every child is required, so a layout without one of these ids fails here instead of leaving
     * a null field. The failure names the id, for example check_password_breach.
     */
    PasswordStrengthLayout(View rootView) {
      this.rootView = rootView;
      this.passwordStrengthMeter = SnippetEditorBinding.require(rootView, R.id.password_strength_meter);
      this.warning = SnippetEditorBinding.require(rootView, R.id.warning);
      this.suggestion = SnippetEditorBinding.require(rootView, R.id.suggestion);
      this.passwordBreachProgressLayout =
          SnippetEditorBinding.require(rootView, R.id.password_breach_progress_layout);
      this.checkPasswordBreach = SnippetEditorBinding.require(rootView, R.id.check_password_breach);
    }

    @Override
    @NonNull
    public View getRoot() {
      return rootView;
    }
  }
}
