/*
 * Binds the sign-up chooser's action bar, keeping the root, the back button and its arrow. bind
 * looks both up with findViewById beneath the given root. There is no inflate, so it binds a view
 * that already exists, such as the action_bar inside SignUpChooserScreenBinding.
 */
package databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.server.auditor.ssh.client.R;

/** View binding of layout/sign_up_chooser_action_bar.xml: a close button and a back arrow. */
public final class SignUpChooserActionBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View actionBarBackButton;

  @NonNull
  public final View actionBarBackButtonArrow;

  private SignUpChooserActionBarBinding(@NonNull View rootView, @NonNull View actionBarBackButton,
      @NonNull View actionBarBackButtonArrow) {
    this.rootView = rootView;
    this.actionBarBackButton = actionBarBackButton;
    this.actionBarBackButtonArrow = actionBarBackButtonArrow;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SignUpChooserActionBarBinding bind(@NonNull View rootView) {
    // findViewById searches the whole subtree of rootView, including rootView itself.
    return new SignUpChooserActionBarBinding(rootView,
        rootView.findViewById(R.id.action_bar_back_button),
        rootView.findViewById(R.id.action_bar_back_button_arrow));
  }
}
