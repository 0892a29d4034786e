/*
 * Binds a LinearLayout-rooted view tree for editing a port: a text input with its wrapper layout,
 * and a second linear layout holding an inherited-port title. inflate creates the tree and passes
 * its root to bind, which resolves all four children by id and builds the holder only if none is
 * missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.server.auditor.ssh.client.R;

import androidx.viewbinding.ViewBindings;

public final class PortEditorBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView inheritedPortTitle;

  @NonNull
  public final LinearLayout inheritedTitlePortLayout;

  @NonNull
  public final TextInputEditText portEditText;

  @NonNull
  public final TextInputLayout portInputLayout;

  /**
   * Private; instances come only from bind, with the root already cast to LinearLayout.
   */
  private PortEditorBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView inheritedPortTitle,
      @NonNull LinearLayout inheritedTitlePortLayout, @NonNull TextInputEditText portEditText,
      @NonNull TextInputLayout portInputLayout) {
    this.rootView = rootView;
    this.inheritedPortTitle = inheritedPortTitle;
    this.inheritedTitlePortLayout = inheritedTitlePortLayout;
    this.portEditText = portEditText;
    this.portInputLayout = portInputLayout;
  }

  @NonNull
  public static PortEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only; attaching is done below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.config_port_editor_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PortEditorBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so a break reports the first absent view in the order
    // inherited_port_title, inherited_title_port_layout, port_edit_text, port_input_layout.
    missingId: {
      id = R.id.inherited_port_title;
      AppCompatTextView inheritedPortTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (inheritedPortTitle == null) {
        break missingId;
      }

      id = R.id.inherited_title_port_layout;
      LinearLayout inheritedTitlePortLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (inheritedTitlePortLayout == null) {
        break missingId;
      }

      id = R.id.port_edit_text;
      TextInputEditText portEditText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (portEditText == null) {
        break missingId;
      }

      id = R.id.port_input_layout;
      TextInputLayout portInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (portInputLayout == null) {
        break missingId;
      }

      // The root cast to LinearLayout comes after the lookups, so a root of another type raises
      // ClassCastException only when all four children exist.
      return new PortEditorBinding((LinearLayout) rootView, inheritedPortTitle,
          inheritedTitlePortLayout, portEditText, portInputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
