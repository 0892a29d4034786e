/*
 * Holds typed references to the views of one inflated screen: a ConstraintLayout root with four
 * guidelines, three image views and a progress wheel. inflate builds the view tree from its layout
 * resource and hands the root to bind. bind looks up each required child by id and constructs the
 * holder only once all eight are found. The holder keeps nothing but these final references, so an
 * instance stays tied to the tree it was bound to.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.server.auditor.ssh.client.R;

import androidx.viewbinding.ViewBindings;

public final class AwaitingDowngradeBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind casts the passed view to ConstraintLayout,
   * so a root of any other type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline bottomGuide;

  @NonNull
  public final SimpleDraweeView cloudImageCenter;

  @NonNull
  public final SimpleDraweeView cloudImageLeft;

  @NonNull
  public final SimpleDraweeView cloudImageRight;

  @NonNull
  public final Guideline endGuide;

  @NonNull
  public final ProgressWheel extensionProgress;

  @NonNull
  public final Guideline startGuide;

  @NonNull
  public final Guideline topGuide;

  /**
   * Private so that instances come only from bind, which passes only views it has already found.
   */
  private AwaitingDowngradeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline bottomGuide, @NonNull SimpleDraweeView cloudImageCenter,
      @NonNull SimpleDraweeView cloudImageLeft, @NonNull SimpleDraweeView cloudImageRight,
      @NonNull Guideline endGuide, @NonNull ProgressWheel extensionProgress,
      @NonNull Guideline startGuide, @NonNull Guideline topGuide) {
    this.rootView = rootView;
    this.bottomGuide = bottomGuide;
    this.cloudImageCenter = cloudImageCenter;
    this.cloudImageLeft = cloudImageLeft;
    this.cloudImageRight = cloudImageRight;
    this.endGuide = endGuide;
    this.extensionProgress = extensionProgress;
    this.startGuide = startGuide;
    this.topGuide = topGuide;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AwaitingDowngradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so parent only supplies layout parameters for the new root
    // and attaching is done explicitly below; when attachToParent is true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.team_trial_owner_awaiting_downgrade_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AwaitingDowngradeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break leaves id holding exactly the missing
    // view's resource id; lookups run in alphabetical field order, so the first missing view in
    // that order is the one reported.
    missingId: {
      id = R.id.bottom_guide;
      Guideline bottomGuide = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (bottomGuide == null) {
        break missingId;
      }

      id = R.id.cloud_image_center;
      SimpleDraweeView cloudImageCenter = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, id);
      if (cloudImageCenter == null) {
        break missingId;
      }

      id = R.id.cloud_image_left;
      SimpleDraweeView cloudImageLeft = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, id);
      if (cloudImageLeft == null) {
        break missingId;
      }

      id = R.id.cloud_image_right;
      SimpleDraweeView cloudImageRight = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, id);
      if (cloudImageRight == null) {
        break missingId;
      }

      id = R.id.end_guide;
      Guideline endGuide = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (endGuide == null) {
        break missingId;
      }

      id = R.id.extension_progress;
      ProgressWheel extensionProgress = (ProgressWheel) ViewBindings.findChildViewById(rootView, id);
      if (extensionProgress == null) {
        break missingId;
      }

      id = R.id.start_guide;
      Guideline startGuide = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (startGuide == null) {
        break missingId;
      }

      id = R.id.top_guide;
      Guideline topGuide = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (topGuide == null) {
        break missingId;
      }

      return new AwaitingDowngradeBinding((ConstraintLayout) rootView, bottomGuide, cloudImageCenter,
          cloudImageLeft, cloudImageRight, endGuide, extensionProgress, startGuide, topGuide);
    }
    // Reached only through a break; turns the numeric id into its full resource name, so a missing
    // top_guide gives a message ending in :id/top_guide.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
