/*
 * Binds the two-factor code screen. inflate builds the layout, and bind resolves the toolbar,
 * hint, code input and continue button beneath a LinearLayout root. The toolbar include gets its
 * own ActionBarBinding, so its inner views are reached through toolbarLayout rather than found
 * here. Callers read the public final fields after inflate or bind, and the references stay fixed
 * for the binding's life.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.server.auditor.ssh.client.R;

import app.ui.binding.ActionBarBinding;

/** View binding of layout/login_require_two_factor_code.xml, the two-factor code step of sign-in. */
public final class LoginRequireTwoFactorCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ActionBarBinding toolbarLayout;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextInputLayout totp2faCodeInputLayout;

  @NonNull
  public final TextInputEditText totp2faCodeInputField;

  @NonNull
  public final Button continueButton;

  private LoginRequireTwoFactorCodeBinding(@NonNull LinearLayout rootView,
      @NonNull ActionBarBinding toolbarLayout, @NonNull TextView hintText,
      @NonNull TextInputLayout totp2faCodeInputLayout,
      @NonNull TextInputEditText totp2faCodeInputField, @NonNull Button continueButton) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.hintText = hintText;
    this.totp2faCodeInputLayout = totp2faCodeInputLayout;
    this.totp2faCodeInputField = totp2faCodeInputField;
    this.continueButton = continueButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginRequireTwoFactorCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here so the return value is the layout's own root rather than the
    // parent. The parent's layout params still apply to it.
    View root = inflater.inflate(R.layout.login_require_two_factor_code, parent, false);
    // parent is dereferenced only in this branch, so a null parent works as long as attachToParent
    // is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginRequireTwoFactorCodeBinding bind(@NonNull View rootView) {
    // The root is cast to LinearLayout, so a layout with another root type fails with
    // ClassCastException. findViewById searches the whole subtree. The toolbar's view is passed to
    // ActionBarBinding.bind before the constructor receives the views in parameter order.
    return new LoginRequireTwoFactorCodeBinding((LinearLayout) rootView,
        ActionBarBinding.bind(rootView.findViewById(R.id.toolbar_layout)),
        rootView.findViewById(R.id.hint_text),
        rootView.findViewById(R.id.totp_2fa_code_input_layout),
        rootView.findViewById(R.id.totp_2fa_code_input_field),
        rootView.findViewById(R.id.continue_button));
  }
}
