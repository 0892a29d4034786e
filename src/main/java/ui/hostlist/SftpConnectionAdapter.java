/*
 * Adapts an owned, mutable ListItem list to a selectable RecyclerView list of headers, hosts,
 * groups, and local, cloud and SFTP rows. setItems replaces the list's contents in place.
 * onCreateViewHolder maps each view type to a holder class wired to the shared
 * OnItemInteractListener. onBindViewHolder binds a holder only when the item at that position has
 * the matching container type. Stable ids come from item content, and the getPositionForId
 * override turns such an id back into a position.
 */
package ui.hostlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.evletec.CardContainer;
import app.evletec.CloudItem;
import app.evletec.EmptyContainer;
import app.evletec.ExtraActionSheet;
import app.evletec.GroupContainer;
import app.evletec.HeaderContainer;
import app.evletec.HostContainer;
import app.evletec.HostSelectionArgs;
import app.evletec.ListItem;
import app.evletec.ListSettings;
import app.evletec.OnItemInteractListener;
import app.evletec.PlaceholderContainer;
import app.evletec.ThreeActionSheet;
import app.hosts.list.BaseViewHolder;
import app.hosts.list.ClickableItemHolder;
import app.hosts.list.GroupViewHolder;
import app.hosts.list.HeaderViewHolder;
import app.hosts.list.HostItemHolder;
import app.hosts.list.LocalViewHolder;
import app.hosts.list.SftpViewHolder;
import app.ui.binding.HeaderItemBinding;
import app.ui.binding.HostItemBinding;
import app.ui.binding.SftpItemBinding;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.models.Host;

import kotlin.NoWhenBranchMatchedException;

import java.util.ArrayList;
import java.util.List;

import adapters.BaseSelectorAdapter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SftpConnectionAdapter extends BaseSelectorAdapter<BaseViewHolder> {
    private final ArrayList<ListItem> items;
    private final OnItemInteractListener itemInteractListener;
    /**
     * Handed to every group holder before binding; it starts as an empty array.
     */
    private String[] selectedKeys;
    /**
     * Starts at DisplayMode.Common.
     */
    private ListSettings.DisplayMode selectedFilter;

    public static final Companion Companion = new Companion(null);
    public static final int VIEW_TYPE_ITEM = 8;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public SftpConnectionAdapter(ArrayList<ListItem> arrayList, OnItemInteractListener onItemInteractListener) {
        Intrinsics.checkNotNullParameter(arrayList, "containerList");
        Intrinsics.checkNotNullParameter(onItemInteractListener, "itemInteractListener");
        this.items = arrayList;
        this.itemInteractListener = onItemInteractListener;
        this.selectedKeys = new String[0];
        this.selectedFilter = ListSettings.DisplayMode.Common;
        // Called in the constructor, before any observer can be registered.
        setHasStableIds(true);
    }

    private final long hostStableId(Host host) {
        // Uses the same scheme as ContainerListAdapter, so a host row gets the same id in both
        // adapters.
        return ("host" + host.getId()).hashCode();
    }

    private final long groupStableId(GroupDBModel groupDBModel) {
        return ("group" + groupDBModel.getIdInDatabase()).hashCode();
    }

    @Override
    protected Integer getPositionForId(long itemId) {
        // A linear scan that calls getItemId for each position and returns the first match, or
        // null when none matches. For example, items [Header "Hosts", host 5] with the id of host
        // 5 give 1.
        int size = this.items.size();
        for (int i = 0; i < size; i++) {
            if (getItemId(i) == itemId) {
                return Integer.valueOf(i);
            }
        }
        return null;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        // Both bindings and both layouts are inflated before the view type is checked; the
        // branches below wrap only the one the type needs.
        HostItemBinding c = HostItemBinding.inflate(from, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(c, "inflate(...)");
        HeaderItemBinding c2 = HeaderItemBinding.inflate(from, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(c2, "inflate(...)");
        View inflate = from.inflate(R.layout.local_sftp_connection_recycler_item, viewGroup, false);
        View inflate2 = from.inflate(R.layout.cloud_sftp_connection_recycler_item, viewGroup, false);
        // The view types map as follows: -1 header, 0 host, 1 group, 6 local row, 7 cloud row and
        // 9 SFTP row. Any other type throws.
        if (i != -1) {
            if (i != 0) {
                if (i != 1) {
                    if (i != 6) {
                        if (i != 7) {
                            if (i == 9) {
                                SftpItemBinding c3 = SftpItemBinding.inflate(from, viewGroup, false);
                                Intrinsics.checkNotNullExpressionValue(c3, "inflate(...)");
                                return new SftpViewHolder(c3, this.itemInteractListener);
                            }
                            throw new IllegalArgumentException("Unsupported view type");
                        }
                        Intrinsics.checkNotNull(inflate2);
                        return new ClickableItemHolder(inflate2, this.itemInteractListener);
                    }
                    Intrinsics.checkNotNull(inflate);
                    return new LocalViewHolder(inflate, this.itemInteractListener);
                }
                // Host and group holders wrap the same HostItemBinding layout.
                GroupViewHolder.Companion.getClass();
                return new GroupViewHolder(c, this.itemInteractListener, null);
            }
            HostItemHolder.Companion.getClass();
            return new HostItemHolder(c, this.itemInteractListener);
        }
        return new HeaderViewHolder(c2, null, null, 4, null);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        Intrinsics.checkNotNullParameter(baseViewHolder, "holder");
        Object obj = this.items.get(i);
        Intrinsics.checkNotNullExpressionValue(obj, "get(...)");
        ListItem listItem = (ListItem) obj;
        // A holder is bound only when the item type matches. Cloud and SFTP holders match no
        // branch and keep their state from creation.
        if ((baseViewHolder instanceof HostItemHolder) && (listItem instanceof HostContainer)) {
            ((HostItemHolder) baseViewHolder).bindItem(listItem, false);
        } else if ((baseViewHolder instanceof GroupViewHolder) && (listItem instanceof GroupContainer)) {
            GroupViewHolder groupViewHolder2 = (GroupViewHolder) baseViewHolder;
            // The tags are set before bindItem, so the bind sees the current selectedKeys.
            groupViewHolder2.setTags(this.selectedKeys);
            groupViewHolder2.bindItem(listItem, false);
        } else if ((baseViewHolder instanceof HeaderViewHolder) && (listItem instanceof HeaderContainer)) {
            ((HeaderViewHolder) baseViewHolder).bind((HeaderContainer) listItem, false);
        } else if ((baseViewHolder instanceof LocalViewHolder) && (listItem instanceof ExtraActionSheet)) {
            ((LocalViewHolder) baseViewHolder).bindLocalItem((ExtraActionSheet) listItem, false);
        }
    }

    /**
     * Copies the given elements into the adapter's own list. Clearing first leaves exactly the new
     * elements, in their order.
     */
    public final void setItems(List<? extends ListItem> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        this.items.clear();
        this.items.addAll(list);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int i) {
        // Gives each item kind the same id as ContainerListAdapter, only tested in a different
        // order. An out-of-range position gives -1, which getPositionForId never reaches because
        // its scan stays inside the size.
        int i2;
        try {
            Object obj = this.items.get(i);
            Intrinsics.checkNotNullExpressionValue(obj, "get(...)");
            ListItem listItem = (ListItem) obj;
            if (listItem instanceof HeaderContainer) {
                i2 = ((HeaderContainer) listItem).getHeader().hashCode();
            } else if (listItem instanceof HostContainer) {
                return hostStableId(((HostContainer) listItem).getHost());
            } else {
                if (listItem instanceof GroupContainer) {
                    return groupStableId(((GroupContainer) listItem).getGroup());
                }
                // Fixed ids for item types that appear at most once in the list
                if (listItem instanceof ExtraActionSheet) {
                    i2 = -2100243368;
                } else if (listItem instanceof ThreeActionSheet) {
                    i2 = -1269225155;
                } else if (listItem instanceof HostSelectionArgs) {
                    i2 = -588233312;
                } else if (listItem instanceof CloudItem) {
                    i2 = -1835128414;
                } else if (listItem instanceof CardContainer) {
                    i2 = -387919065;
                } else if (listItem instanceof EmptyContainer) {
                    i2 = 131480711;
                } else if (listItem instanceof PlaceholderContainer) {
                    i2 = -1147980343;
                } else {
                    throw new NoWhenBranchMatchedException();
                }
            }
            return (long) i2;
        } catch (IndexOutOfBoundsException unused) {
            return -1;
        }
    }

    @Override
    public int getItemViewType(int i) {
        // Each item reports its own view type, which must be one that onCreateViewHolder maps.
        return this.items.get(i).getViewType();
    }
}
