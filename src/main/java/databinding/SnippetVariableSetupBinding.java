/*
 * Binds the snippet variable setup layout once, at inflation, into final fields that a screen
 * reads directly: the toolbar pair, the snippet text, the variable input with its layout, and two
 * buttons. inflate is the only way in, because the constructor is private and there is no bind
 * from an existing view. Every view, including the two inside the toolbar, is fetched through
 * SnippetEditorBinding.require when the binding is built, so no lookup is repeated later.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.server.auditor.ssh.client.R;

/** View binding of the snippet variables screen (layout snippet_variable_setup). */
public final class SnippetVariableSetupBinding implements ViewBinding {
  private final View rootView;

  public final ToolbarBinding toolbarLayout;
  public final TextView snippetTextView;
  public final TextInputLayout snippetVariableEditTextLayout;
  public final TextInputEditText snippetVariableEditText;
  public final Button actionButton;
  public final Button runButton;

  /** The screen's action bar: the close button and the title. */
  public static final class ToolbarBinding {
    public final ImageButton navigationButton;
    public final TextView title;

    /**
     * Looks its views up inside the toolbar_layout view it is given, so the navigation button and
     * title ids only need to be unique within that included toolbar.
     */
    private ToolbarBinding(View rootView) {
      this.navigationButton = SnippetEditorBinding.require(rootView, R.id.navigation_button);
      this.title = SnippetEditorBinding.require(rootView, R.id.toolbar_title);
    }
  }

  private SnippetVariableSetupBinding(View rootView) {
    this.rootView = rootView;
    this.toolbarLayout = new ToolbarBinding(SnippetEditorBinding.require(rootView, R.id.toolbar_layout));
    this.snippetTextView = SnippetEditorBinding.require(rootView, R.id.snippet_text_view);
    this.snippetVariableEditTextLayout = SnippetEditorBinding.require(rootView, R.id.snippet_variable_edit_text_layout);
    this.snippetVariableEditText = SnippetEditorBinding.require(rootView, R.id.snippet_variable_edit_text);
    this.actionButton = SnippetEditorBinding.require(rootView, R.id.action_button);
    this.runButton = SnippetEditorBinding.require(rootView, R.id.run_button);
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static SnippetVariableSetupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates with attachment off, so parent only supplies layout params and the layout's own
    // root comes back; the view is then added by hand. parent must be non-null whenever
    // attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.snippet_variable_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new SnippetVariableSetupBinding(root);
  }
}
