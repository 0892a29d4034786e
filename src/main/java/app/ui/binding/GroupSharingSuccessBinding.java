/*
 * Holds typed references to a success screen's views under a ConstraintLayout root: a title, a
 * subtitle, a RecyclerView, a NestedScrollView, a divider and a done button. inflate builds the
 * layout and hands its root to bind. bind finds each view by ID in a fixed order, throws a
 * NullPointerException naming the first one absent, and otherwise returns the populated holder.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.server.auditor.ssh.client.R;

public final class GroupSharingSuccessBinding {
  private final ConstraintLayout rootView;

  /**
   * This field is typed as a plain View, so a view of any class with this ID satisfies the lookup.
   */
  public final View bottomDivider;

  public final MaterialButton doneButton;

  public final RecyclerView groupListView;

  public final NestedScrollView scrollContent;

  public final AppCompatTextView subtitleText;

  public final AppCompatTextView titleText;

  /**
   * The constructor is private, so only bind creates instances, and it does so only after all six
   * lookups return non-null.
   */
  private GroupSharingSuccessBinding(ConstraintLayout rootView,
      View bottomDivider, MaterialButton doneButton,
      RecyclerView groupListView, NestedScrollView scrollContent,
      AppCompatTextView subtitleText, AppCompatTextView titleText) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.doneButton = doneButton;
    this.groupListView = groupListView;
    this.scrollContent = scrollContent;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static GroupSharingSuccessBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters during inflation. Adding the view afterwards,
    // when requested, leaves bind to work on the inflated root in both cases.
    View root = inflater.inflate(R.layout.group_sharing_success_fragment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GroupSharingSuccessBinding bind(View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    // The checks run from bottom_divider through title_text in name order. If subtitle_text and
    // title_text are both missing, only subtitle_text appears in the message, because the first
    // break ends the block.
    missingId: {
      id = R.id.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.done_button;
      MaterialButton doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.group_list_view;
      // Each assignment casts the found view to the declared class, so a view with the right ID
      // but the wrong type raises ClassCastException at this point.
      RecyclerView groupListView = ViewBindings.findChildViewById(rootView, id);
      if (groupListView == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a non-ConstraintLayout root surfaces
      // as ClassCastException rather than as a missing view.
      return new GroupSharingSuccessBinding((ConstraintLayout) rootView, bottomDivider, doneButton,
          groupListView, scrollContent, subtitleText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
