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

/** View binding of layout/port_forwarding_port_and_address_local.xml: the local port and bind address step of a local rule. */
public final class PortForwardingPortAndAddressLocalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolbarBinding actionBar;

  @NonNull
  public final TextInputLayout localPortLayout;

  @NonNull
  public final TextInputEditText localPortEditText;

  @NonNull
  public final TextInputLayout bindAddressLayout;

  @NonNull
  public final TextInputEditText bindAddressEditText;

  @NonNull
  public final MaterialButton nextButton;

  private PortForwardingPortAndAddressLocalBinding(@NonNull LinearLayout rootView, @NonNull ToolbarBinding actionBar, @NonNull TextInputLayout localPortLayout, @NonNull TextInputEditText localPortEditText, @NonNull TextInputLayout bindAddressLayout, @NonNull TextInputEditText bindAddressEditText, @NonNull MaterialButton nextButton) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.localPortLayout = localPortLayout;
    this.localPortEditText = localPortEditText;
    this.bindAddressLayout = bindAddressLayout;
    this.bindAddressEditText = bindAddressEditText;
    this.nextButton = nextButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PortForwardingPortAndAddressLocalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.port_forwarding_port_and_address_local, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PortForwardingPortAndAddressLocalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.action_bar;
      View actionBarView = ViewBindings.findChildViewById(rootView, id);
      if (actionBarView == null) {
        break missingId;
      }
      ToolbarBinding actionBar = ToolbarBinding.bind(actionBarView);
      id = R.id.local_port_layout;
      TextInputLayout localPortLayout = ViewBindings.findChildViewById(rootView, id);
      if (localPortLayout == null) {
        break missingId;
      }
      id = R.id.local_port_edit_text;
      TextInputEditText localPortEditText = ViewBindings.findChildViewById(rootView, id);
      if (localPortEditText == null) {
        break missingId;
      }
      id = R.id.bind_address_layout;
      TextInputLayout bindAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (bindAddressLayout == null) {
        break missingId;
      }
      id = R.id.bind_address_edit_text;
      TextInputEditText bindAddressEditText = ViewBindings.findChildViewById(rootView, id);
      if (bindAddressEditText == null) {
        break missingId;
      }
      id = R.id.next_button;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      return new PortForwardingPortAndAddressLocalBinding((LinearLayout) rootView, actionBar, localPortLayout, localPortEditText, bindAddressLayout, bindAddressEditText, nextButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
