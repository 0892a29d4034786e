/*
 * Binds the rate_us_feedback_bottom_sheet_dialog layout: nine children under a ConstraintLayout
 * root, among them two Guidelines, a text field with its TextInputLayout, and a MaterialButton.
 * Both inflate overloads build the tree and route it through bind. bind looks up each child by id
 * and returns a new instance only when all nine are present, throwing with the missing id's name
 * otherwise.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.server.auditor.ssh.client.R;

public final class RateUsFeedbackBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guidelines are looked up like any other child, so a layout without them fails bind even though
   * they draw nothing.
   */
  @NonNull
  public final Guideline beginFeedbackGuideline;

  @NonNull
  public final Guideline endFeedbackGuideline;

  /**
   * Typed as AppCompatTextView, so the layout must declare that class or a subclass under this id,
   * or the lookup throws ClassCastException.
   */
  @NonNull
  public final AppCompatTextView feedbackCloseButton;

  @NonNull
  public final AppCompatTextView feedbackDescription;

  @NonNull
  public final View feedbackHeaderBar;

  @NonNull
  public final TextInputEditText feedbackInput;

  @NonNull
  public final TextInputLayout feedbackLayout;

  @NonNull
  public final AppCompatTextView feedbackSurveyTitle;

  @NonNull
  public final MaterialButton sendFeedback;

  private RateUsFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline beginFeedbackGuideline, @NonNull Guideline endFeedbackGuideline,
      @NonNull AppCompatTextView feedbackCloseButton,
      @NonNull AppCompatTextView feedbackDescription, @NonNull View feedbackHeaderBar,
      @NonNull TextInputEditText feedbackInput, @NonNull TextInputLayout feedbackLayout,
      @NonNull AppCompatTextView feedbackSurveyTitle, @NonNull MaterialButton sendFeedback) {
    this.rootView = rootView;
    this.beginFeedbackGuideline = beginFeedbackGuideline;
    this.endFeedbackGuideline = endFeedbackGuideline;
    this.feedbackCloseButton = feedbackCloseButton;
    this.feedbackDescription = feedbackDescription;
    this.feedbackHeaderBar = feedbackHeaderBar;
    this.feedbackInput = feedbackInput;
    this.feedbackLayout = feedbackLayout;
    this.feedbackSurveyTitle = feedbackSurveyTitle;
    this.sendFeedback = sendFeedback;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflater has no parent to resolve the root's layout_ attributes
   * against, and nothing is attached.
   */
  @NonNull
  public static RateUsFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only while attachToParent is false; otherwise addView on it throws a
   * NullPointerException.
   */
  @NonNull
  public static RateUsFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rate_us_feedback_bottom_sheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RateUsFeedbackBinding bind(@NonNull View rootView) {
    // Set to each lookup's id before that lookup runs, so the code after the block can name
    // whichever one failed.
    int id;
    missingId: {
      id = R.id.begin_feedback_guide_line;
      Guideline beginFeedbackGuideline = ViewBindings.findChildViewById(rootView, id);
      if (beginFeedbackGuideline == null) {
        break missingId;
      }

      id = R.id.end_feedback_guide_line;
      Guideline endFeedbackGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endFeedbackGuideline == null) {
        break missingId;
      }

      id = R.id.feedback_close_button;
      AppCompatTextView feedbackCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (feedbackCloseButton == null) {
        break missingId;
      }

      id = R.id.feedback_description;
      AppCompatTextView feedbackDescription = ViewBindings.findChildViewById(rootView, id);
      if (feedbackDescription == null) {
        break missingId;
      }

      id = R.id.feedback_header_bar;
      // Declared as a plain View, so any view class is accepted under this id.
      View feedbackHeaderBar = ViewBindings.findChildViewById(rootView, id);
      if (feedbackHeaderBar == null) {
        break missingId;
      }

      id = R.id.feedback_input;
      TextInputEditText feedbackInput = ViewBindings.findChildViewById(rootView, id);
      if (feedbackInput == null) {
        break missingId;
      }

      id = R.id.feedback_layout;
      TextInputLayout feedbackLayout = ViewBindings.findChildViewById(rootView, id);
      if (feedbackLayout == null) {
        break missingId;
      }

      id = R.id.feedback_survey_title;
      AppCompatTextView feedbackSurveyTitle = ViewBindings.findChildViewById(rootView, id);
      if (feedbackSurveyTitle == null) {
        break missingId;
      }

      id = R.id.send_feedback;
      MaterialButton sendFeedback = ViewBindings.findChildViewById(rootView, id);
      if (sendFeedback == null) {
        break missingId;
      }

      // All nine lookups succeeded here. The root cast still assumes a ConstraintLayout root and
      // throws ClassCastException otherwise.
      return new RateUsFeedbackBinding((ConstraintLayout) rootView, beginFeedbackGuideline,
          endFeedbackGuideline, feedbackCloseButton, feedbackDescription, feedbackHeaderBar,
          feedbackInput, feedbackLayout, feedbackSurveyTitle, sendFeedback);
    }
    // If both feedback_input and send_feedback are absent, only feedback_input is reported: it is
    // checked first, and the block is left at that point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
