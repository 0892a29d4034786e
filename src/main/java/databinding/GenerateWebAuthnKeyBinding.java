/*
 * Binds the FIDO2 key generation screen. inflate builds the layout and passes its root straight to
 * the private constructor, with no separate bind entry point. The constructor resolves each child
 * through SnippetEditorBinding.require. It also wraps the view found under generate_button_layout
 * in a ToolbarBinding, whose close button and title are looked up only inside that view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.widget.ProgressButton;

/** View binding of the FIDO2 key generation screen (layout generate_web_authn_key). */
public final class GenerateWebAuthnKeyBinding implements ViewBinding {
  private final View rootView;

  /**
   * A ToolbarBinding built over the view with id generate_button_layout; its actionButton and
   * title come from that view.
   */
  public final ToolbarBinding generateButtonLayout;
  public final TextInputLayout inputNameLayout;
  public final TextInputEditText inputName;
  public final TextInputLayout inputPassphraseLayout;
  public final TextInputEditText inputPassphrase;
  public final ImageButton toggleVisibility;
  /**
   * existingKeyLayout and networkErrorLayout are plain View, so only View methods are available on
   * them without a cast.
   */
  public final View existingKeyLayout;
  public final CheckBox existingKeyCheckBox;
  public final TextView keyNameVisibility;
  public final View networkErrorLayout;
  public final ProgressButton generateKeyButton;

  /** The screen's action bar: the close button and the title. */
  public static final class ToolbarBinding {
    public final ImageButton actionButton;
    public final TextView title;

    /**
     * Private, so only the outer constructor creates it; lookups use the passed view as their
     * root.
     */
    private ToolbarBinding(View rootView) {
      this.actionButton = SnippetEditorBinding.require(rootView, R.id.action_button);
      this.title = SnippetEditorBinding.require(rootView, R.id.toolbar_title);
    }
  }

  private GenerateWebAuthnKeyBinding(View rootView) {
    this.rootView = rootView;
    this.generateButtonLayout = new ToolbarBinding(SnippetEditorBinding.require(rootView, R.id.generate_button_layout));
    this.inputNameLayout = SnippetEditorBinding.require(rootView, R.id.input_name_layout);
    this.inputName = SnippetEditorBinding.require(rootView, R.id.input_name);
    this.inputPassphraseLayout = SnippetEditorBinding.require(rootView, R.id.input_passphrase_layout);
    this.inputPassphrase = SnippetEditorBinding.require(rootView, R.id.input_passphrase);
    this.toggleVisibility = SnippetEditorBinding.require(rootView, R.id.toggle_visibility);
    this.existingKeyLayout = SnippetEditorBinding.require(rootView, R.id.existing_key_layout);
    this.existingKeyCheckBox = SnippetEditorBinding.require(rootView, R.id.existing_key_check_box);
    this.keyNameVisibility = SnippetEditorBinding.require(rootView, R.id.key_name_visibility);
    this.networkErrorLayout = SnippetEditorBinding.require(rootView, R.id.network_error_layout);
    this.generateKeyButton = SnippetEditorBinding.require(rootView, R.id.generate_key_button);
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static GenerateWebAuthnKeyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params; attaching happens through
    // addView, which throws NullPointerException if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.generate_web_authn_key, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // No cast or null check comes before construction, so any View root is accepted here.
    return new GenerateWebAuthnKeyBinding(root);
  }
}
