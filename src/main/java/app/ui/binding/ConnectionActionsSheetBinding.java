/*
 * Binds four action rows of the connection sheet as plain Views over a CoordinatorLayout root.
 * inflate creates the sheet detached, optionally adds it to the parent, and hands it to bind,
 * which looks up top_action, add_local_host_action, second_action and bottom_action in that order.
 * The first absent id ends the search with a NullPointerException naming it, so a binding always
 * holds all four rows.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.server.auditor.ssh.client.R;

/**
 * Binding for the connection actions bottom sheet: four action rows under a coordinator root.
 */
public final class ConnectionActionsSheetBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final View topAction;

  @NonNull
  public final View addLocalHostAction;

  @NonNull
  public final View secondAction;

  @NonNull
  public final View bottomAction;

  private ConnectionActionsSheetBinding(@NonNull CoordinatorLayout rootView, @NonNull View topAction,
      @NonNull View addLocalHostAction, @NonNull View secondAction, @NonNull View bottomAction) {
    this.rootView = rootView;
    this.topAction = topAction;
    this.addLocalHostAction = addLocalHostAction;
    this.secondAction = secondAction;
    this.bottomAction = bottomAction;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectionActionsSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind sees the sheet's own root; a true flag requires a non-null parent.
    View root = inflater.inflate(R.layout.connection_actions_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectionActionsSheetBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup and a miss breaks out of this block, leaving id on the
    // failed view for the message below.
    missingId: {
      id = R.id.top_action;
      View topAction = ViewBindings.findChildViewById(rootView, id);
      if (topAction == null) {
        break missingId;
      }
      id = R.id.add_local_host_action;
      View addLocalHostAction = ViewBindings.findChildViewById(rootView, id);
      if (addLocalHostAction == null) {
        break missingId;
      }
      id = R.id.second_action;
      View secondAction = ViewBindings.findChildViewById(rootView, id);
      if (secondAction == null) {
        break missingId;
      }
      id = R.id.bottom_action;
      View bottomAction = ViewBindings.findChildViewById(rootView, id);
      if (bottomAction == null) {
        break missingId;
      }
      // All four were found here; a root other than CoordinatorLayout throws ClassCastException at
      // this cast.
      return new ConnectionActionsSheetBinding((CoordinatorLayout) rootView, topAction,
          addLocalHostAction, secondAction, bottomAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
