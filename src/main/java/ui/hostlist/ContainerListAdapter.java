/*
 * Adapts a caller-supplied list of ListItem rows to a RecyclerView that shows only cards. View
 * holders are created for view type 8 alone and are bound only when a CardViewHolder meets a
 * CardContainer, with interactions sent to the shared OnItemInteractListener. Stable ids are on,
 * and getItemId derives them from item content so rows keep their identity when the list changes.
 */
package ui.hostlist;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.evletec.CardContainer;
import app.evletec.CloudItem;
import app.evletec.EmptyContainer;
import app.evletec.ExtraActionSheet;
import app.evletec.GroupContainer;
import app.evletec.HeaderContainer;
import app.evletec.HostContainer;
import app.evletec.HostSelectionArgs;
import app.evletec.ListItem;
import app.evletec.OnItemInteractListener;
import app.evletec.PlaceholderContainer;
import app.evletec.ThreeActionSheet;
import app.hosts.list.BaseViewHolder;
import app.hosts.list.CardViewHolder;
import app.ui.binding.CardItemBinding;

import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.models.Host;

import kotlin.NoWhenBranchMatchedException;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ContainerListAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * The caller's list is stored by reference, so later changes to it show up in getItemCount and
     * in binding.
     */
    private final List<? extends ListItem> items;
    private final OnItemInteractListener itemInteractListener;

    public static final Companion Companion = new Companion(null);
    public static final int VIEW_TYPE_ITEM = 8;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public ContainerListAdapter(List<? extends ListItem> list, OnItemInteractListener onItemInteractListener) {
        Intrinsics.checkNotNullParameter(list, "containerList");
        Intrinsics.checkNotNullParameter(onItemInteractListener, "itemInteractListener");
        this.items = list;
        this.itemInteractListener = onItemInteractListener;
        // RecyclerView accepts this only while the adapter has no registered observers, which the
        // constructor guarantees.
        setHasStableIds(true);
    }

    private final long hostStableId(Host host) {
        // The id is the string's int hash widened to long. The "host" and "group" prefixes stop a
        // host and a group with the same numeric id from hashing the same string.
        return ("host" + host.getId()).hashCode();
    }

    private final long groupStableId(GroupDBModel groupDBModel) {
        return ("group" + groupDBModel.getIdInDatabase()).hashCode();
    }

    @Override
    public int getItemViewType(int i) {
        // Each item reports its own view type, which must be 8 for onCreateViewHolder to succeed.
        return this.items.get(i).getViewType();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        // Any other view type throws, so a non-card item in the list fails when its holder is
        // created.
        if (i == 8) {
            CardItemBinding c = CardItemBinding.inflate(from, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(c, "inflate(...)");
            return new CardViewHolder(c, this.itemInteractListener);
        }
        throw new IllegalArgumentException("Unsupported view type");
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        Intrinsics.checkNotNullParameter(baseViewHolder, "holder");
        ListItem listItem = this.items.get(i);
        // Every other pairing of holder and item is left unbound.
        if ((baseViewHolder instanceof CardViewHolder) && (listItem instanceof CardContainer)) {
            ((CardViewHolder) baseViewHolder).bindCard((CardContainer) listItem, false);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int i) {
        // Headers are told apart by their text, so two headers with the same text share an id. A
        // position outside the list returns -1 instead of throwing, and an item type that no
        // branch matches throws NoWhenBranchMatchedException.
        int i2;
        try {
            ListItem listItem = (ListItem) this.items.get(i);
            if (listItem instanceof HeaderContainer) {
                i2 = ((HeaderContainer) listItem).getHeader().hashCode();
            } else if (listItem instanceof HostContainer) {
                return hostStableId(((HostContainer) listItem).getHost());
            } else {
                if (listItem instanceof GroupContainer) {
                    return groupStableId(((GroupContainer) listItem).getGroup());
                }
                // Fixed ids for item types that appear at most once in the list
                if (listItem instanceof ThreeActionSheet) {
                    i2 = -1269225155;
                } else if (listItem instanceof HostSelectionArgs) {
                    i2 = -588233312;
                } else if (listItem instanceof ExtraActionSheet) {
                    i2 = -2100243368;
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
}
