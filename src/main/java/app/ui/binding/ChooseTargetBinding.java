/*
 * Binds the picker's pager and bottom container over a LinearLayout root. inflate inflates
 * detached, optionally adds the view to the parent, then calls bind, which checks the pager and
 * then the container and throws a NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.server.auditor.ssh.client.R;

/**
 * The snippet target picker: the pager with the hosts and terminals pages, and the container
 * below it that holds the page's action bar.
 */
public final class ChooseTargetBinding {
  private final LinearLayout rootView;

  public final ViewPager viewPager;

  public final LinearLayout bottomContainer;

  private ChooseTargetBinding(LinearLayout rootView, ViewPager viewPager, LinearLayout bottomContainer) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.bottomContainer = bottomContainer;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ChooseTargetBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.choose_target, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ChooseTargetBinding bind(View rootView) {
    int id;
    // Each lookup first records its id; a miss breaks out of the block so the throw below names
    // that id, e.g. an absent view_pager is reported even if bottom_container is missing too.
    missingId: {
      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.bottom_container;
      LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root, or it throws ClassCastException.
      return new ChooseTargetBinding((LinearLayout) rootView, viewPager, bottomContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
