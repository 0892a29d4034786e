/*
 * Wraps the operating system icon of a host row, whose root view is itself an ImageView, and
 * exposes that view through getRoot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

/** The operating system icon included in a host row (layout os_icon). */
public final class OsIconBinding {
  @NonNull
  private final ImageView rootView;

  private OsIconBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static OsIconBinding bind(@NonNull View rootView) {
    // Throws ClassCastException when the given view is not an ImageView. HostItemBinding calls
    // this with the view it found under os_icon.
    return new OsIconBinding((ImageView) rootView);
  }
}
