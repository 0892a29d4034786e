/*
 * Binds the snippet editor's action bar. bind wraps a view that is already part of the editor. The
 * constructor resolves the back button, title and save button through
 * SnippetEditorBinding.require, which throws naming any missing id. SnippetEditorBinding builds
 * this binding from its action_bar view.
 */
package databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.server.auditor.ssh.client.R;

/** View binding of the snippet editor's own action bar (layout snippet_editor_action_bar). */
public final class SnippetEditorActionBarBinding implements ViewBinding {
  private final View rootView;

  public final ImageButton backButton;
  public final TextView titleText;
  public final ImageButton saveButton;

  private SnippetEditorActionBarBinding(View rootView) {
    this.rootView = rootView;
    // Lookup is scoped to this bar's root, so ids such as back_button resolve inside the bar and
    // not elsewhere in the editor.
    this.backButton = SnippetEditorBinding.require(rootView, R.id.back_button);
    this.titleText = SnippetEditorBinding.require(rootView, R.id.title_text);
    this.saveButton = SnippetEditorBinding.require(rootView, R.id.save_button);
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static SnippetEditorActionBarBinding bind(View rootView) {
    return new SnippetEditorActionBarBinding(rootView);
  }
}
