/*
 * Gives typed access to the tag_recycler_item layout. bind takes its ConstraintLayout root, finds
 * header_text and tag_icon beneath it, and returns an instance exposing them, or throws naming the
 * missing id. inflate builds the tree first and then calls bind.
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
import androidx.viewbinding.ViewBindings;

import com.server.auditor.ssh.client.R;

public final class TagRecyclerItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView. bind fills it from the root itself rather than by a lookup, since
   * findChildViewById never matches the root view.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final AppCompatTextView headerText;

  @NonNull
  public final AppCompatImageView tagIcon;

  private TagRecyclerItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull AppCompatTextView headerText,
      @NonNull AppCompatImageView tagIcon) {
    this.rootView = rootView;
    this.layout = layout;
    this.headerText = headerText;
    this.tagIcon = tagIcon;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagRecyclerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tag_recycler_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagRecyclerItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before any lookup, so a root of another class throws ClassCastException instead of
      // the missing-id exception.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.header_text;
      AppCompatTextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.tag_icon;
      AppCompatImageView tagIcon = ViewBindings.findChildViewById(rootView, id);
      if (tagIcon == null) {
        break missingId;
      }

      // rootView is passed twice: once as the private root behind getRoot and once, already cast,
      // as the public layout field.
      return new TagRecyclerItemBinding((ConstraintLayout) rootView, layout, headerText, tagIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
