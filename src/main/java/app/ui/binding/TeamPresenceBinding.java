/*
 * Exposes the views of a team presence screen under a ConstraintLayout root. These are an action
 * bar wrapped in its own binding, an AppBarLayout, three guidelines, a header and its description,
 * an image, a NestedScrollView and a RecyclerView. inflate creates the layout and binds its root.
 * bind resolves each view by ID in a fixed order and stops with a NullPointerException naming the
 * first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.server.auditor.ssh.client.R;
import com.google.android.material.appbar.AppBarLayout;

public final class TeamPresenceBinding {
  private final ConstraintLayout rootView;

  /**
   * This field stores the ActionBarBinding built from the action_bar view, not the view itself.
   */
  public final ActionBarBinding actionBar;

  public final AppBarLayout appBarLayout;

  public final Guideline bottomGuide;

  public final Guideline endGuide;

  public final AppCompatTextView header;

  public final TextView headerDescription;

  public final AppCompatImageView image;

  public final NestedScrollView scrollContent;

  public final Guideline startGuide;

  public final RecyclerView teamMembersPresence;

  /**
   * The constructor is private, so bind is the only source of instances, and it calls this only
   * after every lookup has returned non-null.
   */
  private TeamPresenceBinding(ConstraintLayout rootView, ActionBarBinding actionBar,
      AppBarLayout appBarLayout, Guideline bottomGuide,
      Guideline endGuide, AppCompatTextView header,
      TextView headerDescription, AppCompatImageView image,
      NestedScrollView scrollContent, Guideline startGuide,
      RecyclerView teamMembersPresence) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.appBarLayout = appBarLayout;
    this.bottomGuide = bottomGuide;
    this.endGuide = endGuide;
    this.header = header;
    this.headerDescription = headerDescription;
    this.image = image;
    this.scrollContent = scrollContent;
    this.startGuide = startGuide;
    this.teamMembersPresence = teamMembersPresence;
  }

  /**
   * Returns the view given to bind, the same object on each call.
   */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static TeamPresenceBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching and then attached by hand when asked, so bind always
    // gets the layout's own root. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(com.server.auditor.ssh.client.R.layout.team_presence_screen,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TeamPresenceBinding bind(View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    // Checks run in name order, and the first break wins. With both header and image missing, only
    // header is named.
    missingId: {
      id = R.id.action_bar;
      // This view is found as a plain View because it is handed to ActionBarBinding.bind rather
      // than kept.
      View actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }
      // The action bar include is wrapped by ActionBarBinding.bind, which may throw on its own before the
      // remaining lookups.
      ActionBarBinding binding_actionBar = ActionBarBinding.bind(actionBar);

      // id is reassigned before each later lookup, so a break from here on reports the later ID,
      // not action_bar.
      id = com.server.auditor.ssh.client.R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.bottom_guide;
      Guideline bottomGuide = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuide == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.end_guide;
      Guideline endGuide = ViewBindings.findChildViewById(rootView, id);
      if (endGuide == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.header;
      // The found view is cast to the declared class on assignment, so a view of another class
      // with this ID throws ClassCastException here.
      AppCompatTextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.header_description;
      TextView headerDescription = ViewBindings.findChildViewById(rootView, id);
      if (headerDescription == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.scroll_content;
      NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.start_guide;
      Guideline startGuide = ViewBindings.findChildViewById(rootView, id);
      if (startGuide == null) {
        break missingId;
      }

      id = com.server.auditor.ssh.client.R.id.team_members_presence;
      RecyclerView teamMembersPresence = ViewBindings.findChildViewById(rootView, id);
      if (teamMembersPresence == null) {
        break missingId;
      }

      // The root cast runs only after all ten lookups succeed, so a root of the wrong type fails
      // after the child checks, not before them.
      return new TeamPresenceBinding((ConstraintLayout) rootView, binding_actionBar, appBarLayout,
          bottomGuide, endGuide, header, headerDescription, image, scrollContent, startGuide,
          teamMembersPresence);
    }
    // This is reached only by a break. getResourceName converts the ID still held in id into the
    // name that appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
