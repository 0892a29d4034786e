/*
 * Binds the two image views of a merge layout, which has no root of its own. inflate adds them to
 * the given parent and bind then finds them inside it, so the binding's root is that parent. The
 * local require fails fast and reports the missing id's resource name.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBindings;

import com.server.auditor.ssh.client.R;

/** View binding of the swivel check's two faces (merge layout swivel_check). */
public final class SwivelCheckBinding {
  private final ViewGroup rootView;

  public final ImageView imageView;

  public final ImageView checkMark;

  private SwivelCheckBinding(ViewGroup rootView, ImageView imageView, ImageView checkMark) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.checkMark = checkMark;
  }

  public ViewGroup getRoot() {
    return rootView;
  }

  /** The layout is a merge: its faces are added to parent. */
  public static SwivelCheckBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    inflater.inflate(R.layout.swivel_check, parent);
    return bind(parent);
  }

  public static SwivelCheckBinding bind(View rootView) {
    ImageView imageView = require(rootView, R.id.image_view);
    ImageView checkMark = require(rootView, R.id.check_mark);
    // The cast needs rootView to be a ViewGroup, which holds for the parent that inflate passes;
    // both views are found before the object is constructed.
    return new SwivelCheckBinding((ViewGroup) rootView, imageView, checkMark);
  }

  private static <T extends View> T require(View rootView, int id) {
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    return view;
  }
}
