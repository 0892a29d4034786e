package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

/** View binding of layout/unlock_your_termius_vault.xml, the password step of an existing account's sign-in. */
public final class UnlockYourTermiusVaultBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final SetupPasswordBinding.Toolbar toolbar;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView usernameInfo;

  @NonNull
  public final TextInputLayout passwordInputLayout;

  @NonNull
  public final TextInputEditText passwordEditText;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final Button registerButton;

  @NonNull
  public final Button logoutButton;

  private UnlockYourTermiusVaultBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
    this.toolbar = new SetupPasswordBinding.Toolbar(SnippetEditorBinding.require(rootView, R.id.toolbar));
    this.image = SnippetEditorBinding.require(rootView, R.id.image);
    this.usernameInfo = SnippetEditorBinding.require(rootView, R.id.username_info);
    this.passwordInputLayout = SnippetEditorBinding.require(rootView, R.id.password_input_layout);
    this.passwordEditText = SnippetEditorBinding.require(rootView, R.id.password_edit_text);
    this.loginButton = SnippetEditorBinding.require(rootView, R.id.login_button);
    this.registerButton = SnippetEditorBinding.require(rootView, R.id.register_button);
    this.logoutButton = SnippetEditorBinding.require(rootView, R.id.logout_button);
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static UnlockYourTermiusVaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.unlock_your_termius_vault, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new UnlockYourTermiusVaultBinding((ScrollView) root);
  }
}
