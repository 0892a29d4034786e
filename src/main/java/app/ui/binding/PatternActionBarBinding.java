/*
 * Binds the pattern screen's top bar and its cancel button. There is no inflate method: the bar is
 * bound from an existing view, such as the action_bar view that PatternUnlockBinding finds and
 * passes in.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.server.auditor.ssh.client.R;

/** Binding for layout/pattern_action_bar.xml, the pattern screen's top bar: a cancel button. */
public final class PatternActionBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button cancelButton;

  private PatternActionBarBinding(@NonNull View rootView, @NonNull Button cancelButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PatternActionBarBinding bind(@NonNull View rootView) {
    // ViewBindings.findChildViewById searches only the views under the root and returns null if
    // none has the id.
    Button cancelButton = ViewBindings.findChildViewById(rootView, R.id.cancel_button);
    if (cancelButton == null) {
      // The message carries the full resource name, for example one ending in id/cancel_button, so
      // a layout mismatch is easy to locate.
      String missingId = rootView.getResources().getResourceName(R.id.cancel_button);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new PatternActionBarBinding(rootView, cancelButton);
  }
}
