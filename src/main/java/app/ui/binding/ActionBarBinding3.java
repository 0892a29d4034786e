/*
 * Binds an action bar laid out in a ConstraintLayout to typed references for its back button, icon
 * and title, each found by ID below the given root. bind checks all three views before it builds
 * the holder, and it throws a NullPointerException that names the first one it cannot find.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.server.auditor.ssh.client.R;

public final class ActionBarBinding3 {
  private final ConstraintLayout rootView;

  public final AppCompatImageView actionBarBackButton;

  public final AppCompatImageView actionBarIcon;

  public final AppCompatTextView actionBarTitle;

  /**
   * The constructor is private, so bind is the only way to build an instance, and every child
   * reference has passed a null check first.
   */
  private ActionBarBinding3(ConstraintLayout rootView,
      AppCompatImageView actionBarBackButton, AppCompatImageView actionBarIcon,
      AppCompatTextView actionBarTitle) {
    this.rootView = rootView;
    this.actionBarBackButton = actionBarBackButton;
    this.actionBarIcon = actionBarIcon;
    this.actionBarTitle = actionBarTitle;
  }

  public static ActionBarBinding3 bind(View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    // id is set before each lookup so that after a break it still holds the ID that failed. For
    // example, if action_bar_icon is absent, the message names action_bar_icon, not the back
    // button.
    missingId: {
      id = R.id.action_bar_back_button;
      AppCompatImageView actionBarBackButton = ViewBindings.findChildViewById(rootView, id);
      if (actionBarBackButton == null) {
        break missingId;
      }

      id = R.id.action_bar_icon;
      AppCompatImageView actionBarIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionBarIcon == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.action_bar_title;
      AppCompatTextView actionBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionBarTitle == null) {
        break missingId;
      }

      // The cast runs only after all three lookups succeed, so a root that is not a
      // ConstraintLayout fails with ClassCastException rather than the missing-view error.
      return new ActionBarBinding3((ConstraintLayout) rootView, actionBarBackButton, actionBarIcon,
          actionBarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
