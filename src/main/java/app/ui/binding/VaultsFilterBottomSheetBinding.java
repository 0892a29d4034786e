/*
 * Binds the vaults filter bottom sheet layout, whose root is a CoordinatorLayout, to four typed
 * child fields. inflate and bind share one path through bind, which stops and throws at the first
 * child it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.server.auditor.ssh.client.R;
import androidx.viewbinding.ViewBindings;

public final class VaultsFilterBottomSheetBinding {
  /**
   * Unlike the other fields this is the root itself; bind casts its argument to CoordinatorLayout,
   * so a different root type fails there.
   */
  private final CoordinatorLayout rootView;

  public final AppCompatTextView chooseVaultTitle;

  public final AppCompatTextView doneText;

  public final LinearLayoutCompat hostsActionsVerticalLayout;

  public final LinearLayoutCompat vaultsListSection;

  private VaultsFilterBottomSheetBinding(CoordinatorLayout rootView,
      AppCompatTextView chooseVaultTitle, AppCompatTextView doneText,
      LinearLayoutCompat hostsActionsVerticalLayout, LinearLayoutCompat vaultsListSection) {
    this.rootView = rootView;
    this.chooseVaultTitle = chooseVaultTitle;
    this.doneText = doneText;
    this.hostsActionsVerticalLayout = hostsActionsVerticalLayout;
    this.vaultsListSection = vaultsListSection;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * The parent is given to the inflater only for layout params; when attachToParent is true it
   * must be non-null for addView.
   */
  public static VaultsFilterBottomSheetBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.vaults_filter_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each id is stored before its lookup, so if hosts_actions_vertical_layout were missing, two
   * lookups would pass, the third would break with that id, and vaults_list_section would never be
   * looked up.
   */
  public static VaultsFilterBottomSheetBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.choose_vault_title;
      AppCompatTextView chooseVaultTitle = ViewBindings.findChildViewById(rootView, id);
      if (chooseVaultTitle == null) {
        break missingId;
      }

      id = R.id.done_text;
      AppCompatTextView doneText = ViewBindings.findChildViewById(rootView, id);
      if (doneText == null) {
        break missingId;
      }

      id = R.id.hosts_actions_vertical_layout;
      LinearLayoutCompat hostsActionsVerticalLayout = ViewBindings.findChildViewById(rootView, id);
      if (hostsActionsVerticalLayout == null) {
        break missingId;
      }

      id = R.id.vaults_list_section;
      LinearLayoutCompat vaultsListSection = ViewBindings.findChildViewById(rootView, id);
      if (vaultsListSection == null) {
        break missingId;
      }

      return new VaultsFilterBottomSheetBinding((CoordinatorLayout) rootView, chooseVaultTitle,
          doneText, hostsActionsVerticalLayout, vaultsListSection);
    }
    // Turns the failed integer id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
