/*
 * Holds the children of the port_forwarding_local_intermediate_host layout under a
 * CoordinatorLayout root in seven fields, one of which is a ToolbarBinding wrapped around an
 * included view. inflate creates the tree and passes its root to bind. bind finds each child by id
 * in a fixed order and wraps the action bar view as soon as it is found. It builds the object only
 * if nothing is missing, and otherwise throws naming the first missing id.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.server.auditor.ssh.client.R;
import com.google.android.material.button.MaterialButton;

public final class PortForwardingLocalHostBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Holds the ToolbarBinding made from the view with id action_bar, not that view itself.
   */
  @NonNull
  public final ToolbarBinding actionBar;

  @NonNull
  public final ConstraintLayout actionBarLayout;

  @NonNull
  public final AppCompatTextView localRuleDescription;

  @NonNull
  public final AppCompatTextView localRuleSubtitle;

  @NonNull
  public final AppCompatImageView ruleTypeAnimation;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final MaterialButton selectHostButton;

  private PortForwardingLocalHostBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ToolbarBinding actionBar, @NonNull ConstraintLayout actionBarLayout,
      @NonNull AppCompatTextView localRuleDescription,
      @NonNull AppCompatTextView localRuleSubtitle, @NonNull AppCompatImageView ruleTypeAnimation,
      @NonNull NestedScrollView scrollView, @NonNull MaterialButton selectHostButton) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.actionBarLayout = actionBarLayout;
    this.localRuleDescription = localRuleDescription;
    this.localRuleSubtitle = localRuleSubtitle;
    this.ruleTypeAnimation = ruleTypeAnimation;
    this.scrollView = scrollView;
    this.selectHostButton = selectHostButton;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * The root is inflated unattached, with parent used only for layout parameters, and then added
   * by addView when requested, which needs a non-null parent. Every result passes through bind.
   */
  @NonNull
  public static PortForwardingLocalHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(
        com.server.auditor.ssh.client.R.layout.port_forwarding_local_intermediate_host, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PortForwardingLocalHostBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.action_bar;
      // Found as a plain View because it is only handed on to ToolbarBinding.bind.
      View actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }
      // Wrapped right after its own null check, so ToolbarBinding.bind never receives null. An
      // exception thrown inside that call propagates from here before any later id is checked.
      ToolbarBinding binding_actionBar = ToolbarBinding.bind(actionBar);

      id = com.server.auditor.ssh.client.R.id.action_bar_layout;
      ConstraintLayout actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.local_rule_description;
      AppCompatTextView localRuleDescription = ViewBindings.findChildViewById(rootView, id);
      if (localRuleDescription == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.local_rule_subtitle;
      AppCompatTextView localRuleSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (localRuleSubtitle == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.rule_type_animation;
      AppCompatImageView ruleTypeAnimation = ViewBindings.findChildViewById(rootView, id);
      if (ruleTypeAnimation == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.select_host_button;
      MaterialButton selectHostButton = ViewBindings.findChildViewById(rootView, id);
      if (selectHostButton == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout to match getRoot's return type; a root of another
      // class throws ClassCastException.
      return new PortForwardingLocalHostBinding((CoordinatorLayout) rootView, binding_actionBar,
          actionBarLayout, localRuleDescription, localRuleSubtitle, ruleTypeAnimation, scrollView,
          selectHostButton);
    }
    // id still holds the last value assigned, which belongs to the lookup that failed; for
    // example, a missing scroll_view gives a message ending in id/scroll_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
