/*
 * Gives typed, non-null handles to the credentials form. The constructor fills two nested groups,
 * ActionBar then SaveSection, and then the form's own fields, all through find, which throws a
 * NullPointerException naming the first absent id. Both groups search from the form's root, so
 * their views need no particular parent in the layout; the binding exists only if every view was
 * found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.server.auditor.ssh.client.R;

/**
 * Binding for layout/aws_credentials.xml: the AWS credentials form with its action bar (title,
 * back button, menu button), the four inputs, the region and bucket rows, the save section and a
 * loading overlay.
 */
public final class AwsCredentialsBinding implements ViewBinding {

  /** The included action bar of the form. */
  public static final class ActionBar {
    @NonNull public final TextView titleView;
    @NonNull public final ImageView backButton;
    @NonNull public final ImageView actionBarCustomRightButton;

    /**
     * Lookups run in this order, so a missing title_view is reported before a missing back_button.
     */
    ActionBar(View root) {
      titleView = find(root, R.id.title_view);
      backButton = find(root, R.id.back_button);
      actionBarCustomRightButton = find(root, R.id.action_bar_custom_right_button);
    }
  }

  /** The remember checkbox and the save button under the form. */
  public static final class SaveSection {
    @NonNull public final CheckBox rememberCheckBox;
    @NonNull public final Button saveButton;

    /**
     * Built after ActionBar, so an absent action bar view is reported even if these are missing
     * too.
     */
    SaveSection(View root) {
      rememberCheckBox = find(root, R.id.remember_check_box);
      saveButton = find(root, R.id.save_button);
    }
  }

  @NonNull private final View rootView;
  @NonNull public final ActionBar actionBar;
  @NonNull public final SaveSection saveSection;
  @NonNull public final TextInputLayout accessKeyLayout;
  @NonNull public final TextInputEditText accessKeyInput;
  @NonNull public final TextInputLayout secretTokenLayout;
  @NonNull public final TextInputEditText secretTokenInput;
  @NonNull public final TextInputEditText regionInput;
  @NonNull public final View bucketSelector;
  @NonNull public final TextInputEditText bucketInput;
  @NonNull public final View loadingLayout;

  /**
   * The groups come first, so failures are reported in the order action bar, save section, then
   * the inputs from access_key_layout down to loading_layout.
   */
  private AwsCredentialsBinding(@NonNull View rootView) {
    this.rootView = rootView;
    actionBar = new ActionBar(rootView);
    saveSection = new SaveSection(rootView);
    accessKeyLayout = find(rootView, R.id.access_key_layout);
    accessKeyInput = find(rootView, R.id.access_key_input);
    secretTokenLayout = find(rootView, R.id.secret_token_layout);
    secretTokenInput = find(rootView, R.id.secret_token_input);
    regionInput = find(rootView, R.id.region_input);
    bucketSelector = find(rootView, R.id.bucket_selector);
    bucketInput = find(rootView, R.id.bucket_input);
    loadingLayout = find(rootView, R.id.loading_layout);
  }

  /**
   * The view's class is checked only by the cast at each assignment; a mismatch throws
   * ClassCastException there, not here.
   */
  private static <T extends View> T find(View root, int id) {
    T view = root.findViewById(id);
    if (view == null) {
      String missingId = root.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return view;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AwsCredentialsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the kept root is the layout itself; a true flag then adds it to the
    // parent, which must be non-null.
    View root = inflater.inflate(R.layout.aws_credentials, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AwsCredentialsBinding bind(@NonNull View rootView) {
    // Does no checking itself; every lookup and check happens in the constructor.
    return new AwsCredentialsBinding(rootView);
  }
}
