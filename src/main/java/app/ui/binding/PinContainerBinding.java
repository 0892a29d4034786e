/*
 * Binds the PIN screen's top bar and exposes its back button. Only bind is offered: it finds
 * btn_back under the given view, throws a NullPointerException that names the id if it is absent,
 * and otherwise builds the binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.server.auditor.ssh.client.R;

/** Binding for layout/pin_container.xml, the PIN screen's top bar: a back button. */
public final class PinContainerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Typed as ImageButton, so the view under btn_back must be one. The generic lookup casts it to
   * that type.
   */
  @NonNull
  public final ImageButton btnBack;

  private PinContainerBinding(@NonNull View rootView, @NonNull ImageButton btnBack) {
    this.rootView = rootView;
    this.btnBack = btnBack;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PinContainerBinding bind(@NonNull View rootView) {
    // Searches only the descendants of rootView, and yields null when no child has the id.
    ImageButton btnBack = ViewBindings.findChildViewById(rootView, R.id.btn_back);
    if (btnBack == null) {
      // Builds the message from the full resource name, ending in id/btn_back.
      String missingId = rootView.getResources().getResourceName(R.id.btn_back);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new PinContainerBinding(rootView, btnBack);
  }
}
