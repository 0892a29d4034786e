/*
 * Wraps the toolbar layout's navigation icon and title. inflate creates a fresh toolbar and binds
 * it. Screens that include the toolbar call bind on the included view instead, as
 * PortForwardingPortAndAddressBinding does with its action_bar child. The binding is built only
 * once both children are found and the root is a ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.server.auditor.ssh.client.R;

/**
 * Binding for layout/toolbar.xml, the toolbar included by the sign-in, account and wizard screens:
 * a navigation icon and a title.
 */
public final class ToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView navigationIcon;

  @NonNull
  public final AppCompatTextView title;

  private ToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView navigationIcon, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.navigationIcon = navigationIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the returned root is the toolbar itself; it is added to
    // parent afterwards only when requested.
    View root = inflater.inflate(R.layout.toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    int id;
    // Icon first, then title; whichever is the first to be absent is named in the thrown
    // NullPointerException.
    missingId: {
      id = R.id.navigation_icon;
      AppCompatImageView navigationIcon = ViewBindings.findChildViewById(rootView, id);
      if (navigationIcon == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // A ClassCastException here means the view passed in, such as the included action_bar, is
      // not a ConstraintLayout.
      return new ToolbarBinding((ConstraintLayout) rootView, navigationIcon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
