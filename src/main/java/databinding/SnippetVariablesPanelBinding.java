/*
 * Wraps an already inflated variables panel view. bind is the only entry, and it fetches the
 * variable list, the name input with its layout, and the add and cancel buttons once into final
 * fields. Lookups go through SnippetEditorBinding.require in the constructor, so a screen calls
 * bind once the panel is in its hierarchy and then reuses the binding instead of searching again.
 */
package databinding;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.server.auditor.ssh.client.R;

/** View binding of the snippet editor's variables panel (layout snippet_variables_panel). */
public final class SnippetVariablesPanelBinding implements ViewBinding {
  private final View rootView;

  public final RecyclerView snippetVariablesRecycler;
  public final TextInputLayout variableNameInputLayout;
  public final TextInputEditText variableNameEditText;
  public final Button addSnippetVariableButton;
  public final Button cancelVariableButton;

  private SnippetVariablesPanelBinding(View rootView) {
    this.rootView = rootView;
    this.snippetVariablesRecycler = SnippetEditorBinding.require(rootView, R.id.snippet_variables_recycler);
    this.variableNameInputLayout = SnippetEditorBinding.require(rootView, R.id.variable_name_input_layout);
    this.variableNameEditText = SnippetEditorBinding.require(rootView, R.id.variable_name_edit_text);
    this.addSnippetVariableButton = SnippetEditorBinding.require(rootView, R.id.add_snippet_variable_button);
    this.cancelVariableButton = SnippetEditorBinding.require(rootView, R.id.cancel_variable_button);
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * Does no inflating or attaching; rootView must already contain the panel's views.
   */
  public static SnippetVariablesPanelBinding bind(View rootView) {
    return new SnippetVariablesPanelBinding(rootView);
  }
}
