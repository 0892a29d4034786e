/*
 * Gives typed, non-null access to the account screen's views. inflate builds the layout,
 * optionally adds it to the parent, and hands the root to bind; bind only calls the constructor,
 * which resolves the action bar group first and then every other view through find. find is the
 * single place a lookup can fail: the first absent id stops construction with a
 * NullPointerException naming that id, so a binding either holds every view or is never created.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.server.auditor.ssh.client.R;

/**
 * Binding for layout/account_start.xml: the account screen with its action bar (back, avatar with
 * the first letter, email, subtitle, menu button), the plan block, the pro feature switch, the
 * account rows and the logout button.
 */
public final class AccountStartBinding implements ViewBinding {

  /** The account screen's action bar. */
  public static final class ActionBar {
    @NonNull public final ImageView actionBarBackButton;
    @NonNull public final ImageView actionBarCustomRightButton;
    @NonNull public final SimpleDraweeView userAvatar;
    @NonNull public final TextView firstLetter;
    @NonNull public final TextView actionBarTitle;
    @NonNull public final TextView actionBarSubtitle;

    /**
     * Looks up from the screen's root rather than from an action bar sub-view, so these ids are
     * found wherever they sit in the layout tree.
     */
    ActionBar(View root) {
      actionBarBackButton = find(root, R.id.action_bar_back_button);
      actionBarCustomRightButton = find(root, R.id.action_bar_custom_right_button);
      userAvatar = find(root, R.id.user_avatar);
      firstLetter = find(root, R.id.first_letter);
      actionBarTitle = find(root, R.id.action_bar_title);
      actionBarSubtitle = find(root, R.id.action_bar_subtitle);
    }
  }

  @NonNull private final View rootView;
  @NonNull public final ActionBar actionBar;
  @NonNull public final TextView planTitle;
  @NonNull public final TextView expireInfoLabel;
  @NonNull public final TextView oneLineSubscriptionInfoLabel;
  @NonNull public final Button manageSubscriptionButton;
  @NonNull public final View upgradeButtonLayout;
  @NonNull public final ImageView upgradeIcon;
  @NonNull public final Button restoreSubscriptionButton;
  @NonNull public final TextView proFeatureLabel;
  @NonNull public final TextView proFeatureDescription;
  @NonNull public final SwitchCompat proFeatureSwitch;
  @NonNull public final TextView verifyEmailItem;
  @NonNull public final TextView changeEmailItem;
  @NonNull public final TextView changePasswordItem;
  @NonNull public final TextView change2faStateItem;
  @NonNull public final TextView devicesItem;
  @NonNull public final TextView logoutButton;

  /**
   * Lookups run in field order, so when several views are absent the exception names the first in
   * this list, starting with the action bar's back button.
   */
  private AccountStartBinding(@NonNull View rootView) {
    this.rootView = rootView;
    actionBar = new ActionBar(rootView);
    planTitle = find(rootView, R.id.plan_title);
    expireInfoLabel = find(rootView, R.id.expire_info_label);
    oneLineSubscriptionInfoLabel = find(rootView, R.id.one_line_subscription_info_label);
    manageSubscriptionButton = find(rootView, R.id.manage_subscription_button);
    upgradeButtonLayout = find(rootView, R.id.upgrade_button_layout);
    upgradeIcon = find(rootView, R.id.upgrade_icon);
    restoreSubscriptionButton = find(rootView, R.id.restore_subscription_button);
    proFeatureLabel = find(rootView, R.id.pro_feature_label);
    proFeatureDescription = find(rootView, R.id.pro_feature_description);
    proFeatureSwitch = find(rootView, R.id.pro_feature_switch);
    verifyEmailItem = find(rootView, R.id.verify_email_item);
    changeEmailItem = find(rootView, R.id.change_email_item);
    changePasswordItem = find(rootView, R.id.change_password_item);
    change2faStateItem = find(rootView, R.id.change_2fa_state_item);
    devicesItem = find(rootView, R.id.devices_item);
    logoutButton = find(rootView, R.id.logout_button);
  }

  /**
   * T is inferred from the assignment target, so a view of the wrong class passes here and fails
   * with ClassCastException at the field assignment in the constructor.
   */
  private static <T extends View> T find(View root, int id) {
    T view = root.findViewById(id);
    if (view == null) {
      // getResourceName turns the integer id into its readable package:type/entry name for the
      // message.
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
  public static AccountStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the view by hand, so the root kept by the binding is always the
    // inflated layout, never the parent.
    View root = inflater.inflate(R.layout.account_start, parent, false);
    // A true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountStartBinding bind(@NonNull View rootView) {
    return new AccountStartBinding(rootView);
  }
}
