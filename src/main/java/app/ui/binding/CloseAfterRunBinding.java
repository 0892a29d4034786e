/*
 * Binds the one switch of the hosts page bar over a FrameLayout root; inflate builds the bar
 * detached, adds it to a non-null parent when asked, and passes it to bind, which checks the
 * switch.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.server.auditor.ssh.client.R;

/**
 * The hosts page's bar in the snippet target picker: the switch that closes the sessions once the
 * snippet has run.
 */
public final class CloseAfterRunBinding {
  private final FrameLayout rootView;

  public final MaterialSwitch closeAfterRunSwitch;

  private CloseAfterRunBinding(FrameLayout rootView, MaterialSwitch closeAfterRunSwitch) {
    this.rootView = rootView;
    this.closeAfterRunSwitch = closeAfterRunSwitch;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static CloseAfterRunBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.close_after_run, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CloseAfterRunBinding bind(View rootView) {
    int id = R.id.close_after_run_switch;
    // The switch must be a child below the root, not the root itself; if it is absent, the
    // NullPointerException carries its resource name.
    MaterialSwitch closeAfterRunSwitch = ViewBindings.findChildViewById(rootView, id);
    if (closeAfterRunSwitch == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a FrameLayout, or this cast throws ClassCastException after the switch was
    // found.
    return new CloseAfterRunBinding((FrameLayout) rootView, closeAfterRunSwitch);
  }
}
