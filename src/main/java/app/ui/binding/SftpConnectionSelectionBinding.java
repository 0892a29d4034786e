/*
 * Binds the sftp_connection_selection_layout tree: a ConstraintLayout root and fifteen fields.
 * They cover a host RecyclerView, views named for an empty state, four Guidelines, an add button
 * and two nested bindings for included sections. inflate creates the tree and passes it to bind,
 * which checks fifteen ids in a fixed order. bind wraps action_bar and path_for_groups in their
 * own binding classes and constructs the object only when every id resolves. The first missing id
 * is reported in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.server.auditor.ssh.client.R;
import com.google.android.material.button.MaterialButton;

public final class SftpConnectionSelectionBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the ActionBarBinding built from the action_bar view, not the view itself.
   */
  @NonNull
  public final ActionBarBinding actionBar;

  @NonNull
  public final MaterialButton addHostButton;

  @NonNull
  public final Guideline bottomGuideline;

  /**
   * A ConstraintLayout despite its name; the scrolling list of hosts is hostsList.
   */
  @NonNull
  public final ConstraintLayout connectionItemsList;

  @NonNull
  public final AppCompatImageView emptyHostsImage;

  @NonNull
  public final ConstraintLayout emptyScreen;

  @NonNull
  public final MaterialButton emptyScreenCloudButton;

  @NonNull
  public final AppCompatTextView emptyScreenDescription;

  @NonNull
  public final MaterialButton emptyScreenLocalButton;

  @NonNull
  public final AppCompatTextView emptyScreenOrDivider;

  @NonNull
  public final RecyclerView hostsList;

  @NonNull
  public final Guideline leftGuideline;

  /**
   * Holds the HostSelectionPathBinding built from the path_for_groups view, not the view itself.
   */
  @NonNull
  public final HostSelectionPathBinding pathForGroups;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final Guideline topGuideline;

  private SftpConnectionSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionBarBinding actionBar, @NonNull MaterialButton addHostButton,
      @NonNull Guideline bottomGuideline, @NonNull ConstraintLayout connectionItemsList,
      @NonNull AppCompatImageView emptyHostsImage, @NonNull ConstraintLayout emptyScreen,
      @NonNull MaterialButton emptyScreenCloudButton,
      @NonNull AppCompatTextView emptyScreenDescription,
      @NonNull MaterialButton emptyScreenLocalButton,
      @NonNull AppCompatTextView emptyScreenOrDivider, @NonNull RecyclerView hostsList,
      @NonNull Guideline leftGuideline, @NonNull HostSelectionPathBinding pathForGroups,
      @NonNull Guideline rightGuideline, @NonNull Guideline topGuideline) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.addHostButton = addHostButton;
    this.bottomGuideline = bottomGuideline;
    this.connectionItemsList = connectionItemsList;
    this.emptyHostsImage = emptyHostsImage;
    this.emptyScreen = emptyScreen;
    this.emptyScreenCloudButton = emptyScreenCloudButton;
    this.emptyScreenDescription = emptyScreenDescription;
    this.emptyScreenLocalButton = emptyScreenLocalButton;
    this.emptyScreenOrDivider = emptyScreenOrDivider;
    this.hostsList = hostsList;
    this.leftGuideline = leftGuideline;
    this.pathForGroups = pathForGroups;
    this.rightGuideline = rightGuideline;
    this.topGuideline = topGuideline;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The root is inflated unattached and added to parent only when attachToParent is true, which
   * then requires a non-null parent. The root then passes through bind.
   */
  @NonNull
  public static SftpConnectionSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(
        com.server.auditor.ssh.client.R.layout.sftp_connection_selection_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SftpConnectionSelectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.action_bar;
      // Looked up as a plain View and wrapped immediately, so the stored field's type differs from
      // the type found here.
      View actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }
      // Wrapping happens before any later lookup, so an exception from ActionBarBinding.bind stops
      // bind before add_host_button is checked.
      ActionBarBinding binding_actionBar = ActionBarBinding.bind(actionBar);

      id = com.server.auditor.ssh.client.R.id.add_host_button;
      MaterialButton addHostButton = ViewBindings.findChildViewById(rootView, id);
      if (addHostButton == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.bottom_guideline;
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.connection_items_list;
      // findChildViewById matches descendants of the root at any depth, so these views need not be
      // direct children, but the root itself never matches.
      ConstraintLayout connectionItemsList = ViewBindings.findChildViewById(rootView, id);
      if (connectionItemsList == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.empty_hosts_image;
      AppCompatImageView emptyHostsImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyHostsImage == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.empty_screen;
      ConstraintLayout emptyScreen = ViewBindings.findChildViewById(rootView, id);
      if (emptyScreen == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.empty_screen_cloud_button;
      MaterialButton emptyScreenCloudButton = ViewBindings.findChildViewById(rootView, id);
      if (emptyScreenCloudButton == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.empty_screen_description;
      AppCompatTextView emptyScreenDescription = ViewBindings.findChildViewById(rootView, id);
      if (emptyScreenDescription == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.empty_screen_local_button;
      MaterialButton emptyScreenLocalButton = ViewBindings.findChildViewById(rootView, id);
      if (emptyScreenLocalButton == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.empty_screen_or_divider;
      AppCompatTextView emptyScreenOrDivider = ViewBindings.findChildViewById(rootView, id);
      if (emptyScreenOrDivider == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.hosts_list;
      RecyclerView hostsList = ViewBindings.findChildViewById(rootView, id);
      if (hostsList == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.left_guideline;
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.path_for_groups;
      // Follows the action_bar pattern: null-checked first, then passed to
      // HostSelectionPathBinding.bind, whose result is stored instead of the view.
      View pathForGroups = ViewBindings.findChildViewById(rootView, id);
      if (pathForGroups == null) {
        break missingId;
      }
      HostSelectionPathBinding binding_pathForGroups = HostSelectionPathBinding.bind(pathForGroups);

      id = com.server.auditor.ssh.client.R.id.right_guideline;
      Guideline rightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.top_guideline;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Several share a type (four
      // Guidelines, two ConstraintLayouts, three MaterialButtons, two AppCompatTextViews), so two
      // swapped arguments would still compile.
      return new SftpConnectionSelectionBinding((ConstraintLayout) rootView, binding_actionBar,
          addHostButton, bottomGuideline, connectionItemsList, emptyHostsImage, emptyScreen,
          emptyScreenCloudButton, emptyScreenDescription, emptyScreenLocalButton,
          emptyScreenOrDivider, hostsList, leftGuideline, binding_pathForGroups, rightGuideline,
          topGuideline);
    }
    // If hosts_list and top_guideline are both absent, the message names only hosts_list, because
    // lookups stop at the first failure and hosts_list comes earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
