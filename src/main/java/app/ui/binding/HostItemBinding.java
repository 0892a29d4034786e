/*
 * Binds a host row: its header text, the nested operating system icon and the tag line. inflate
 * inflates detached, attaches the row on request and calls bind. bind looks up each required child
 * in order inside a labelled block. The first missing child breaks out of the block, and an
 * exception then names that child's id. When all are found, the icon view is wrapped by
 * OsIconBinding.bind before construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.server.auditor.ssh.client.R;

/** Holds the views of a host row: the header, the operating system icon and the tag line. */
public final class HostItemBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView header;

  /**
   * A nested binding, not a raw view, so callers reach the icon through osIcon.getRoot().
   */
  @NonNull
  public final OsIconBinding osIcon;

  @NonNull
  public final TextView tags;

  private HostItemBinding(@NonNull View rootView, @NonNull TextView header,
      @NonNull OsIconBinding osIcon, @NonNull TextView tags) {
    this.rootView = rootView;
    this.header = header;
    this.osIcon = osIcon;
    this.tags = tags;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HostItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the row's own root is returned. Attaching it afterwards needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.host_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HostItemBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. After a break it names the view that was missing.
    int id;
    // Leaving the labelled block with break skips the return. Control then falls through to the
    // throw, with id still set to the failed lookup.
    missingId: {
      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.os_icon;
      // Kept as a plain View here. Its type is only required once OsIconBinding.bind casts it.
      View osIcon = ViewBindings.findChildViewById(rootView, id);
      if (osIcon == null) {
        break missingId;
      }

      id = R.id.tags;
      TextView tags = ViewBindings.findChildViewById(rootView, id);
      if (tags == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded.
      return new HostItemBinding(rootView, header, OsIconBinding.bind(osIcon), tags);
    }
    // getResourceName returns the full resource name, of the form package:id/entry. If tags was
    // the missing view, the message ends in id/tags.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
