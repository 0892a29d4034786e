/*
 * Turns selected group ids into group records for a subclass. A batch keeps only positive ids,
 * drops shared groups unless shared items may be edited, and calls onItemsFiltered only when some
 * groups remain. A single id is looked up and passed on unfiltered.
 */
package app.evletec;

import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.database.models.GroupDBModel;

import app.actions.ItemActionHandler;

import app.di.AdapterLocator;

import java.util.ArrayList;
import java.util.List;

public abstract class GroupItemsHandler implements ItemActionHandler {
    private boolean isLocalSyncEnabled() {
        return TermiusStorage.getInstance().canEditSharedItems();
    }

    @Override
    public void handleItems(long[] ids, boolean b) {
        Long parentGroupId = null;

        List items = new ArrayList();

        for (long id : ids) {
            if (id > 0) {
                GroupDBModel item = AdapterLocator.getInstance().getGroupDb().getItemByLocalId(id);

                // Shared groups are only included when the setting allows it.
                if (!item.isShared() || isLocalSyncEnabled()) {
                    items.add(item);
                }

                // The parent id comes from the first positive id even when that group was filtered
                // out; example: ids {5, 7} with shared group 5 excluded yields list [7] and group
                // 5's parent.
                if (parentGroupId == null) {
                    parentGroupId = item.getParentGroupId();
                }
            }
        }

        if (items.size() > 0) {
            onItemsFiltered(items, parentGroupId, b);
        }
    }

    @Override
    public void handleItem(long id) {
        GroupDBModel item = AdapterLocator.getInstance().getGroupDb().getItemByLocalId(id);
        onSingleItem(item);
    }

    public abstract void onItemsFiltered(List<GroupDBModel> models, Long parentId, boolean b);

    public abstract void onSingleItem(GroupDBModel model);
}
