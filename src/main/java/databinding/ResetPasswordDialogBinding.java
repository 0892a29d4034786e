/*
 * Binds the reset-password dialog's e-mail input. inflate creates the layout with no parent. The
 * constructor resolves the input layout and its edit text through SnippetEditorBinding.require,
 * which throws naming any missing id. There is no bind, so each binding wraps a view it inflated
 * itself.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.server.auditor.ssh.client.R;

/** View binding of layout/reset_password_dialog.xml: the e-mail a password reset link goes to. */
public final class ResetPasswordDialogBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextInputLayout emailInputLayout;

  @NonNull
  public final TextInputEditText emailEditText;

  private ResetPasswordDialogBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.emailInputLayout = SnippetEditorBinding.require(rootView, R.id.email_input_layout);
    this.emailEditText = SnippetEditorBinding.require(rootView, R.id.email_edit_text);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ResetPasswordDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back detached and without parent layout params; the caller is responsible for
    // attaching it.
    return new ResetPasswordDialogBinding(inflater.inflate(R.layout.reset_password_dialog, null, false));
  }
}
