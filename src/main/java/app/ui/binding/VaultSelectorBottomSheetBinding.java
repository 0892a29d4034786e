/*
 * Exposes the views of a vault selector bottom sheet whose root is a CoordinatorLayout. These are
 * a drag handle, several text views, a vault list section, a warning icon and three
 * ConstraintLayout sections. inflate builds the layout and binds its root. bind looks up all ten
 * children by ID, throws a NullPointerException naming the first one absent, and otherwise returns
 * the holder.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.server.auditor.ssh.client.R;

public final class VaultSelectorBottomSheetBinding {
  /**
   * The root is a CoordinatorLayout, unlike the child sections, and getRoot returns it unchanged.
   */
  private final CoordinatorLayout rootView;

  public final AppCompatTextView chooseVaultTitle;

  public final AppCompatTextView doneText;

  public final BottomSheetDragHandleView handleView;

  public final ConstraintLayout hostsActionsVerticalLayout;

  public final ConstraintLayout movingInfo;

  public final ConstraintLayout successLayout;

  public final AppCompatTextView successScreenTitle;

  public final LinearLayoutCompat vaultsListSection;

  public final AppCompatImageView warningIcon;

  public final AppCompatTextView warningTitle;

  /**
   * The constructor is private, so only bind creates instances, and only once all ten children
   * have been found.
   */
  private VaultSelectorBottomSheetBinding(CoordinatorLayout rootView,
      AppCompatTextView chooseVaultTitle, AppCompatTextView doneText,
      BottomSheetDragHandleView handleView,
      ConstraintLayout hostsActionsVerticalLayout, ConstraintLayout movingInfo,
      ConstraintLayout successLayout, AppCompatTextView successScreenTitle,
      LinearLayoutCompat vaultsListSection, AppCompatImageView warningIcon,
      AppCompatTextView warningTitle) {
    this.rootView = rootView;
    this.chooseVaultTitle = chooseVaultTitle;
    this.doneText = doneText;
    this.handleView = handleView;
    this.hostsActionsVerticalLayout = hostsActionsVerticalLayout;
    this.movingInfo = movingInfo;
    this.successLayout = successLayout;
    this.successScreenTitle = successScreenTitle;
    this.vaultsListSection = vaultsListSection;
    this.warningIcon = warningIcon;
    this.warningTitle = warningTitle;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static VaultSelectorBottomSheetBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters during inflation but is joined only by the explicit
    // addView, which throws on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.vault_selector_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VaultSelectorBottomSheetBinding bind(View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    // Checks run in name order from choose_vault_title to warning_title. If several views are
    // absent, the message names only the first, for example done_text before handle_view.
    missingId: {
      id = R.id.choose_vault_title;
      // findChildViewById searches beneath rootView rather than rootView itself, so the root can
      // never satisfy one of these IDs.
      AppCompatTextView chooseVaultTitle = ViewBindings.findChildViewById(rootView, id);
      if (chooseVaultTitle == null) {
        break missingId;
      }

      id = R.id.done_text;
      AppCompatTextView doneText = ViewBindings.findChildViewById(rootView, id);
      if (doneText == null) {
        break missingId;
      }

      id = R.id.handle_view;
      BottomSheetDragHandleView handleView = ViewBindings.findChildViewById(rootView, id);
      if (handleView == null) {
        break missingId;
      }

      id = R.id.hosts_actions_vertical_layout;
      // The lookup casts to the declared type on assignment. This ID and the next two all expect
      // ConstraintLayout, so a view of another class under any of them throws ClassCastException.
      ConstraintLayout hostsActionsVerticalLayout = ViewBindings.findChildViewById(rootView, id);
      if (hostsActionsVerticalLayout == null) {
        break missingId;
      }

      id = R.id.moving_info;
      ConstraintLayout movingInfo = ViewBindings.findChildViewById(rootView, id);
      if (movingInfo == null) {
        break missingId;
      }

      id = R.id.success_layout;
      ConstraintLayout successLayout = ViewBindings.findChildViewById(rootView, id);
      if (successLayout == null) {
        break missingId;
      }

      id = R.id.success_screen_title;
      AppCompatTextView successScreenTitle = ViewBindings.findChildViewById(rootView, id);
      if (successScreenTitle == null) {
        break missingId;
      }

      id = R.id.vaults_list_section;
      LinearLayoutCompat vaultsListSection = ViewBindings.findChildViewById(rootView, id);
      if (vaultsListSection == null) {
        break missingId;
      }

      id = R.id.warning_icon;
      AppCompatImageView warningIcon = ViewBindings.findChildViewById(rootView, id);
      if (warningIcon == null) {
        break missingId;
      }

      id = R.id.warning_title;
      AppCompatTextView warningTitle = ViewBindings.findChildViewById(rootView, id);
      if (warningTitle == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout only after every child lookup succeeds, so a root of
      // another type fails last.
      return new VaultSelectorBottomSheetBinding((CoordinatorLayout) rootView, chooseVaultTitle,
          doneText, handleView, hostsActionsVerticalLayout, movingInfo, successLayout,
          successScreenTitle, vaultsListSection, warningIcon, warningTitle);
    }
    // id still holds the ID that caused the break, and getResourceName turns it into the name
    // shown in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
