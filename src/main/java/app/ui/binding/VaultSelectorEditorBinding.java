/*
 * Binds an editor view tree rooted at a ConstraintLayout: an included action bar, a name field
 * with its wrapper layout, a VaultSelectorView and three guidelines. inflate creates the tree from
 * the snippet_packages_editor_layout resource and passes its root to bind. bind resolves the seven
 * children by id, the action bar through ActionBarBinding2.bind, and returns the holder only when
 * none is missing. Otherwise it throws with the resource name of the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.server.auditor.ssh.client.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.server.auditor.ssh.client.widget.vaultselector.VaultSelectorView;

import androidx.viewbinding.ViewBindings;

public final class VaultSelectorEditorBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested holder produced by ActionBarBinding2.bind from the view found under action_bar, not the
   * raw view itself.
   */
  @NonNull
  public final ActionBarBinding2 actionBar;

  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final TextInputLayout nameEditLayout;

  @NonNull
  public final TextInputEditText nameEditText;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final VaultSelectorView vaultSelector;

  /**
   * Private; bind is the only caller.
   */
  private VaultSelectorEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ActionBarBinding2 actionBar, @NonNull Guideline bottomGuideline,
      @NonNull Guideline endGuideline, @NonNull TextInputLayout nameEditLayout,
      @NonNull TextInputEditText nameEditText, @NonNull Guideline startGuideline,
      @NonNull VaultSelectorView vaultSelector) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.bottomGuideline = bottomGuideline;
    this.endGuideline = endGuideline;
    this.nameEditLayout = nameEditLayout;
    this.nameEditText = nameEditText;
    this.startGuideline = startGuideline;
    this.vaultSelector = vaultSelector;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VaultSelectorEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; if attachToParent is true, parent must be
    // non-null because addView is called on it below.
    View root = inflater.inflate(com.server.auditor.ssh.client.R.layout.snippet_packages_editor_layout,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VaultSelectorEditorBinding bind(@NonNull View rootView) {
    int id;
    // id is updated ahead of each lookup, so a break leaves it holding the id of the first absent
    // view.
    missingId: {
      id = R.id.action_bar;
      View actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }
      // The nested bind runs before the guidelines are looked up, so any exception it throws
      // leaves this method directly instead of producing the missing-id message below.
      ActionBarBinding2 binding_actionBar = ActionBarBinding2.bind(actionBar);

      // The fully qualified R is the same class as the imported R, so these ids resolve the same
      // way.
      id = com.server.auditor.ssh.client.R.id.bottom_guideline;
      Guideline bottomGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.end_guideline;
      Guideline endGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.name_edit_layout;
      TextInputLayout nameEditLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (nameEditLayout == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.name_edit_text;
      TextInputEditText nameEditText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (nameEditText == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.start_guideline;
      Guideline startGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.vault_selector;
      // A custom view class; a view of another type under vault_selector fails the cast with
      // ClassCastException.
      VaultSelectorView vaultSelector = (VaultSelectorView) ViewBindings.findChildViewById(rootView, id);
      if (vaultSelector == null) {
        break missingId;
      }

      return new VaultSelectorEditorBinding((ConstraintLayout) rootView, binding_actionBar,
          bottomGuideline, endGuideline, nameEditLayout, nameEditText, startGuideline,
          vaultSelector);
    }
    // For example, a missing name_edit_text yields a NullPointerException whose message ends in
    // :id/name_edit_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
