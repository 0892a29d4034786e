/*
 * Inflates or binds a FrameLayout that holds two buttons, one to restore a previous selection and
 * one to run a snippet. inflate creates the layout, optionally attaches it to a parent, and then
 * hands the root to bind, which checks both buttons before building the holder.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.server.auditor.ssh.client.R;

public final class ButtonSnippetExecutorBinding {
  private final FrameLayout rootView;

  /**
   * This is not a child view: bind fills it with the root itself, so layout and getRoot() return
   * the same FrameLayout.
   */
  public final FrameLayout layout;

  public final MaterialButton restorePreviousSelection;

  public final MaterialButton runSnippet;

  private ButtonSnippetExecutorBinding(FrameLayout rootView,
      FrameLayout layout, MaterialButton restorePreviousSelection,
      MaterialButton runSnippet) {
    this.rootView = rootView;
    this.layout = layout;
    this.restorePreviousSelection = restorePreviousSelection;
    this.runSnippet = runSnippet;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static ButtonSnippetExecutorBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets the parent supply layout parameters. Attaching
    // by hand afterwards means bind always receives the inflated root, and with attachToParent
    // true a null parent throws at addView.
    View root = inflater.inflate(R.layout.button_snippet_executor_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ButtonSnippetExecutorBinding bind(View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another type fails with ClassCastException
      // before either button is checked.
      FrameLayout layout = (FrameLayout) rootView;

      id = R.id.restore_previous_selection;
      MaterialButton restorePreviousSelection = ViewBindings.findChildViewById(rootView, id);
      if (restorePreviousSelection == null) {
        break missingId;
      }

      id = R.id.run_snippet;
      MaterialButton runSnippet = ViewBindings.findChildViewById(rootView, id);
      if (runSnippet == null) {
        break missingId;
      }

      return new ButtonSnippetExecutorBinding((FrameLayout) rootView, layout,
          restorePreviousSelection, runSnippet);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
