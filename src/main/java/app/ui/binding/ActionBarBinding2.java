/*
 * Holds direct references to the views of an inflated action-bar layout rooted in a
 * ConstraintLayout: three image views, a content layout and a title. The static bind method finds
 * each child by ID and throws at the first absent one. Otherwise it hands all six views to the
 * private constructor, so every instance has each field set.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.server.auditor.ssh.client.R;

import androidx.viewbinding.ViewBindings;

public final class ActionBarBinding2 {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatImageView moreButton;

  @NonNull
  public final AppCompatImageView saveButton;

  @NonNull
  public final AppCompatTextView title;

  private ActionBarBinding2(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull ConstraintLayout contentLayout,
      @NonNull AppCompatImageView moreButton, @NonNull AppCompatImageView saveButton,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.contentLayout = contentLayout;
    this.moreButton = moreButton;
    this.saveButton = saveButton;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBarBinding2 bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one ends the lookup with an error.
    int id;
    // Every failed lookup breaks to the error code after this block, and success returns from
    // inside it, so that code runs only for a missing view.
    missingId: {
      // id is updated before each lookup so a break leaves it holding the failing ID. If the back
      // button and the title are both absent, the back button is reported because it is checked
      // first.
      id = R.id.action_bar_back_button;
      AppCompatImageView backButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.action_bar_back_button);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.action_bar_content_layout;
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.action_bar_content_layout);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.action_bar_more_button;
      AppCompatImageView moreButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.action_bar_more_button);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.action_bar_save_button;
      AppCompatImageView saveButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.action_bar_save_button);
      if (saveButton == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.action_bar_title;
      AppCompatTextView title = (AppCompatTextView) ViewBindings.findChildViewById(rootView, com.server.auditor.ssh.client.R.id.action_bar_title);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a ConstraintLayout, even when every
      // child was found.
      return new ActionBarBinding2((ConstraintLayout) rootView, backButton, contentLayout,
          moreButton, saveButton, title);
    }
    // getResourceName gives the package:type/entry form of the failed ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
