/*
 * Inflates the survey_dialog layout and exposes its root with the close and dismiss views; both
 * inflate overloads end in bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.server.auditor.ssh.client.R;

/** Holds the views of the customer survey bottom sheet (layout survey_dialog). */
public final class SurveyDialogBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View closeButton;

  @NonNull
  public final View dismissButton;

  private SurveyDialogBinding(@NonNull View rootView, @NonNull View closeButton,
      @NonNull View dismissButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.dismissButton = dismissButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SurveyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a layout with no parent: nothing is attached and no parent layout params are
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SurveyDialogBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching so bind receives the new root, which is added to parent only when
    // asked.
    View root = inflater.inflate(R.layout.survey_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SurveyDialogBinding bind(@NonNull View rootView) {
    // Plain findViewById is used for both views, and the root can be of any View type, since
    // nothing is cast.
    return new SurveyDialogBinding(rootView, rootView.findViewById(R.id.close_button),
        rootView.findViewById(R.id.dismiss_button));
  }
}
