/*
 * Holds typed references to the views of a team trial extension's steps: a ring per step, progress
 * lines between steps and texts for the first three. The lookups run in the constructor through
 * one helper, require, which throws and names the id of any missing view. bind only casts the root
 * and constructs, and inflate inflates unattached, attaches by hand if asked and then binds.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.widget.DashRingView;

/**
 * View binding of layout/team_trial_request_extension.xml: the steps of a team trial extension
 * request (members joined, groups shared, hosts shared, the request), each a ring, a line and a text.
 */
public final class TeamTrialRequestExtensionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The views fall into four steps. Invitations has a ring and a text only; groups and hosts
     * each have a ring, a progress line and a text; complete has a ring and a progress line with
     * no text.
     */
    @NonNull public final DashRingView invitationsDashRing;
    @NonNull public final TextView invitationsSent;
    @NonNull public final DashRingView groupsDashRing;
    @NonNull public final LinearProgressIndicator groupsStepProgress;
    @NonNull public final TextView groupsCreated;
    @NonNull public final DashRingView hostsDashRing;
    @NonNull public final LinearProgressIndicator hostsStepProgress;
    @NonNull public final TextView hostsCreated;
    @NonNull public final DashRingView completeDashRing;
    @NonNull public final LinearProgressIndicator completeStepProgress;

    private TeamTrialRequestExtensionBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // Lookups run in field order. The first missing id throws, and the ids after it are never
        // looked up.
        invitationsDashRing = require(rootView, R.id.invitations_dash_ring);
        invitationsSent = require(rootView, R.id.invitations_sent);
        groupsDashRing = require(rootView, R.id.groups_dash_ring);
        groupsStepProgress = require(rootView, R.id.groups_step_progress);
        groupsCreated = require(rootView, R.id.groups_created);
        hostsDashRing = require(rootView, R.id.hosts_dash_ring);
        hostsStepProgress = require(rootView, R.id.hosts_step_progress);
        hostsCreated = require(rootView, R.id.hosts_created);
        completeDashRing = require(rootView, R.id.complete_dash_ring);
        completeStepProgress = require(rootView, R.id.complete_step_progress);
    }

    /**
     * T is inferred from the field being assigned. A view of another type under the id therefore
     * fails with ClassCastException at that assignment rather than at the null check.
     */
    private static <T extends View> T require(View rootView, int id) {
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TeamTrialRequestExtensionBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached so the layout's own root comes back for the
        // LinearLayout cast in bind.
        View root = inflater.inflate(R.layout.team_trial_request_extension, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static TeamTrialRequestExtensionBinding bind(@NonNull View rootView) {
        // A root that is not a LinearLayout throws ClassCastException before any lookup is made.
        return new TeamTrialRequestExtensionBinding((LinearLayout) rootView);
    }
}
