/*
 * Binds the celebration screen's bottom container, confetti, continue button and title over a
 * ConstraintLayout root. inflate builds the end_of_trial_team_trial_started_screen layout
 * detached, adds it to the parent on request, and passes it to bind. bind looks all four views up
 * before checking any of them, then fails once if any is absent.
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

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.server.auditor.ssh.client.R;

/**
 * Binding of the celebration screen that ends a trial flow (a team trial started, a trial
 * extended): the confetti, the title and the continue button in the bottom container.
 */
public final class EndOfTrialTeamTrialStartedBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomContainer;

  @NonNull
  public final LottieAnimationView confettiView;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final TextView title;

  private EndOfTrialTeamTrialStartedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomContainer, @NonNull LottieAnimationView confettiView,
      @NonNull MaterialButton continueButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.confettiView = confettiView;
    this.continueButton = continueButton;
    this.title = title;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EndOfTrialTeamTrialStartedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource name differs from the class name; inflating detached keeps the screen as
    // the root.
    View root = inflater.inflate(R.layout.end_of_trial_team_trial_started_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EndOfTrialTeamTrialStartedBinding bind(@NonNull View rootView) {
    // All four lookups search the root's children and run unconditionally, with no early exit on a
    // miss.
    ConstraintLayout bottomContainer = ViewBindings.findChildViewById(rootView, R.id.bottom_container);
    LottieAnimationView confettiView = ViewBindings.findChildViewById(rootView, R.id.confetti_view);
    MaterialButton continueButton = ViewBindings.findChildViewById(rootView, R.id.continue_button);
    TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
    // One combined check: the message names only the layout, not which of the four ids is absent,
    // so each of bottom_container, confetti_view, continue_button and title must be checked by
    // hand.
    if (bottomContainer == null || confettiView == null || continueButton == null || title == null) {
      throw new NullPointerException("Missing required view in end_of_trial_team_trial_started_screen");
    }
    // The cast requires the root to be a ConstraintLayout.
    return new EndOfTrialTeamTrialStartedBinding((ConstraintLayout) rootView, bottomContainer,
        confettiView, continueButton, title);
  }
}
