/*
 * Wraps an inflated list_item row and returns it through getRoot. No child views are looked up, so
 * callers work on the root itself.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.server.auditor.ssh.client.R;

/** View binding of a plain list row (layout list_item); its holders reach the row through the root. */
public final class ListItemBinding {
  private final View rootView;

  private ListItemBinding(View rootView) {
    this.rootView = rootView;
  }

  public View getRoot() {
    return rootView;
  }

  public static ListItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the returned view the row, not the parent, while parent still
    // supplies layout params. The row is added below only when asked, which then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListItemBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ListItemBinding(rootView);
  }
}
