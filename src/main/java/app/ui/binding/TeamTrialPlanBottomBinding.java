/*
 * Gives typed access to the trial period text and the upgrade, downgrade and extend trial buttons
 * of an already inflated panel. bind checks all four children in field order and only then casts
 * the root and builds the binding. There is no inflate, so the caller owns the view and its
 * parent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.server.auditor.ssh.client.R;

/**
 * Binding for the trial part of the end-of-trial bottom panel: upgrade, or downgrade when it ends.
 */
public final class TeamTrialPlanBottomBinding {
  private final ConstraintLayout rootView;

  public final TextView trialPeriodInfo;
  public final MaterialButton upgradeButton;
  public final MaterialButton downgradeButton;
  public final MaterialButton extendTrialButton;

  private TeamTrialPlanBottomBinding(ConstraintLayout rootView, TextView trialPeriodInfo, MaterialButton upgradeButton, MaterialButton downgradeButton, MaterialButton extendTrialButton) {
    this.rootView = rootView;
    this.trialPeriodInfo = trialPeriodInfo;
    this.upgradeButton = upgradeButton;
    this.downgradeButton = downgradeButton;
    this.extendTrialButton = extendTrialButton;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /** Wraps the included layout; the first missing view is named in the error. */
  public static TeamTrialPlanBottomBinding bind(View rootView) {
    int id;
    // All four views are required, the extend trial button included; the first one missing leaves
    // its id in id and skips the rest of the block.
    missingId: {
      id = R.id.trial_period_info;
      TextView trialPeriodInfo = ViewBindings.findChildViewById(rootView, id);
      if (trialPeriodInfo == null) {
        break missingId;
      }

      id = R.id.upgrade_button;
      MaterialButton upgradeButton = ViewBindings.findChildViewById(rootView, id);
      if (upgradeButton == null) {
        break missingId;
      }

      id = R.id.downgrade_button;
      MaterialButton downgradeButton = ViewBindings.findChildViewById(rootView, id);
      if (downgradeButton == null) {
        break missingId;
      }

      id = R.id.extend_trial_button;
      MaterialButton extendTrialButton = ViewBindings.findChildViewById(rootView, id);
      if (extendTrialButton == null) {
        break missingId;
      }

      // The passed root must itself be a ConstraintLayout; only its descendants are searched for
      // the four ids.
      return new TeamTrialPlanBottomBinding((ConstraintLayout) rootView, trialPeriodInfo, upgradeButton, downgradeButton, extendTrialButton);
    }
    // Example: a layout lacking downgrade_button passes the first two checks, breaks at the third
    // and throws naming downgrade_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
