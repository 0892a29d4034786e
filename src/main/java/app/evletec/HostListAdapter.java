/*
 * A RecyclerView adapter over ListItem rows, where each row's view type picks its holder: -1 gives
 * a header, 0 a host and 1 a group. Any other type throws when a holder is created. bindItem binds
 * a row only when the holder and row classes match, and passes the shared tag filter to host and
 * group holders. The adapter owns its row list; setHosts and the list from getItems change it
 * without notifying, so callers must notify themselves.
 */
package app.evletec;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.hosts.list.BaseViewHolder;
import app.hosts.list.GroupViewHolder;
import app.hosts.list.HeaderViewHolder;
import app.hosts.list.HostViewHolder;
import app.ui.binding.HeaderItemBinding;
import app.ui.binding.HostItemBinding;

import java.util.ArrayList;
import java.util.List;

public final class HostListAdapter extends RecyclerView.Adapter {

    private final OnItemInteractListener itemListener;
    /**
     * Passed to host holders only when they are created, so later changes do not affect holders
     * that already exist.
     */
    private BaseHostsFragment.DisplayMode displayMode;
    private boolean useCompactLayout;
    private View.OnDragListener dragListener;
    /**
     * The tags handed to host and group holders on every bind; an empty array by default.
     */
    private String[] tags;
    private final ArrayList items;
    
    public HostListAdapter(final OnItemInteractListener itemInteractListener) {
        super();
        this.itemListener = itemInteractListener;
        this.tags = new String[0];
        this.items = new ArrayList();
        this.displayMode = BaseHostsFragment.DisplayMode.Common;
    }

    /** A list of the given rows, whose rows take drags through the given listener. */
    public HostListAdapter(final List source, final OnItemInteractListener itemInteractListener,
            final View.OnDragListener dragListener) {
        this(itemInteractListener);
        this.dragListener = dragListener;
        this.items.addAll(source);
    }

    public void bindItem(final BaseViewHolder holder, int position) {
        final Object item = this.items.get(position);
        final ListItem listItem = (ListItem)item;
        // Each branch needs both the holder and the row to be of the matching class; a mismatched
        // pair is left unbound without error.
        if (holder instanceof HostViewHolder && listItem instanceof HostContainer) {
            final HostViewHolder hostViewHolder = (HostViewHolder)holder;
            hostViewHolder.setTags(this.tags);
            hostViewHolder.bind(listItem, false);
        }
        else if (holder instanceof GroupViewHolder && listItem instanceof GroupContainer) {
            final GroupViewHolder groupViewHolder = (GroupViewHolder)holder;
            groupViewHolder.setTags(this.tags);
            groupViewHolder.bind(listItem, false);
        }
        else if (holder instanceof HeaderViewHolder && listItem instanceof HeaderContainer) {
            ((HeaderViewHolder)holder).bind((HeaderContainer)listItem, false);
        }
    }
    
    @Override
    public BaseViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Both bindings are inflated on each call, and the view type decides which one the holder
        // gets.
        final HostItemBinding hostBinding = HostItemBinding.inflate(inflater, parent, false);
        final HeaderItemBinding headerBinding = HeaderItemBinding.inflate(inflater, parent, false);
        BaseViewHolder baseViewHolder;
        switch (viewType) {
            default: {
                throw new IllegalArgumentException("Unsupported view type");
            }
            case -1: {
                baseViewHolder = new HeaderViewHolder(headerBinding, this.dragListener, null, 4, null);
                break;
            }
            case 0: {
                baseViewHolder = new HostViewHolder(hostBinding, this.itemListener, this.displayMode, this.useCompactLayout, this.dragListener);
                break;
            }
            case 1: {
                baseViewHolder = new GroupViewHolder(hostBinding, this.itemListener, this.dragListener);
                break;
            }
        }
        return baseViewHolder;
    }
    
    /**
     * Copies the source's elements into the adapter's own list, so later changes to the source
     * list itself are not seen.
     */
    public final void setHosts(final List source) {
        this.items.clear();
        this.items.addAll(source);
    }
    
    /** The rows shown; a caller that changes them notifies the adapter itself. */
    public final ArrayList getItems() {
        return this.items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
    
    @Override
    public int getItemViewType(final int position) {
        return ((ListItem) this.items.get(position)).getViewType();
    }
    
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        this.bindItem((BaseViewHolder)holder, position);
    }
}
