/*
 * Binds the sheet's confirm and cancel buttons over a CoordinatorLayout root. inflate builds the
 * sheet detached, adds it to the parent only when asked, and passes it to bind; bind looks up
 * confirm then cancel and returns a binding only when both exist.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.server.auditor.ssh.client.R;

/**
 * Binding for layout/confirm_sheet.xml, the snippets' confirm bottom sheet: a confirm and a cancel
 * button.
 */
public final class ConfirmSheetBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final Button cancelButton;

  private ConfirmSheetBinding(@NonNull CoordinatorLayout rootView, @NonNull Button confirmButton,
      @NonNull Button cancelButton) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfirmSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.confirm_sheet, parent, false);
    // A true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfirmSheetBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block keeps one throw for all misses: id is set before each lookup, so after a
    // break it names the view that failed, confirm_button first when both are missing.
    missingId: {
      id = R.id.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // Reached only with both buttons found; the root must be a CoordinatorLayout or the cast
      // throws.
      return new ConfirmSheetBinding((CoordinatorLayout) rootView, confirmButton, cancelButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
