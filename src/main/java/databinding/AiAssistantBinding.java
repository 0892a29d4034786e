/*
 * Holds typed references to the views of the ai_assistant layout so callers skip repeated lookups.
 * inflate creates the layout and hands its root to bind. bind finds each view by id under the
 * root, fails fast on the first id it cannot find, and only then builds the instance. So every
 * public field of a constructed binding is set.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.server.auditor.ssh.client.R;

/** View binding of the terminal AI assistant card (layout ai_assistant). */
public final class AiAssistantBinding {
  /**
   * The layout's own root; bind casts it, so the layout must have a ConstraintLayout at its top.
   */
  private final ConstraintLayout rootView;

  public final ConstraintLayout aiAssistantCard;

  public final TextView txtHeader;

  public final ConstraintLayout requestLayout;

  /**
   * A ConstraintLayout virtual helper that arranges the views it references; the same applies to
   * resultFlow.
   */
  public final Flow requestFlow;

  public final TextView requestSummary;

  public final ImageView aiRequestImmutableEdit;

  public final TextInputLayout aiRequestLayout;

  public final TextInputEditText aiRequestField;

  public final ConstraintLayout requestButtonContainer;

  public final FrameLayout aiRequestButtonLayout;

  public final ImageView aiMagicWand;

  public final LottieAnimationView aiLottieProgress;

  public final TextView aiRequestError;

  public final ConstraintLayout resultLayout;

  public final Flow resultFlow;

  public final TextInputLayout aiResultScriptLayout;

  public final TextInputEditText aiResultScript;

  /**
   * A ConstraintLayout helper that positions from the edge of the views it references; it draws
   * nothing itself.
   */
  public final Barrier cancelRunBarrier;

  public final MaterialButton aiRunSnippet;

  public final MaterialButton aiPasteSnippet;

  public final MaterialButton aiCancel;

  /**
   * Private and reached only from bind, after every lookup succeeded, so no field here is null.
   */
  private AiAssistantBinding(ConstraintLayout rootView, ConstraintLayout aiAssistantCard, TextView txtHeader, ConstraintLayout requestLayout, Flow requestFlow, TextView requestSummary, ImageView aiRequestImmutableEdit, TextInputLayout aiRequestLayout, TextInputEditText aiRequestField, ConstraintLayout requestButtonContainer, FrameLayout aiRequestButtonLayout, ImageView aiMagicWand, LottieAnimationView aiLottieProgress, TextView aiRequestError, ConstraintLayout resultLayout, Flow resultFlow, TextInputLayout aiResultScriptLayout, TextInputEditText aiResultScript, Barrier cancelRunBarrier, MaterialButton aiRunSnippet, MaterialButton aiPasteSnippet, MaterialButton aiCancel) {
    this.rootView = rootView;
    this.aiAssistantCard = aiAssistantCard;
    this.txtHeader = txtHeader;
    this.requestLayout = requestLayout;
    this.requestFlow = requestFlow;
    this.requestSummary = requestSummary;
    this.aiRequestImmutableEdit = aiRequestImmutableEdit;
    this.aiRequestLayout = aiRequestLayout;
    this.aiRequestField = aiRequestField;
    this.requestButtonContainer = requestButtonContainer;
    this.aiRequestButtonLayout = aiRequestButtonLayout;
    this.aiMagicWand = aiMagicWand;
    this.aiLottieProgress = aiLottieProgress;
    this.aiRequestError = aiRequestError;
    this.resultLayout = resultLayout;
    this.resultFlow = resultFlow;
    this.aiResultScriptLayout = aiResultScriptLayout;
    this.aiResultScript = aiResultScript;
    this.cancelRunBarrier = cancelRunBarrier;
    this.aiRunSnippet = aiRunSnippet;
    this.aiPasteSnippet = aiPasteSnippet;
    this.aiCancel = aiCancel;
  }

  /**
   * Returns the layout root, which is the view a fragment or activity should display.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static AiAssistantBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the layout root rather than the parent, so bind always
    // receives the layout's own top view.
    View root = inflater.inflate(R.layout.ai_assistant, parent, false);
    if (attachToParent) {
      // The view is attached by hand instead; parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws NullPointerException naming the first view id the layout lacks. */
  public static AiAssistantBinding bind(View rootView) {
    // Lookups run in field order, so when several ids are missing only the first is reported.
    ConstraintLayout aiAssistantCard = require(rootView, R.id.ai_assistant_card);
    TextView txtHeader = require(rootView, R.id.txt_header);
    ConstraintLayout requestLayout = require(rootView, R.id.request_layout);
    Flow requestFlow = require(rootView, R.id.request_flow);
    TextView requestSummary = require(rootView, R.id.request_summary);
    ImageView aiRequestImmutableEdit = require(rootView, R.id.ai_request_immutable_edit);
    TextInputLayout aiRequestLayout = require(rootView, R.id.ai_request_layout);
    TextInputEditText aiRequestField = require(rootView, R.id.ai_request_field);
    ConstraintLayout requestButtonContainer = require(rootView, R.id.request_button_container);
    FrameLayout aiRequestButtonLayout = require(rootView, R.id.ai_request_button_layout);
    ImageView aiMagicWand = require(rootView, R.id.ai_magic_wand);
    LottieAnimationView aiLottieProgress = require(rootView, R.id.ai_lottie_progress);
    TextView aiRequestError = require(rootView, R.id.ai_request_error);
    ConstraintLayout resultLayout = require(rootView, R.id.result_layout);
    Flow resultFlow = require(rootView, R.id.result_flow);
    TextInputLayout aiResultScriptLayout = require(rootView, R.id.ai_result_script_layout);
    TextInputEditText aiResultScript = require(rootView, R.id.ai_result_script);
    Barrier cancelRunBarrier = require(rootView, R.id.cancel_run_barrier);
    MaterialButton aiRunSnippet = require(rootView, R.id.ai_run_snippet);
    MaterialButton aiPasteSnippet = require(rootView, R.id.ai_paste_snippet);
    MaterialButton aiCancel = require(rootView, R.id.ai_cancel);
    // A root that is not a ConstraintLayout throws ClassCastException here.
    return new AiAssistantBinding((ConstraintLayout) rootView, aiAssistantCard, txtHeader, requestLayout, requestFlow, requestSummary, aiRequestImmutableEdit, aiRequestLayout, aiRequestField, requestButtonContainer, aiRequestButtonLayout, aiMagicWand, aiLottieProgress, aiRequestError, resultLayout, resultFlow, aiResultScriptLayout, aiResultScript, cancelRunBarrier, aiRunSnippet, aiPasteSnippet, aiCancel);
  }

  /**
   * T is inferred from the assignment, so a view of the wrong class throws ClassCastException at
   * the caller's assignment, not inside this method.
   */
  private static <T extends View> T require(View rootView, int id) {
    // Searches below the root for the id.
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      // getResourceName turns the numeric id into its resource name, so the message shows a
      // readable name instead of a number.
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    return view;
  }
}
