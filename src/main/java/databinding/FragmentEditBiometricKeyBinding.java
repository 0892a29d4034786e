/*
 * Binds the biometric key editor's view tree. The inflate overloads build the layout and hand its
 * root to bind, which casts it to LinearLayout and passes it to the private constructor. The
 * constructor resolves each child by id through SnippetEditorBinding.require. It also nests an
 * ActionBar built over the view found under the action_bar id, so the back, title, more and save
 * controls are looked up inside that subtree only. Every field is final and set once, and the
 * binding keeps no other state.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.widget.vaultselector.VaultSelectorView;

/** View binding of the biometric key editor (layout fragment_edit_biometric_key). */
public final class FragmentEditBiometricKeyBinding implements ViewBinding {
  /**
   * Also exposed as mainLayout; getRoot returns this same instance.
   */
  private final LinearLayout rootView;

  public final LinearLayout mainLayout;
  public final ActionBar actionBar;
  public final TextInputLayout keyTitleInputLayout;
  public final EditText keyTitleEdit;
  public final VaultSelectorView vaultSelector;
  public final ConstraintLayout privateKeyItemLayout;
  public final TextView privateKeyHeader;
  public final TextView generatedOnText;
  public final Group disclaimerGroup;
  public final ConstraintLayout publicKeyLayout;
  public final TextView sshPublicKeyValue;
  public final TextView sshPublicKeyFullValue;
  public final ImageButton publicKeyOptions;
  public final Button exportPublicKeyButton;
  /**
   * addCertificateButton, certificateIcon and certificateFooter are declared as plain View, so
   * code using them gets only View methods unless it casts.
   */
  public final View addCertificateButton;
  public final ImageView addCertificateUpgradeIcon;
  public final ConstraintLayout sshCertificatePanel;
  public final View certificateIcon;
  public final TextView certificateTitle;
  public final TextView certificateSubtitle;
  public final TextView certificateItemTime;
  public final ImageView certificateUpgradeIcon;
  public final ImageButton certificateOptions;
  public final TextView certificateMaterial;
  public final View certificateFooter;
  public final ConstraintLayout attachedToPanel;
  public final ImageView attachedListToggle;
  public final RecyclerView attachedList;

  /** The editor's own action bar: back, title, more and save. */
  public static final class ActionBar {
    public final ImageButton actionBarBackButton;
    public final TextView actionBarTitle;
    public final ImageButton actionBarMoreButton;
    public final Button actionBarSaveButton;

    /**
     * Package-private, so the outer constructor builds it from the action_bar view; every lookup
     * here is relative to that view, not to the editor's root.
     */
    ActionBar(View rootView) {
      actionBarBackButton = SnippetEditorBinding.require(rootView, R.id.action_bar_back_button);
      actionBarTitle = SnippetEditorBinding.require(rootView, R.id.action_bar_title);
      actionBarMoreButton = SnippetEditorBinding.require(rootView, R.id.action_bar_more_button);
      actionBarSaveButton = SnippetEditorBinding.require(rootView, R.id.action_bar_save_button);
    }
  }

  private FragmentEditBiometricKeyBinding(LinearLayout rootView) {
    this.rootView = rootView;
    // mainLayout and rootView refer to the same LinearLayout object, so a change made through
    // either one shows through the other.
    this.mainLayout = rootView;
    // The action bar's view is resolved first and then passed to ActionBar, which searches for its
    // four controls below it.
    this.actionBar = new ActionBar(SnippetEditorBinding.require(rootView, R.id.action_bar));
    this.keyTitleInputLayout = SnippetEditorBinding.require(rootView, R.id.key_title_input_layout);
    this.keyTitleEdit = SnippetEditorBinding.require(rootView, R.id.key_title_edit);
    this.vaultSelector = SnippetEditorBinding.require(rootView, R.id.vault_selector);
    this.privateKeyItemLayout = SnippetEditorBinding.require(rootView, R.id.private_key_item_layout);
    this.privateKeyHeader = SnippetEditorBinding.require(rootView, R.id.private_key_header);
    this.generatedOnText = SnippetEditorBinding.require(rootView, R.id.generated_on_text);
    this.disclaimerGroup = SnippetEditorBinding.require(rootView, R.id.disclaimer_group);
    this.publicKeyLayout = SnippetEditorBinding.require(rootView, R.id.public_key_layout);
    this.sshPublicKeyValue = SnippetEditorBinding.require(rootView, R.id.ssh_public_key_value);
    this.sshPublicKeyFullValue = SnippetEditorBinding.require(rootView, R.id.ssh_public_key_full_value);
    this.publicKeyOptions = SnippetEditorBinding.require(rootView, R.id.public_key_options);
    this.exportPublicKeyButton = SnippetEditorBinding.require(rootView, R.id.export_public_key_button);
    this.addCertificateButton = SnippetEditorBinding.require(rootView, R.id.add_certificate_button);
    this.addCertificateUpgradeIcon = SnippetEditorBinding.require(rootView, R.id.add_certificate_upgrade_icon);
    this.sshCertificatePanel = SnippetEditorBinding.require(rootView, R.id.ssh_certificate_panel);
    this.certificateIcon = SnippetEditorBinding.require(rootView, R.id.certificate_icon);
    this.certificateTitle = SnippetEditorBinding.require(rootView, R.id.certificate_title);
    this.certificateSubtitle = SnippetEditorBinding.require(rootView, R.id.certificate_subtitle);
    this.certificateItemTime = SnippetEditorBinding.require(rootView, R.id.certificate_item_time);
    this.certificateUpgradeIcon = SnippetEditorBinding.require(rootView, R.id.certificate_upgrade_icon);
    this.certificateOptions = SnippetEditorBinding.require(rootView, R.id.certificate_options);
    this.certificateMaterial = SnippetEditorBinding.require(rootView, R.id.certificate_material);
    this.certificateFooter = SnippetEditorBinding.require(rootView, R.id.certificate_footer);
    this.attachedToPanel = SnippetEditorBinding.require(rootView, R.id.attached_to_panel);
    this.attachedListToggle = SnippetEditorBinding.require(rootView, R.id.attached_list_toggle);
    this.attachedList = SnippetEditorBinding.require(rootView, R.id.attached_list);
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers need no cast.
   */
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and stays
   * detached.
   */
  public static FragmentEditBiometricKeyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentEditBiometricKeyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater uses parent only to build layout params; the explicit
    // addView does the attaching, and it throws NullPointerException if attachToParent is true
    // while parent is null.
    View root = inflater.inflate(R.layout.fragment_edit_biometric_key, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast throws ClassCastException when the root is not a LinearLayout; a null root passes the
   * cast unchanged and goes on to the constructor.
   */
  public static FragmentEditBiometricKeyBinding bind(View rootView) {
    return new FragmentEditBiometricKeyBinding((LinearLayout) rootView);
  }
}
