/*
 * Base for rows showing a team member's invitation. It maps an invitation status to display text
 * and caches the theme's primary color on first use. It also picks a stable avatar color from the
 * shared palette, by id or, when the id is 0, by name length.
 */
package app.hosts.list;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.TeamMemberInvitationStatus;
import com.server.auditor.ssh.client.widget.TeamOnlineWidget;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;

public abstract class InvitationStatusHolder extends RecyclerView.ViewHolder {
    private final Lazy primaryColor$delegate;

    public InvitationStatusHolder(View view) {
        super(view);
        this.primaryColor$delegate = LazyKt.lazy(new InvitationStatusHolder$primaryColor$2(view));
    }

    public final String getInvitationStatusText(TeamMemberInvitationStatus teamMemberInvitationStatus) {
        Context context = this.itemView.getContext();
        // Only PENDING has text; any other status throws NoWhenBranchMatchedException, and a null
        // status fails at the switch itself.
        switch (teamMemberInvitationStatus) {
            case PENDING: {
                String string = context.getString(R.string.team_member_invitation_stus_pending);
                return string;
            }
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public final int getPrimaryColor() {
        // The first call runs InvitationStatusHolder$primaryColor$2; later calls return the cached
        // value.
        return ((Number) this.primaryColor$delegate.getValue()).intValue();
    }

    public final int pickAvatarColor(long j, String str) {
        int i = 0;
        // With five palette colors, id -12 gives |-12 % 5| = 2, and id 0 with name "abc" gives 3 %
        // 5 = 3. The name is read only when the id is 0.
        if (j != 0) {
            i = ((int) Math.abs(j % ((long) TeamOnlineWidget.Companion.getAvatarColors().size()))) + 0;
        } else {
            i += Math.abs(str.length() % TeamOnlineWidget.Companion.getAvatarColors().size());
        }
        return TeamOnlineWidget.Companion.getAvatarColors().get(i).intValue();
    }
}
