/*
 * Binds an already inflated sync-settings layout rooted in a ConstraintLayout and exposes
 * twenty-four of its children as public final fields. These are icons and titles for backed-up
 * data types, status icons for biometric keys, identities and SSH keys, a checkbox, and three card
 * containers that each have a description. The static bind method finds the children by ID in a
 * fixed order and throws at the first one absent. Any instance it returns therefore has every
 * field set.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.server.auditor.ssh.client.R;

import androidx.viewbinding.ViewBindings;

public final class SyncSettingsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Icon and title pairs for groups, hosts, port forwarding rules and snippets follow. Each half
   * of a pair is looked up on its own, so either one being absent makes bind fail.
   */
  @NonNull
  public final AppCompatImageView backUpAndSyncGroupsIcon;

  @NonNull
  public final TextView backUpAndSyncGroupsTitle;

  @NonNull
  public final AppCompatImageView backUpAndSyncHostsIcon;

  @NonNull
  public final TextView backUpAndSyncHostsTitle;

  @NonNull
  public final AppCompatImageView backUpAndSyncPortForwardingRulesIcon;

  @NonNull
  public final TextView backUpAndSyncPortForwardingRulesTitle;

  @NonNull
  public final AppCompatImageView backUpAndSyncSnippetsIcon;

  @NonNull
  public final TextView backUpAndSyncSnippetsTitle;

  /**
   * The biometric-key, identity and SSH-key rows each carry a second, status image view beside the
   * leading icon, and both are required.
   */
  @NonNull
  public final AppCompatImageView biometricKeysSyncIcon;

  @NonNull
  public final AppCompatImageView biometricKeysSyncStatusIcon;

  @NonNull
  public final TextView biometricKeysSyncTitle;

  @NonNull
  public final AppCompatImageView credentialsSyncIdentitiesIcon;

  @NonNull
  public final AppCompatImageView credentialsSyncIdentitiesStatusIcon;

  @NonNull
  public final TextView credentialsSyncIdentitiesTitle;

  /**
   * A CheckBox, so its checked state and change listeners come from the platform's CompoundButton;
   * bind casts the found view to this type.
   */
  @NonNull
  public final CheckBox credentialsSyncKeysAndPasswordCheckbox;

  @NonNull
  public final AppCompatImageView credentialsSyncSshKeysIcon;

  @NonNull
  public final AppCompatImageView credentialsSyncSshKeysStatusIcon;

  @NonNull
  public final TextView credentialsSyncSshKeysTitle;

  @NonNull
  public final TextView syncBiometricKeysDescription;

  /**
   * CardView containers, each paired with a description TextView; both members of every pair must
   * exist for bind to succeed.
   */
  @NonNull
  public final CardView syncBiometricKeysList;

  @NonNull
  public final TextView syncCredentialsDescription;

  @NonNull
  public final CardView syncCredentialsList;

  @NonNull
  public final TextView syncDataEntitiesDescription;

  @NonNull
  public final CardView syncDataEntitiesList;

  /**
   * Private, so bind is its only caller. Many parameters share a type, and swapping two of the
   * same type would compile and silently bind the wrong view, so keep this list and the call in
   * bind aligned.
   */
  private SyncSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backUpAndSyncGroupsIcon,
      @NonNull TextView backUpAndSyncGroupsTitle,
      @NonNull AppCompatImageView backUpAndSyncHostsIcon, @NonNull TextView backUpAndSyncHostsTitle,
      @NonNull AppCompatImageView backUpAndSyncPortForwardingRulesIcon,
      @NonNull TextView backUpAndSyncPortForwardingRulesTitle,
      @NonNull AppCompatImageView backUpAndSyncSnippetsIcon,
      @NonNull TextView backUpAndSyncSnippetsTitle,
      @NonNull AppCompatImageView biometricKeysSyncIcon,
      @NonNull AppCompatImageView biometricKeysSyncStatusIcon,
      @NonNull TextView biometricKeysSyncTitle,
      @NonNull AppCompatImageView credentialsSyncIdentitiesIcon,
      @NonNull AppCompatImageView credentialsSyncIdentitiesStatusIcon,
      @NonNull TextView credentialsSyncIdentitiesTitle,
      @NonNull CheckBox credentialsSyncKeysAndPasswordCheckbox,
      @NonNull AppCompatImageView credentialsSyncSshKeysIcon,
      @NonNull AppCompatImageView credentialsSyncSshKeysStatusIcon,
      @NonNull TextView credentialsSyncSshKeysTitle,
      @NonNull TextView syncBiometricKeysDescription, @NonNull CardView syncBiometricKeysList,
      @NonNull TextView syncCredentialsDescription, @NonNull CardView syncCredentialsList,
      @NonNull TextView syncDataEntitiesDescription, @NonNull CardView syncDataEntitiesList) {
    this.rootView = rootView;
    this.backUpAndSyncGroupsIcon = backUpAndSyncGroupsIcon;
    this.backUpAndSyncGroupsTitle = backUpAndSyncGroupsTitle;
    this.backUpAndSyncHostsIcon = backUpAndSyncHostsIcon;
    this.backUpAndSyncHostsTitle = backUpAndSyncHostsTitle;
    this.backUpAndSyncPortForwardingRulesIcon = backUpAndSyncPortForwardingRulesIcon;
    this.backUpAndSyncPortForwardingRulesTitle = backUpAndSyncPortForwardingRulesTitle;
    this.backUpAndSyncSnippetsIcon = backUpAndSyncSnippetsIcon;
    this.backUpAndSyncSnippetsTitle = backUpAndSyncSnippetsTitle;
    this.biometricKeysSyncIcon = biometricKeysSyncIcon;
    this.biometricKeysSyncStatusIcon = biometricKeysSyncStatusIcon;
    this.biometricKeysSyncTitle = biometricKeysSyncTitle;
    this.credentialsSyncIdentitiesIcon = credentialsSyncIdentitiesIcon;
    this.credentialsSyncIdentitiesStatusIcon = credentialsSyncIdentitiesStatusIcon;
    this.credentialsSyncIdentitiesTitle = credentialsSyncIdentitiesTitle;
    this.credentialsSyncKeysAndPasswordCheckbox = credentialsSyncKeysAndPasswordCheckbox;
    this.credentialsSyncSshKeysIcon = credentialsSyncSshKeysIcon;
    this.credentialsSyncSshKeysStatusIcon = credentialsSyncSshKeysStatusIcon;
    this.credentialsSyncSshKeysTitle = credentialsSyncSshKeysTitle;
    this.syncBiometricKeysDescription = syncBiometricKeysDescription;
    this.syncBiometricKeysList = syncBiometricKeysList;
    this.syncCredentialsDescription = syncCredentialsDescription;
    this.syncCredentialsList = syncCredentialsList;
    this.syncDataEntitiesDescription = syncDataEntitiesDescription;
    this.syncDataEntitiesList = syncDataEntitiesList;
  }

  /**
   * Takes the root of an inflated sync-settings layout and returns a binding holding all its
   * required children. Lookups run in field order from the groups icon to the data-entities list,
   * each a findChildViewById followed by a null check. The root must be a ConstraintLayout for the
   * final cast to succeed.
   */
  @NonNull
  public static SyncSettingsBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one ends the lookup with an error.
    int id;
    // The labeled block lets any null check jump straight to the error code below and skip the
    // remaining lookups, while the successful path returns inside the block.
    missingId: {
      // id is reassigned before every lookup, so at a break it holds the ID of the view that was
      // not found.
      id = R.id.back_up_and_sync_groups_icon;
      AppCompatImageView backUpAndSyncGroupsIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.back_up_and_sync_groups_icon);
      if (backUpAndSyncGroupsIcon == null) {
        break missingId;
      }

      id = R.id.back_up_and_sync_groups_title;
      // Each cast assumes the view with that ID has the declared type. A view of another class
      // throws ClassCastException here rather than the missing-view error.
      TextView backUpAndSyncGroupsTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.back_up_and_sync_groups_title);
      if (backUpAndSyncGroupsTitle == null) {
        break missingId;
      }

      id = R.id.back_up_and_sync_hosts_icon;
      AppCompatImageView backUpAndSyncHostsIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.back_up_and_sync_hosts_icon);
      if (backUpAndSyncHostsIcon == null) {
        break missingId;
      }

      id = R.id.back_up_and_sync_hosts_title;
      TextView backUpAndSyncHostsTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.back_up_and_sync_hosts_title);
      if (backUpAndSyncHostsTitle == null) {
        break missingId;
      }

      // For example, if only this icon is missing, the six earlier lookups succeed, id is set
      // here, the null check breaks, and the message names this ID.
      id = R.id.back_up_and_sync_port_forwarding_rules_icon;
      AppCompatImageView backUpAndSyncPortForwardingRulesIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.back_up_and_sync_port_forwarding_rules_icon);
      if (backUpAndSyncPortForwardingRulesIcon == null) {
        break missingId;
      }

      id = R.id.back_up_and_sync_port_forwarding_rules_title;
      TextView backUpAndSyncPortForwardingRulesTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.back_up_and_sync_port_forwarding_rules_title);
      if (backUpAndSyncPortForwardingRulesTitle == null) {
        break missingId;
      }

      id = R.id.back_up_and_sync_snippets_icon;
      AppCompatImageView backUpAndSyncSnippetsIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.back_up_and_sync_snippets_icon);
      if (backUpAndSyncSnippetsIcon == null) {
        break missingId;
      }

      id = R.id.back_up_and_sync_snippets_title;
      TextView backUpAndSyncSnippetsTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.back_up_and_sync_snippets_title);
      if (backUpAndSyncSnippetsTitle == null) {
        break missingId;
      }

      id = R.id.biometric_keys_sync_icon;
      AppCompatImageView biometricKeysSyncIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.biometric_keys_sync_icon);
      if (biometricKeysSyncIcon == null) {
        break missingId;
      }

      // Status icons are checked right after their row's main icon and before its title, matching
      // field order.
      id = R.id.biometric_keys_sync_status_icon;
      AppCompatImageView biometricKeysSyncStatusIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.biometric_keys_sync_status_icon);
      if (biometricKeysSyncStatusIcon == null) {
        break missingId;
      }

      id = R.id.biometric_keys_sync_title;
      TextView biometricKeysSyncTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.biometric_keys_sync_title);
      if (biometricKeysSyncTitle == null) {
        break missingId;
      }

      id = R.id.credentials_sync_identities_icon;
      AppCompatImageView credentialsSyncIdentitiesIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.credentials_sync_identities_icon);
      if (credentialsSyncIdentitiesIcon == null) {
        break missingId;
      }

      id = R.id.credentials_sync_identities_status_icon;
      AppCompatImageView credentialsSyncIdentitiesStatusIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.credentials_sync_identities_status_icon);
      if (credentialsSyncIdentitiesStatusIcon == null) {
        break missingId;
      }

      id = R.id.credentials_sync_identities_title;
      TextView credentialsSyncIdentitiesTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.credentials_sync_identities_title);
      if (credentialsSyncIdentitiesTitle == null) {
        break missingId;
      }

      // Cast to CheckBox, so the layout must use a CheckBox or a subclass for this ID.
      id = R.id.credentials_sync_keys_and_password_checkbox;
      CheckBox credentialsSyncKeysAndPasswordCheckbox = (CheckBox) ViewBindings.findChildViewById(rootView, R.id.credentials_sync_keys_and_password_checkbox);
      if (credentialsSyncKeysAndPasswordCheckbox == null) {
        break missingId;
      }

      id = R.id.credentials_sync_ssh_keys_icon;
      AppCompatImageView credentialsSyncSshKeysIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.credentials_sync_ssh_keys_icon);
      if (credentialsSyncSshKeysIcon == null) {
        break missingId;
      }

      id = R.id.credentials_sync_ssh_keys_status_icon;
      AppCompatImageView credentialsSyncSshKeysStatusIcon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.credentials_sync_ssh_keys_status_icon);
      if (credentialsSyncSshKeysStatusIcon == null) {
        break missingId;
      }

      id = R.id.credentials_sync_ssh_keys_title;
      TextView credentialsSyncSshKeysTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.credentials_sync_ssh_keys_title);
      if (credentialsSyncSshKeysTitle == null) {
        break missingId;
      }

      id = R.id.sync_biometric_keys_description;
      TextView syncBiometricKeysDescription = (TextView) ViewBindings.findChildViewById(rootView, R.id.sync_biometric_keys_description);
      if (syncBiometricKeysDescription == null) {
        break missingId;
      }

      // CardView lookups assume the layout declares these views as CardView or a subclass.
      id = R.id.sync_biometric_keys_list;
      CardView syncBiometricKeysList = (CardView) ViewBindings.findChildViewById(rootView, R.id.sync_biometric_keys_list);
      if (syncBiometricKeysList == null) {
        break missingId;
      }

      id = R.id.sync_credentials_description;
      TextView syncCredentialsDescription = (TextView) ViewBindings.findChildViewById(rootView, R.id.sync_credentials_description);
      if (syncCredentialsDescription == null) {
        break missingId;
      }

      id = R.id.sync_credentials_list;
      CardView syncCredentialsList = (CardView) ViewBindings.findChildViewById(rootView, R.id.sync_credentials_list);
      if (syncCredentialsList == null) {
        break missingId;
      }

      id = R.id.sync_data_entities_description;
      TextView syncDataEntitiesDescription = (TextView) ViewBindings.findChildViewById(rootView, R.id.sync_data_entities_description);
      if (syncDataEntitiesDescription == null) {
        break missingId;
      }

      // Last lookup; when it succeeds, all twenty-four views are non-null and the constructor is
      // reached.
      id = R.id.sync_data_entities_list;
      CardView syncDataEntitiesList = (CardView) ViewBindings.findChildViewById(rootView, R.id.sync_data_entities_list);
      if (syncDataEntitiesList == null) {
        break missingId;
      }

      // Arguments are passed by position in the constructor's parameter order. The root cast
      // throws ClassCastException if the view given to bind is not a ConstraintLayout.
      return new SyncSettingsBinding((ConstraintLayout) rootView, backUpAndSyncGroupsIcon,
          backUpAndSyncGroupsTitle, backUpAndSyncHostsIcon, backUpAndSyncHostsTitle,
          backUpAndSyncPortForwardingRulesIcon, backUpAndSyncPortForwardingRulesTitle,
          backUpAndSyncSnippetsIcon, backUpAndSyncSnippetsTitle, biometricKeysSyncIcon,
          biometricKeysSyncStatusIcon, biometricKeysSyncTitle, credentialsSyncIdentitiesIcon,
          credentialsSyncIdentitiesStatusIcon, credentialsSyncIdentitiesTitle,
          credentialsSyncKeysAndPasswordCheckbox, credentialsSyncSshKeysIcon,
          credentialsSyncSshKeysStatusIcon, credentialsSyncSshKeysTitle,
          syncBiometricKeysDescription, syncBiometricKeysList, syncCredentialsDescription,
          syncCredentialsList, syncDataEntitiesDescription, syncDataEntitiesList);
    }
    // Reached only after a break; getResourceName maps the saved ID to its package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as an unchecked NullPointerException, so callers are not forced to
    // handle it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
