/*
 * Binds the shared trial progress layout to a title and a progress line. inflate inflates
 * detached, optionally attaches the view, and delegates to bind. bind finds both views and fails
 * before construction if either is missing. The constructor stores each view under two field
 * names, so slider is the same object as progressView and titleTextView is the same object as
 * title.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.ui.widget.ProgressLineView;

import com.server.auditor.ssh.client.R;

/**
 * Binding of the progress screen that the trial flows share (a trial extension request, the team
 * trial creation, the team deactivation): a title and the progress line.
 */
public final class FragmentProTrialExtensionBinding {
  /**
   * Typed as ConstraintLayout, because bind casts the root to that type before storing it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressLineView progressView;

  /**
   * The same ProgressLineView instance as progressView, reachable under a second name.
   */
  @NonNull
  public final ProgressLineView slider;

  @NonNull
  public final TextView title;

  /**
   * The same TextView instance as title, under a second name.
   */
  @NonNull
  public final TextView titleTextView;

  private FragmentProTrialExtensionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressLineView progressView, @NonNull TextView title) {
    this.rootView = rootView;
    this.progressView = progressView;
    this.slider = progressView;
    this.title = title;
    this.titleTextView = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProTrialExtensionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the layout root comes back, then adds it to parent. A null parent with
    // attachToParent true fails in addView.
    View root = inflater.inflate(R.layout.fragment_pro_trial_extension, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProTrialExtensionBinding bind(@NonNull View rootView) {
    // ViewBindings.findChildViewById searches the root's child views and returns null when an id
    // is not found.
    ProgressLineView progressView = ViewBindings.findChildViewById(rootView, R.id.progress_view);
    TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
    // One message covers both views, so it does not say which of the two is missing.
    if (progressView == null || title == null) {
      throw new NullPointerException("Missing required view in fragment_pro_trial_extension");
    }
    // Throws ClassCastException if the layout root is not a ConstraintLayout.
    return new FragmentProTrialExtensionBinding((ConstraintLayout) rootView, progressView, title);
  }
}
