/*
 * Gives typed access to the price text and the yearly and monthly buy buttons inside an already
 * inflated panel. There is no inflate, so the caller supplies the view, such as an included
 * subtree. bind looks each child up in a fixed order and builds the binding only when all three
 * exist.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;
import com.server.auditor.ssh.client.R;

/**
 * Binding for the Pro plan part of the end-of-trial bottom panel: its prices and the two buy buttons.
 */
public final class ProPlanBottomBinding {
  private final ConstraintLayout rootView;

  public final TextView proPriceInfo;
  public final MaterialButton buyYearlyButton;
  public final MaterialButton buyMonthlyButton;

  private ProPlanBottomBinding(ConstraintLayout rootView, TextView proPriceInfo, MaterialButton buyYearlyButton, MaterialButton buyMonthlyButton) {
    this.rootView = rootView;
    this.proPriceInfo = proPriceInfo;
    this.buyYearlyButton = buyYearlyButton;
    this.buyMonthlyButton = buyMonthlyButton;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /** Wraps the included layout; the first missing view is named in the error. */
  public static ProPlanBottomBinding bind(View rootView) {
    int id;
    // Lookups run in field order; the first null jumps out of this block with id still set to that
    // view, and the code after the block turns it into the error message.
    missingId: {
      id = R.id.pro_price_info;
      TextView proPriceInfo = ViewBindings.findChildViewById(rootView, id);
      if (proPriceInfo == null) {
        break missingId;
      }

      id = R.id.buy_yearly_button;
      MaterialButton buyYearlyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyYearlyButton == null) {
        break missingId;
      }

      id = R.id.buy_monthly_button;
      MaterialButton buyMonthlyButton = ViewBindings.findChildViewById(rootView, id);
      if (buyMonthlyButton == null) {
        break missingId;
      }

      // The passed view itself must be a ConstraintLayout, or the cast throws ClassCastException.
      return new ProPlanBottomBinding((ConstraintLayout) rootView, proPriceInfo, buyYearlyButton, buyMonthlyButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
