package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.server.auditor.ssh.client.R;

/** View binding of layout/port_forwarding_destination_host_local.xml: the destination address and port step of a local rule. */
public final class PortForwardingDestinationHostLocalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolbarBinding actionBar;

  @NonNull
  public final TextInputLayout destinationAddressLayout;

  @NonNull
  public final TextInputEditText destinationAddressEditText;

  @NonNull
  public final TextInputLayout destinationPortLayout;

  @NonNull
  public final TextInputEditText destinationPortEditText;

  @NonNull
  public final MaterialButton nextButton;

  private PortForwardingDestinationHostLocalBinding(@NonNull LinearLayout rootView, @NonNull ToolbarBinding actionBar, @NonNull TextInputLayout destinationAddressLayout, @NonNull TextInputEditText destinationAddressEditText, @NonNull TextInputLayout destinationPortLayout, @NonNull TextInputEditText destinationPortEditText, @NonNull MaterialButton nextButton) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.destinationAddressLayout = destinationAddressLayout;
    this.destinationAddressEditText = destinationAddressEditText;
    this.destinationPortLayout = destinationPortLayout;
    this.destinationPortEditText = destinationPortEditText;
    this.nextButton = nextButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PortForwardingDestinationHostLocalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.port_forwarding_destination_host_local, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PortForwardingDestinationHostLocalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.action_bar;
      View actionBarView = ViewBindings.findChildViewById(rootView, id);
      if (actionBarView == null) {
        break missingId;
      }
      ToolbarBinding actionBar = ToolbarBinding.bind(actionBarView);
      id = R.id.destination_address_layout;
      TextInputLayout destinationAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (destinationAddressLayout == null) {
        break missingId;
      }
      id = R.id.destination_address_edit_text;
      TextInputEditText destinationAddressEditText = ViewBindings.findChildViewById(rootView, id);
      if (destinationAddressEditText == null) {
        break missingId;
      }
      id = R.id.destination_port_layout;
      TextInputLayout destinationPortLayout = ViewBindings.findChildViewById(rootView, id);
      if (destinationPortLayout == null) {
        break missingId;
      }
      id = R.id.destination_port_edit_text;
      TextInputEditText destinationPortEditText = ViewBindings.findChildViewById(rootView, id);
      if (destinationPortEditText == null) {
        break missingId;
      }
      id = R.id.next_button;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      return new PortForwardingDestinationHostLocalBinding((LinearLayout) rootView, actionBar, destinationAddressLayout, destinationAddressEditText, destinationPortLayout, destinationPortEditText, nextButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
