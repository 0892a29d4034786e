/*
 * Lets the hosts screen hand group work to its activity; HostsFragment calls onMoveHosts with a
 * one-id list and move set to true.
 */
package hosts;

import com.server.auditor.ssh.client.database.models.GroupDBModel;

import java.util.List;

/** What the hosts screen asks of its activity for groups: move hosts into one, open its editor. */
public interface GroupActionsListener {

    /** Moves the hosts with the given local ids into the target group (null: the top level). */
    void onMoveHosts(List selectedHostsIds, Long targetGroupId, boolean move);

    void onEditGroup(GroupDBModel groupToUpdate);
}
