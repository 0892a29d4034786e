/*
 * Gives typed access to the views of the end-of-trial invite screen layout. inflate builds the
 * layout and optionally attaches it, then defers to bind; bind, also callable on an existing tree,
 * looks up each required child under the root in a fixed order and passes them to the private
 * constructor. The first absent child ends binding with a NullPointerException naming its
 * resource, so a constructed instance holds only non-null references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;

import com.server.auditor.ssh.client.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import androidx.viewbinding.ViewBindings;

public final class EndOfTrialInviteColleaguesBinding {
  /**
   * The bound root, cast from the view passed to bind; the public fields all refer to views inside
   * it.
   */
  private final ConstraintLayout rootView;

  /**
   * Holds a nested ToolbarBinding for the action_bar child rather than a raw view.
   */
  public final ToolbarBinding actionBar;

  public final AppCompatTextView addAnotherEmailButton;

  public final AppBarLayout appBarLayout;

  /**
   * Typed as a plain View, so only generic View operations are available without a cast.
   */
  public final View bottomDivider;

  public final ConstraintLayout bottomPanel;

  /**
   * A ConstraintLayout Flow helper; it is looked up and null-checked like any other child.
   */
  public final Flow buttonsFlow;

  public final ConstraintLayout contentLayout;

  public final NestedScrollView contentScrollView;

  public final TextView description;

  public final AppCompatTextView doItLaterButton;

  public final Guideline endGuide;

  public final MaterialButton sendInvitesButton;

  public final Guideline startGuide;

  public final LinearLayoutCompat teamMembersEmailFlow;

  public final Guideline topGuide;

  /**
   * Private so construction goes through bind and its null checks; arguments are stored as given.
   */
  private EndOfTrialInviteColleaguesBinding(ConstraintLayout rootView, ToolbarBinding actionBar,
      AppCompatTextView addAnotherEmailButton, AppBarLayout appBarLayout, View bottomDivider,
      ConstraintLayout bottomPanel, Flow buttonsFlow, ConstraintLayout contentLayout,
      NestedScrollView contentScrollView, TextView description, AppCompatTextView doItLaterButton,
      Guideline endGuide, MaterialButton sendInvitesButton, Guideline startGuide,
      LinearLayoutCompat teamMembersEmailFlow, Guideline topGuide) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.addAnotherEmailButton = addAnotherEmailButton;
    this.appBarLayout = appBarLayout;
    this.bottomDivider = bottomDivider;
    this.bottomPanel = bottomPanel;
    this.buttonsFlow = buttonsFlow;
    this.contentLayout = contentLayout;
    this.contentScrollView = contentScrollView;
    this.description = description;
    this.doItLaterButton = doItLaterButton;
    this.endGuide = endGuide;
    this.sendInvitesButton = sendInvitesButton;
    this.startGuide = startGuide;
    this.teamMembersEmailFlow = teamMembersEmailFlow;
    this.topGuide = topGuide;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The inflater receives the parent only for layout params, with attachment off; addView then
   * attaches the root when attachToParent is true, which requires parent to be non-null.
   */
  public static EndOfTrialInviteColleaguesBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(
        com.server.auditor.ssh.client.R.layout.end_of_trial_invite_colleagues_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The id variable is assigned before every lookup, so when a lookup yields null the break leaves
   * it holding the id that failed. For example, with do_it_later_button missing, nine lookups
   * succeed, the tenth breaks, and the remaining five are never tried, so only the first missing
   * child is reported.
   */
  public static EndOfTrialInviteColleaguesBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.action_bar;
      View actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }
      // Bound only after action_bar was found, so the nested bind is never given null.
      ToolbarBinding binding_actionBar = ToolbarBinding.bind(actionBar);

      id = com.server.auditor.ssh.client.R.id.add_another_email_button;
      // The lookup's generic return type is inferred from the declared local, so a child of a
      // different widget class would fail with ClassCastException on assignment rather than
      // returning null.
      AppCompatTextView addAnotherEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (addAnotherEmailButton == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.bottom_panel;
      ConstraintLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.buttons_flow;
      Flow buttonsFlow = ViewBindings.findChildViewById(rootView, id);
      if (buttonsFlow == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.content_scroll_view;
      NestedScrollView contentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.do_it_later_button;
      AppCompatTextView doItLaterButton = ViewBindings.findChildViewById(rootView, id);
      if (doItLaterButton == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.end_guide;
      Guideline endGuide = ViewBindings.findChildViewById(rootView, id);
      if (endGuide == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.send_invites_button;
      MaterialButton sendInvitesButton = ViewBindings.findChildViewById(rootView, id);
      if (sendInvitesButton == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.start_guide;
      Guideline startGuide = ViewBindings.findChildViewById(rootView, id);
      if (startGuide == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.team_members_email_flow;
      LinearLayoutCompat teamMembersEmailFlow = ViewBindings.findChildViewById(rootView, id);
      if (teamMembersEmailFlow == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.top_guide;
      Guideline topGuide = ViewBindings.findChildViewById(rootView, id);
      if (topGuide == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded; a root that is not a ConstraintLayout
      // would still throw ClassCastException at this cast.
      return new EndOfTrialInviteColleaguesBinding((ConstraintLayout) rootView, binding_actionBar,
          addAnotherEmailButton, appBarLayout, bottomDivider, bottomPanel, buttonsFlow,
          contentLayout, contentScrollView, description, doItLaterButton, endGuide,
          sendInvitesButton, startGuide, teamMembersEmailFlow, topGuide);
    }
    // Reached only via break; the failed integer id is turned into its resource name so the
    // exception message identifies which child is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
