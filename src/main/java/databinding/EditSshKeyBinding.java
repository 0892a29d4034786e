/*
 * Binds the key editor layout, a ScrollView, to typed view fields. inflate creates the layout and
 * hands its root to bind. bind casts the root and constructs the binding, whose constructor looks
 * up every view through SnippetEditorBinding.require in field order. The action bar is not
 * flattened into this class: its view is looked up here and then wrapped in its own
 * EditSshKeyActionBarBinding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.server.auditor.ssh.client.widget.ProgressButton;
import com.server.auditor.ssh.client.widget.vaultselector.VaultSelectorView;

import androidx.viewbinding.ViewBinding;

import com.server.auditor.ssh.client.R;

/** View binding of the key editor (layout edit_ssh_key). */
public final class EditSshKeyBinding implements ViewBinding {
  /**
   * bind casts the root, so the layout's top view must be a ScrollView.
   */
  private final ScrollView rootView;

  /**
   * The fully qualified type is the same LinearLayout as the imported one used by the other
   * fields.
   */
  public final android.widget.LinearLayout rootLayout;
  /**
   * A nested binding over the included action_bar view. Its back, title, more and save views are
   * reached through this field, not as fields of this class.
   */
  public final EditSshKeyActionBarBinding actionBar;
  public final ImageView keyIcon;
  public final View privateKeyIconBackground;
  public final TextView keyType;
  public final TextView keyFingerprint;
  public final TextInputLayout titleInputLayout;
  public final TextInputEditText editForTitleOfPublicKey;
  public final LinearLayout sshKeyPanel;
  public final ConstraintLayout privateKeyItemLayout;
  public final TextView privateKeyBlock;
  public final TextView privateKeyMaterial;
  public final ImageButton privateKeyOptions;
  /**
   * Both the editable passphrase views and the read-only passphrase views are bound; this class
   * does not choose which one is shown.
   */
  public final LinearLayout passphraseLayout;
  public final TextInputLayout passphraseInputLayout;
  public final TextInputEditText editForPassphrase;
  public final ProgressButton validatePassphraseButton;
  public final LinearLayout passphraseReadonlyLayout;
  public final TextView passphraseValue;
  public final ImageButton passphraseReadonlyOptions;
  public final ConstraintLayout publicKeyLayout;
  public final TextView publicKeyValueShort;
  public final TextView sshPublicKeyValue;
  public final ImageButton publicKeyOptions;
  public final Button exportPublicKeyButton;
  public final Button addPrivateKeyButton;
  public final Button addCertificateButton;
  public final ImageView addCertificateUpgradeIcon;
  public final ConstraintLayout sshCertificatePanel;
  public final TextView certificateName;
  public final TextView certificateType;
  public final TextView certificateMaterialLabel;
  public final TextView certificateMaterial;
  public final TextView certificateItemTime;
  public final ImageButton certificateOptions;
  public final ImageView certificateUpgradeIcon;
  /**
   * A custom view from the app's widget package, bound like any other view.
   */
  public final VaultSelectorView vaultSelector;
  public final ConstraintLayout attachedToPanel;
  public final ImageView attachedToArrow;
  /**
   * Only bound here; the adapter and layout manager are set by whoever uses the binding.
   */
  public final RecyclerView attachedList;

  private EditSshKeyBinding(ScrollView rootView) {
    this.rootView = rootView;
    this.rootLayout = SnippetEditorBinding.require(rootView, R.id.root_layout);
    // The action bar's own views are looked up inside the returned view only, so ids shared with
    // the outer layout cannot collide.
    this.actionBar = EditSshKeyActionBarBinding.bind(SnippetEditorBinding.require(rootView, R.id.action_bar));
    this.keyIcon = SnippetEditorBinding.require(rootView, R.id.key_icon);
    this.privateKeyIconBackground = SnippetEditorBinding.require(rootView, R.id.private_key_icon_background);
    this.keyType = SnippetEditorBinding.require(rootView, R.id.key_type);
    this.keyFingerprint = SnippetEditorBinding.require(rootView, R.id.key_fingerprint);
    this.titleInputLayout = SnippetEditorBinding.require(rootView, R.id.title_input_layout);
    this.editForTitleOfPublicKey = SnippetEditorBinding.require(rootView, R.id.edit_for_title_of_public_key);
    this.sshKeyPanel = SnippetEditorBinding.require(rootView, R.id.ssh_key_panel);
    this.privateKeyItemLayout = SnippetEditorBinding.require(rootView, R.id.private_key_item_layout);
    this.privateKeyBlock = SnippetEditorBinding.require(rootView, R.id.private_key_block);
    this.privateKeyMaterial = SnippetEditorBinding.require(rootView, R.id.private_key_material);
    this.privateKeyOptions = SnippetEditorBinding.require(rootView, R.id.private_key_options);
    this.passphraseLayout = SnippetEditorBinding.require(rootView, R.id.passphrase_layout);
    this.passphraseInputLayout = SnippetEditorBinding.require(rootView, R.id.passphrase_input_layout);
    this.editForPassphrase = SnippetEditorBinding.require(rootView, R.id.edit_for_passphrase);
    this.validatePassphraseButton = SnippetEditorBinding.require(rootView, R.id.validate_passphrase_button);
    this.passphraseReadonlyLayout = SnippetEditorBinding.require(rootView, R.id.passphrase_readonly_layout);
    this.passphraseValue = SnippetEditorBinding.require(rootView, R.id.passphrase_value);
    this.passphraseReadonlyOptions = SnippetEditorBinding.require(rootView, R.id.passphrase_readonly_options);
    this.publicKeyLayout = SnippetEditorBinding.require(rootView, R.id.public_key_layout);
    this.publicKeyValueShort = SnippetEditorBinding.require(rootView, R.id.public_key_value_short);
    this.sshPublicKeyValue = SnippetEditorBinding.require(rootView, R.id.ssh_public_key_value);
    this.publicKeyOptions = SnippetEditorBinding.require(rootView, R.id.public_key_options);
    this.exportPublicKeyButton = SnippetEditorBinding.require(rootView, R.id.export_public_key_button);
    this.addPrivateKeyButton = SnippetEditorBinding.require(rootView, R.id.add_private_key_button);
    this.addCertificateButton = SnippetEditorBinding.require(rootView, R.id.add_certificate_button);
    this.addCertificateUpgradeIcon = SnippetEditorBinding.require(rootView, R.id.add_certificate_upgrade_icon);
    this.sshCertificatePanel = SnippetEditorBinding.require(rootView, R.id.ssh_certificate_panel);
    this.certificateName = SnippetEditorBinding.require(rootView, R.id.certificate_name);
    this.certificateType = SnippetEditorBinding.require(rootView, R.id.certificate_type);
    this.certificateMaterialLabel = SnippetEditorBinding.require(rootView, R.id.certificate_material_label);
    this.certificateMaterial = SnippetEditorBinding.require(rootView, R.id.certificate_material);
    this.certificateItemTime = SnippetEditorBinding.require(rootView, R.id.certificate_item_time);
    this.certificateOptions = SnippetEditorBinding.require(rootView, R.id.certificate_options);
    this.certificateUpgradeIcon = SnippetEditorBinding.require(rootView, R.id.certificate_upgrade_icon);
    this.vaultSelector = SnippetEditorBinding.require(rootView, R.id.vault_selector);
    this.attachedToPanel = SnippetEditorBinding.require(rootView, R.id.attached_to_panel);
    this.attachedToArrow = SnippetEditorBinding.require(rootView, R.id.attached_to_arrow);
    this.attachedList = SnippetEditorBinding.require(rootView, R.id.attached_list);
  }

  /**
   * Narrows ViewBinding's View return type to ScrollView, so callers get the concrete root without
   * casting.
   */
  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  public static EditSshKeyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated with false so the return value is the layout root; attaching, when asked, happens
    // on the next lines, and parent must then be non-null.
    View root = inflater.inflate(R.layout.edit_ssh_key, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EditSshKeyBinding bind(View rootView) {
    // A root of any other type throws ClassCastException before any view lookup runs.
    return new EditSshKeyBinding((ScrollView) rootView);
  }
}
