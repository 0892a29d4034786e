/*
 * Reads the group table through the shared adapter base and walks the parent-group chain, so an
 * edit can refuse to place a group inside its own subtree; every step of the walk is a separate
 * lookup.
 */
package com.server.auditor.ssh.client.database.adapters;

import android.content.ContentResolver;
import android.database.Cursor;

import com.server.auditor.ssh.client.database.Column;
import com.server.auditor.ssh.client.database.DatabaseHelper;
import com.server.auditor.ssh.client.database.models.GroupDBModel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The host groups, which nest through their parent group id. */
public class GroupDBAdapter extends DbAdapterAbstract<GroupDBModel> {
    public GroupDBAdapter(ContentResolver contentResolver) {
        super(contentResolver, DatabaseHelper.TABLE_GROUP);
    }

    @Override
    protected GroupDBModel createItemFromCursor(Cursor cursor) {
        return new GroupDBModel(cursor);
    }

    /** The groups directly inside the given group (at the top for null), not marked deleted. */
    public List<GroupDBModel> getItemsListByGroupId(Long groupId) {
        // A null id needs IS NULL, because SQL "= ?" never matches a null column.
        if (groupId == null) {
            return query(GroupDBModel.PARENT_GROUP_ID + " IS NULL AND " + notDeleted(), null, Column.ID);
        }
        return query(GroupDBModel.PARENT_GROUP_ID + " = ? AND " + notDeleted(),
                new String[]{String.valueOf(groupId)}, Column.ID);
    }

    /**
     * Whether the parent chosen for the group (its parent model, else its parent id) would put it
     * inside itself: the parent is the group, or a group below it. Deleted groups do not count.
     */
    public boolean checkOnRepeatInNotDeletedItems(GroupDBModel group) {
        Long parentId = group.getParentGroupDBModel() != null
                ? Long.valueOf(group.getParentGroupDBModel().getIdInDatabase())
                : group.getParentGroupId();
        // With no parent there is nothing to loop into, and a negative id returns false at once.
        if (parentId == null || group.getIdInDatabase() < 0) {
            return false;
        }
        Set<Long> visited = new HashSet<>();
        Long current = parentId;
        // visited stops the walk when an existing loop among other groups repeats an id, e.g. 7,
        // 8, 7 without the edited group, instead of spinning forever.
        while (current != null && visited.add(current)) {
            // Example: group 5 is given parent 7, whose parent is 5; current 7 does not match, 7's
            // parent gives 5, which does, so the result is true.
            if (current == group.getIdInDatabase()) {
                return true;
            }
            GroupDBModel next = getItemByLocalId(current);
            // A missing or deleted ancestor ends the chain, so a loop passing through a deleted
            // group is not reported.
            if (next == null || next.getStatus() == com.server.auditor.ssh.client.database.SyncStatus.DELETED) {
                return false;
            }
            current = next.getParentGroupId();
        }
        return false;
    }
}
