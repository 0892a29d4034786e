/*
 * Wraps an offer screen laid out in a ConstraintLayout and exposes four guidelines, a Flow helper
 * and three buttons as public fields. bind looks up each view by ID in a fixed order and stops at
 * the first absent one, throwing a NullPointerException that carries that ID's resource name. It
 * builds the holder only when all eight views are found, and getRoot hands back the root that was
 * passed to bind.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.server.auditor.ssh.client.R;

public final class BusinessOfferBinding {
  private final ConstraintLayout rootView;

  public final Guideline bottomGuide;

  public final Flow buttonsFlow;

  public final MaterialButton buyBusinessButton;

  public final Guideline endGuide;

  public final MaterialButton laterButton;

  public final Guideline startGuide;

  public final Guideline topGuide;

  public final MaterialButton tryFreeButton;

  /**
   * The constructor is private, so instances come only from bind, and every child field is
   * non-null once the holder exists.
   */
  private BusinessOfferBinding(ConstraintLayout rootView, Guideline bottomGuide,
      Flow buttonsFlow, MaterialButton buyBusinessButton,
      Guideline endGuide, MaterialButton laterButton,
      Guideline startGuide, Guideline topGuide,
      MaterialButton tryFreeButton) {
    this.rootView = rootView;
    this.bottomGuide = bottomGuide;
    this.buttonsFlow = buttonsFlow;
    this.buyBusinessButton = buyBusinessButton;
    this.endGuide = endGuide;
    this.laterButton = laterButton;
    this.startGuide = startGuide;
    this.topGuide = topGuide;
    this.tryFreeButton = tryFreeButton;
  }

  /**
   * Returns the same view that bind received, not a copy or a new lookup.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static BusinessOfferBinding bind(View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    // Lookups run in name order, so when several views are absent only the first in that order is
    // reported. For example, if end_guide and later_button are both missing, the message names
    // end_guide.
    missingId: {
      id = R.id.bottom_guide;
      // The found view is cast to the declared type on assignment, so an ID that matches a view of
      // another class throws ClassCastException here instead of the missing-view error.
      Guideline bottomGuide = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuide == null) {
        break missingId;
      }

      id = R.id.buttons_flow;
      Flow buttonsFlow = ViewBindings.findChildViewById(rootView, id);
      if (buttonsFlow == null) {
        break missingId;
      }

      id = R.id.buy_business_button;
      MaterialButton buyBusinessButton = ViewBindings.findChildViewById(rootView, id);
      if (buyBusinessButton == null) {
        break missingId;
      }

      id = R.id.end_guide;
      Guideline endGuide = ViewBindings.findChildViewById(rootView, id);
      if (endGuide == null) {
        break missingId;
      }

      id = R.id.later_button;
      MaterialButton laterButton = ViewBindings.findChildViewById(rootView, id);
      if (laterButton == null) {
        break missingId;
      }

      id = R.id.start_guide;
      Guideline startGuide = ViewBindings.findChildViewById(rootView, id);
      if (startGuide == null) {
        break missingId;
      }

      id = R.id.top_guide;
      Guideline topGuide = ViewBindings.findChildViewById(rootView, id);
      if (topGuide == null) {
        break missingId;
      }

      id = R.id.try_free_button;
      MaterialButton tryFreeButton = ViewBindings.findChildViewById(rootView, id);
      if (tryFreeButton == null) {
        break missingId;
      }

      return new BusinessOfferBinding((ConstraintLayout) rootView, bottomGuide, buttonsFlow,
          buyBusinessButton, endGuide, laterButton, startGuide, topGuide, tryFreeButton);
    }
    // This line is reached only through a break, because the success path returns. getResourceName
    // turns the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
