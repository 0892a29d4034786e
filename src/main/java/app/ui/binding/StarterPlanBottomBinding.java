/*
 * Exposes the starter plan text and its continue button from an already inflated panel; callers
 * pass the view, since there is no inflate. bind requires both children and the root type before
 * it returns a binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.server.auditor.ssh.client.R;

/**
 * Binding for the Starter plan part of the end-of-trial bottom panel: staying on the free plan.
 */
public final class StarterPlanBottomBinding {
  private final ConstraintLayout rootView;

  public final TextView starterPlanInfo;
  public final MaterialButton continueWithStarterButton;

  private StarterPlanBottomBinding(ConstraintLayout rootView, TextView starterPlanInfo, MaterialButton continueWithStarterButton) {
    this.rootView = rootView;
    this.starterPlanInfo = starterPlanInfo;
    this.continueWithStarterButton = continueWithStarterButton;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /** Wraps the included layout; the first missing view is named in the error. */
  public static StarterPlanBottomBinding bind(View rootView) {
    int id;
    // starter_plan_info is checked before continue_with_starter_button, so when both are absent
    // the error names starter_plan_info.
    missingId: {
      id = R.id.starter_plan_info;
      TextView starterPlanInfo = ViewBindings.findChildViewById(rootView, id);
      if (starterPlanInfo == null) {
        break missingId;
      }

      id = R.id.continue_with_starter_button;
      MaterialButton continueWithStarterButton = ViewBindings.findChildViewById(rootView, id);
      if (continueWithStarterButton == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root isn't a ConstraintLayout.
      return new StarterPlanBottomBinding((ConstraintLayout) rootView, starterPlanInfo, continueWithStarterButton);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
