/*
 * Binds the four action bar views of the key editor from an existing view; it has no inflate
 * method. EditSshKeyBinding creates it from the view with id action_bar, so the lookups run inside
 * that included view only. Each lookup goes through SnippetEditorBinding.require.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.server.auditor.ssh.client.R;

/** View binding of the key editor's action bar (layout edit_ssh_key_action_bar). */
public final class EditSshKeyActionBarBinding implements ViewBinding {
  private final View rootView;

  public final ImageButton back;
  public final TextView title;
  public final ImageButton actionBarMoreButton;
  public final Button actionBarSaveButton;

  /**
   * Lookups run in field order when the binding is created.
   */
  private EditSshKeyActionBarBinding(View rootView) {
    this.rootView = rootView;
    this.back = SnippetEditorBinding.require(rootView, R.id.back);
    this.title = SnippetEditorBinding.require(rootView, R.id.title);
    this.actionBarMoreButton = SnippetEditorBinding.require(rootView, R.id.action_bar_more_button);
    this.actionBarSaveButton = SnippetEditorBinding.require(rootView, R.id.action_bar_save_button);
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * Performs no checks of its own; rootView should be the included action bar view, not the whole
   * editor.
   */
  public static EditSshKeyActionBarBinding bind(View rootView) {
    return new EditSshKeyActionBarBinding(rootView);
  }
}
