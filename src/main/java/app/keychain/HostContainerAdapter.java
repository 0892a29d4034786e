/*
 * Recycler adapter over a caller-owned list of ListItem entries that shows hosts and a select-host
 * entry. getItems returns the list that was passed in, so changes made through it must be followed
 * by the usual adapter notifications. Stable ids come from string hashes: host plus the host id
 * for hosts, and a fixed key for the select-host entry. getPositionForId maps an id back to a
 * position by scanning the list.
 */
package app.keychain;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.server.auditor.ssh.client.models.Host;

import java.util.ArrayList;

import adapters.BaseSelectorAdapter;

import databinding.HostContainerBinding;
import databinding.SelectHostBinding;

import app.evletec.HostContainer;
import app.evletec.ListItem;
import app.evletec.OnItemInteractListener;
import items.SelectHostItem;

import app.hosts.list.BaseViewHolder;
import viewholders.HostViewHolder;
import viewholders.SelectHostViewHolder;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class HostContainerAdapter extends BaseSelectorAdapter {

    public static final Companion companion = new Companion(null);
    public static final int STABILITY_FLAGS = 8;
    private final ArrayList containerList;
    private final OnItemInteractListener itemInteractListener;
    private final Function0 selectHostListener;
    /**
     * Handed to every HostViewHolder on bind. It starts as an empty array and is not reassigned
     * anywhere else in this class.
     */
    private String[] hostNames;
    /**
     * The view types returned by each item's getViewType; onCreateViewHolder accepts only these
     * two and throws for any other.
     */
    private static final int TYPE_HOST = 0;
    private static final int TYPE_SELECT_HOST = 10;
    private static final String HOST_KEY_PREFIX = "host";
    private static final String SELECT_HOST_KEY = "selecthost";

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public HostContainerAdapter(ArrayList containerList, OnItemInteractListener onItemInteractListener, Function0 onSelectHostClicked) {

        Intrinsics.checkNotNullParameter(containerList, "containerList");
        Intrinsics.checkNotNullParameter(onItemInteractListener, "onItemInteractListener");
        Intrinsics.checkNotNullParameter(onSelectHostClicked, "onSelectHostClicked");
        this.containerList = containerList;
        this.itemInteractListener = onItemInteractListener;
        this.selectHostListener = onSelectHostClicked;
        this.hostNames = new String[0];
        // Stable ids let RecyclerView match rows across updates by getItemId instead of by
        // position.
        super.setHasStableIds(true);
    }

    /**
     * For a host whose id is 42, the key is the string host42, and that string's hashCode widened
     * to long becomes the id.
     */
    private final long hostItemId(Host host) {
        int hashCode = (HOST_KEY_PREFIX + host.getId()).hashCode();
        return (long) hashCode;
    }

    private final long selectHostItemId() {
        int hashCode = SELECT_HOST_KEY.hashCode();
        return (long) hashCode;
    }

    /**
     * Linear scan over the current list using getItemId. The first match wins, and null means no
     * position has that id.
     */
    @Override
    protected Integer getPositionForId(long id) {
        int size = this.containerList.size();
        for (int i = 0; i < size; i++) {
            if (getItemId(i) == id) {
                return Integer.valueOf(i);
            }
        }
        return null;
    }

    public final ArrayList getItems() {
        return this.containerList;
    }

    public void bindItem(BaseViewHolder baseViewHolder, int i) {

        BaseViewHolder baseViewHolder1 = baseViewHolder;
        Intrinsics.checkNotNullParameter(baseViewHolder, "holder");

        Object obj = this.containerList.get(i);
        Intrinsics.checkNotNullExpressionValue(obj, "get(...)");
        ListItem item = (ListItem) obj;

        if (baseViewHolder instanceof HostViewHolder && (item instanceof HostContainer)) {
            ((HostViewHolder) baseViewHolder).setHostNames(this.hostNames);
            // Host names are set on the holder before bindItem, and the selection flag comes from
            // the base selector state for this position.
            baseViewHolder1.bindItem(item, isSelected(i));
        } else if (baseViewHolder instanceof SelectHostViewHolder) {
            boolean z = item instanceof SelectHostItem;
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        Intrinsics.checkNotNullParameter(viewGroup, "parent");

        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        HostContainerBinding hostBinding = HostContainerBinding.inflate(inflater, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(hostBinding, "inflate(...)");
        SelectHostBinding selectHostBinding = SelectHostBinding.inflate(inflater, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(selectHostBinding, "inflate(...)");

        // Both layouts are inflated before the type is checked; only the binding for the requested
        // type goes into the holder.
        if (i == TYPE_HOST) {
            return new HostViewHolder(hostBinding, this.itemInteractListener, null, 4, null);
        }
        if (i != TYPE_SELECT_HOST) {
            throw new IllegalArgumentException("Unsupported view type");
        }
        return new SelectHostViewHolder(selectHostBinding, this.selectHostListener);

    }

    @Override
    public int getItemCount() {
        return this.containerList.size();
    }

    @Override
    public long getItemId(int position) {

        // Out-of-range positions, and items that are neither hosts nor the select-host entry, all
        // map to -1.
        try {
            Object obj = this.containerList.get(position);
            Intrinsics.checkNotNullExpressionValue(obj, "get(...)");
            ListItem listItem = (ListItem) obj;
            if (listItem instanceof HostContainer) {
                return hostItemId(((HostContainer) listItem).getHost());
            }
            if (listItem instanceof SelectHostItem) {
                return selectHostItemId();
            }
            return -1L;
        } catch (IndexOutOfBoundsException unused) {
            return -1L;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each ListItem reports its own type, which must be one of the two that onCreateViewHolder
        // accepts.
        return ((ListItem) this.containerList.get(position)).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindItem((BaseViewHolder) holder, i);
    }
}
