/*
 * Binds the team member view holder layout, giving typed fields for its five required children
 * under a ConstraintLayout root; inflate creates and optionally attaches the tree, then both paths
 * go through bind, which throws naming the first child it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.server.auditor.ssh.client.R;
import androidx.viewbinding.ViewBindings;

public final class TeamMemberViewHolderBinding {
  private final ConstraintLayout rootView;

  public final AppCompatTextView firstLetter;

  public final AppCompatTextView invitationStatus;

  /**
   * Typed as SimpleDraweeView, so the lookup fails with ClassCastException if the layout places
   * another widget class under this id.
   */
  public final SimpleDraweeView profileAvatar;

  /**
   * A ConstraintLayout Barrier; it is required like the visible children, so removing it from the
   * layout makes bind throw.
   */
  public final Barrier profileAvatarBarrier;

  public final AppCompatTextView teamMemberName;

  private TeamMemberViewHolderBinding(ConstraintLayout rootView, AppCompatTextView firstLetter,
      AppCompatTextView invitationStatus, SimpleDraweeView profileAvatar,
      Barrier profileAvatarBarrier, AppCompatTextView teamMemberName) {
    this.rootView = rootView;
    this.firstLetter = firstLetter;
    this.invitationStatus = invitationStatus;
    this.profileAvatar = profileAvatar;
    this.profileAvatarBarrier = profileAvatarBarrier;
    this.teamMemberName = teamMemberName;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * attachToParent true needs a non-null parent because addView is called on it; otherwise the
   * parent only supplies layout params to the inflater.
   */
  public static TeamMemberViewHolderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.team_presence_team_member_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the five ids in order, storing each before its lookup; if invitation_status were
   * absent, first_letter would pass, the second lookup would break with that id, and the last
   * three would not run.
   */
  public static TeamMemberViewHolderBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.first_letter;
      AppCompatTextView firstLetter = ViewBindings.findChildViewById(rootView, id);
      if (firstLetter == null) {
        break missingId;
      }

      id = R.id.invitation_status;
      AppCompatTextView invitationStatus = ViewBindings.findChildViewById(rootView, id);
      if (invitationStatus == null) {
        break missingId;
      }

      id = R.id.profile_avatar;
      SimpleDraweeView profileAvatar = ViewBindings.findChildViewById(rootView, id);
      if (profileAvatar == null) {
        break missingId;
      }

      id = R.id.profile_avatar_barrier;
      Barrier profileAvatarBarrier = ViewBindings.findChildViewById(rootView, id);
      if (profileAvatarBarrier == null) {
        break missingId;
      }

      id = R.id.team_member_name;
      AppCompatTextView teamMemberName = ViewBindings.findChildViewById(rootView, id);
      if (teamMemberName == null) {
        break missingId;
      }

      return new TeamMemberViewHolderBinding((ConstraintLayout) rootView, firstLetter,
          invitationStatus, profileAvatar, profileAvatarBarrier, teamMemberName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
