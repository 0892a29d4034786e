/*
 * Binds the snippet editor screen and holds require, the lookup helper the other bindings in this
 * package also call. The constructor resolves each view in a fixed order. It builds nested
 * bindings for the action bar and variables panel from their roots, so their children are searched
 * only beneath those views. inflate creates the layout and delegates to bind, which goes straight
 * to the constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.widget.vaultselector.VaultSelectorView;

/** View binding of the snippet editor (layout snippet_editor). */
public final class SnippetEditorBinding implements ViewBinding {
  private final View rootView;

  public final SnippetEditorActionBarBinding actionBar;
  public final TextInputEditText titleEditText;
  public final TextInputLayout scriptInputLayout;
  public final TextInputEditText scriptEditText;
  public final SnippetVariablesPanelBinding variablesPanel;
  public final CheckBox closeAfterRunCheckbox;
  public final View packageLayout;
  public final TextInputEditText packageEditText;
  public final ImageButton packageButton;
  public final TextView defaultHostsText;
  public final View selectHostsButton;
  public final ImageButton clearDefaultsImageButton;
  public final VaultSelectorView vaultSelector;

  /**
   * Every field is resolved through require, so a binding that finishes construction has no null
   * fields. The first missing id in this order is the one reported.
   */
  private SnippetEditorBinding(View rootView) {
    this.rootView = rootView;
    this.actionBar = SnippetEditorActionBarBinding.bind(require(rootView, R.id.action_bar));
    this.titleEditText = require(rootView, R.id.title_edit_text);
    this.scriptInputLayout = require(rootView, R.id.script_input_layout);
    this.scriptEditText = require(rootView, R.id.script_edit_text);
    // The variables_panel view is handed to SnippetVariablesPanelBinding.bind, so its contents are
    // reached through variablesPanel.
    this.variablesPanel = SnippetVariablesPanelBinding.bind(require(rootView, R.id.variables_panel));
    this.closeAfterRunCheckbox = require(rootView, R.id.close_after_run_checkbox);
    this.packageLayout = require(rootView, R.id.package_layout);
    this.packageEditText = require(rootView, R.id.package_edit_text);
    this.packageButton = require(rootView, R.id.package_button);
    this.defaultHostsText = require(rootView, R.id.default_hosts_text);
    this.selectHostsButton = require(rootView, R.id.select_hosts_button);
    this.clearDefaultsImageButton = require(rootView, R.id.clear_defaults_image_button);
    this.vaultSelector = require(rootView, R.id.vault_selector);
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static SnippetEditorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the return value the editor's root. It is added to parent below
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.snippet_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SnippetEditorBinding bind(View rootView) {
    return new SnippetEditorBinding(rootView);
  }

  /**
   * Package-private and generic: T is inferred from the call site, so the cast to the field type
   * happens in the caller. A wrong view type throws ClassCastException there. A missing id throws
   * NullPointerException with the id's resource name, of the form package:id/script_edit_text.
   */
  static <T extends View> T require(View rootView, int id) {
    // findChildViewById checks the root's children, so the root itself is never matched.
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    return view;
  }
}
