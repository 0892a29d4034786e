/*
 * A list row of view type 1 that wraps one group, with equality, hashing and text taken from that
 * group.
 */
package app.evletec;

import com.server.auditor.ssh.client.database.models.GroupDBModel;

import java.util.Objects;

public final class GroupContainer extends ListItem {

    private final GroupDBModel group;

    public GroupContainer(final GroupDBModel group) {
        super(1);
        this.group = group;
    }

    public final GroupDBModel getGroup() {
        return this.group;
    }

    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof GroupContainer)) {
            return false;
        }

        final GroupContainer groupContainer = (GroupContainer) object;

        return Objects.equals(this.group, groupContainer.group);
    }

    /**
     * Hashes the wrapped group, so containers equal under equals hash alike. The group must be
     * non-null here or this throws, although equals accepts two null groups.
     */
    public int hashCode() {
        return this.group.hashCode();
    }

    public String toString() {
        return "GroupContainer(group=" + this.group + ")";
    }
}
