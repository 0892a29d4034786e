/*
 * Binds the end-of-trial screen's view tree into one holder: plain views such as the back button,
 * title, tab indicator and card carousel, plus four nested holders for included sub-layouts.
 * inflate creates the tree from its layout resource and passes the root to bind, which fetches
 * every required child by id in turn. For an included sub-layout, bind first finds its root view
 * and then delegates to that sub-layout's own bind, storing the nested holder rather than the raw
 * view. The instance is created only after all fifteen children resolve, and it holds nothing but
 * final references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.server.auditor.ssh.client.R;

import androidx.viewbinding.ViewBindings;

public final class EndOfTrialBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final ConstraintLayout bottomPanel;

  /**
   * Nested holder produced by BusinessOfferBinding.bind from the view found under
   * business_trial_plan_bottom_part; the other three BottomPart fields follow the same pattern
   * with their own binding classes.
   */
  @NonNull
  public final BusinessOfferBinding businessTrialPlanBottomPart;

  @NonNull
  public final TabLayout dotIndicator;

  @NonNull
  public final Guideline endGuide;

  @NonNull
  public final TextView expiredPlanTypeInfo;

  @NonNull
  public final ViewPager2 planCardsCarousel;

  @NonNull
  public final ProPlanBottomBinding proPlanBottomPart;

  @NonNull
  public final Guideline startGuide;

  @NonNull
  public final StarterPlanBottomBinding starterPlanBottomPart;

  @NonNull
  public final TeamTrialPlanBottomBinding teamTrialPlanBottomPart;

  @NonNull
  public final TextView title;

  @NonNull
  public final Guideline topGuide;

  @NonNull
  public final AppCompatImageView upgradeImage;

  /**
   * Private so that only bind creates instances, after it has resolved every child.
   */
  private EndOfTrialBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull View bottomDivider,
      @NonNull ConstraintLayout bottomPanel, @NonNull BusinessOfferBinding businessTrialPlanBottomPart,
      @NonNull TabLayout dotIndicator, @NonNull Guideline endGuide,
      @NonNull TextView expiredPlanTypeInfo, @NonNull ViewPager2 planCardsCarousel,
      @NonNull ProPlanBottomBinding proPlanBottomPart, @NonNull Guideline startGuide,
      @NonNull StarterPlanBottomBinding starterPlanBottomPart,
      @NonNull TeamTrialPlanBottomBinding teamTrialPlanBottomPart, @NonNull TextView title,
      @NonNull Guideline topGuide, @NonNull AppCompatImageView upgradeImage) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bottomDivider = bottomDivider;
    this.bottomPanel = bottomPanel;
    this.businessTrialPlanBottomPart = businessTrialPlanBottomPart;
    this.dotIndicator = dotIndicator;
    this.endGuide = endGuide;
    this.expiredPlanTypeInfo = expiredPlanTypeInfo;
    this.planCardsCarousel = planCardsCarousel;
    this.proPlanBottomPart = proPlanBottomPart;
    this.startGuide = startGuide;
    this.starterPlanBottomPart = starterPlanBottomPart;
    this.teamTrialPlanBottomPart = teamTrialPlanBottomPart;
    this.title = title;
    this.topGuide = topGuide;
    this.upgradeImage = upgradeImage;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EndOfTrialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters here; attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.end_of_trial_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EndOfTrialBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so a break leaves it naming the first child, in
    // alphabetical field order, that could not be found.
    missingId: {
      id = R.id.back_button;
      AppCompatImageView backButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bottom_divider;
      // Looked up as a plain View with no cast, so any view type under bottom_divider is accepted.
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.bottom_panel;
      ConstraintLayout bottomPanel = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = R.id.business_trial_plan_bottom_part;
      View businessTrialPlanBottomPart = ViewBindings.findChildViewById(rootView, id);
      if (businessTrialPlanBottomPart == null) {
        break missingId;
      }
      // Delegates to the included layout's own binder; any exception it throws leaves this method
      // before the remaining children are looked up and does not go through the missing-id message
      // below.
      BusinessOfferBinding binding_businessTrialPlanBottomPart = BusinessOfferBinding.bind(businessTrialPlanBottomPart);

      id = R.id.dot_indicator;
      TabLayout dotIndicator = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (dotIndicator == null) {
        break missingId;
      }

      id = R.id.end_guide;
      Guideline endGuide = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (endGuide == null) {
        break missingId;
      }

      id = R.id.expired_plan_type_info;
      TextView expiredPlanTypeInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (expiredPlanTypeInfo == null) {
        break missingId;
      }

      id = R.id.plan_cards_carousel;
      ViewPager2 planCardsCarousel = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (planCardsCarousel == null) {
        break missingId;
      }

      id = R.id.pro_plan_bottom_part;
      View proPlanBottomPart = ViewBindings.findChildViewById(rootView, id);
      if (proPlanBottomPart == null) {
        break missingId;
      }
      ProPlanBottomBinding binding_proPlanBottomPart = ProPlanBottomBinding.bind(proPlanBottomPart);

      id = R.id.start_guide;
      Guideline startGuide = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (startGuide == null) {
        break missingId;
      }

      id = R.id.starter_plan_bottom_part;
      View starterPlanBottomPart = ViewBindings.findChildViewById(rootView, id);
      if (starterPlanBottomPart == null) {
        break missingId;
      }
      StarterPlanBottomBinding binding_starterPlanBottomPart = StarterPlanBottomBinding.bind(starterPlanBottomPart);

      id = R.id.team_trial_plan_bottom_part;
      View teamTrialPlanBottomPart = ViewBindings.findChildViewById(rootView, id);
      if (teamTrialPlanBottomPart == null) {
        break missingId;
      }
      TeamTrialPlanBottomBinding binding_teamTrialPlanBottomPart = TeamTrialPlanBottomBinding.bind(teamTrialPlanBottomPart);

      // The fully qualified R is the same class as the imported R, so this is the ordinary title
      // id.
      id = com.server.auditor.ssh.client.R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_guide;
      Guideline topGuide = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (topGuide == null) {
        break missingId;
      }

      id = R.id.upgrade_image;
      AppCompatImageView upgradeImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (upgradeImage == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout only here, so a root of another type fails with
      // ClassCastException only after every child was found.
      return new EndOfTrialBinding((ConstraintLayout) rootView, backButton, bottomDivider,
          bottomPanel, binding_businessTrialPlanBottomPart, dotIndicator, endGuide,
          expiredPlanTypeInfo, planCardsCarousel, binding_proPlanBottomPart, startGuide,
          binding_starterPlanBottomPart, binding_teamTrialPlanBottomPart, title, topGuide,
          upgradeImage);
    }
    // Reached only through a break; a missing upgrade_image, for example, produces a
    // NullPointerException whose message ends in :id/upgrade_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
