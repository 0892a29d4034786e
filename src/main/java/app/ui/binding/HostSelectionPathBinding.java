/*
 * Binds an already inflated ConstraintLayout that contains a horizontal scroll view and a linear
 * layout, looking both up by id in bind; there is no inflate method, so callers pass a view tree
 * they already hold.
 */
package app.ui.binding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.server.auditor.ssh.client.R;

import androidx.viewbinding.ViewBindings;

public final class HostSelectionPathBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HorizontalScrollView hostSelectionPathHorizontalScrollView;

  @NonNull
  public final LinearLayout hostSelectionPathItemsLayout;

  private HostSelectionPathBinding(@NonNull ConstraintLayout rootView,
      @NonNull HorizontalScrollView hostSelectionPathHorizontalScrollView,
      @NonNull LinearLayout hostSelectionPathItemsLayout) {
    this.rootView = rootView;
    this.hostSelectionPathHorizontalScrollView = hostSelectionPathHorizontalScrollView;
    this.hostSelectionPathItemsLayout = hostSelectionPathItemsLayout;
  }

  @NonNull
  public static HostSelectionPathBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so if one fails the error below names that view; both views
    // must exist before the holder is built, and the root is then cast to ConstraintLayout.
    missingId: {
      id = R.id.host_selection_path_horizontal_ScrollView;
      HorizontalScrollView hostSelectionPathHorizontalScrollView =
          (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
      if (hostSelectionPathHorizontalScrollView == null) {
        break missingId;
      }

      id = R.id.host_selection_path_items_lin_lay;
      LinearLayout hostSelectionPathItemsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (hostSelectionPathItemsLayout == null) {
        break missingId;
      }

      return new HostSelectionPathBinding((ConstraintLayout) rootView,
          hostSelectionPathHorizontalScrollView, hostSelectionPathItemsLayout);
    }
    // For example, a missing items layout gives a message ending in
    // :id/host_selection_path_items_lin_lay.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
