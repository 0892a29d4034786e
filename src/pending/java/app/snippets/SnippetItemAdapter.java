/*
 * A RecyclerView adapter over a list of four row kinds: snippet, section header, group and tag.
 * Each kind is drawn by a matching holder wired to one interaction listener. The item's view type
 * picks the holder class, and bindItem binds a holder only when both holder and item are of the
 * matching pair. The constructor keeps the caller's list itself, so replaceItems and the caller's
 * own list change together.
 */
package app.snippets;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.snippetlist.AdapterItem;
import app.snippetlist.GroupHolder;
import app.snippetlist.GroupItem;
import app.snippetlist.SectionHeaderHolder;
import app.snippetlist.SectionHeaderItem;
import app.snippetlist.SnippetItemHolder;
import app.snippetlist.SnippetListItem;
import app.snippetlist.TagHolder;
import app.snippetlist.TagItem;

import java.util.ArrayList;
import java.util.List;

import adapters.BaseSelectorAdapter;

import app.ui.binding.SnippetRowBinding;
import app.ui.binding.SectionHeaderBinding;
import app.ui.binding.GroupRowBinding;
import app.ui.binding.TagRecyclerItemBinding;

import app.evletec.OnItemInteractListener;

import app.hosts.list.BaseViewHolder;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SnippetItemAdapter extends BaseSelectorAdapter {


    private final OnItemInteractListener itemListener;
    /**
     * The same list object the caller passed in. Every element must be an AdapterItem, since view
     * types and binding cast to it.
     */
    private final ArrayList items;
    public static final Companion Companion = new Companion(null);
    public static final int spacing = 8;

    public SnippetItemAdapter(ArrayList containerList, OnItemInteractListener onItemInteractListener) {
        Intrinsics.checkNotNullParameter(containerList, "containerList");
        Intrinsics.checkNotNullParameter(onItemInteractListener, "onItemInteractListener");
        this.items = containerList;
        this.itemListener = onItemInteractListener;
    }

    @Override
    public int getItemViewType(int pos) {
        return ((AdapterItem)this.items.get(pos)).getViewType();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Every call inflates all four layouts and keeps only the holder that matches viewType.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        SnippetRowBinding snippetRowBinding = SnippetRowBinding.inflate(inflater, parent, false);
        Intrinsics.checkNotNullExpressionValue(snippetRowBinding, "inflate(...)");
        SectionHeaderBinding sectionHeaderBinding = SectionHeaderBinding.inflate(inflater, parent, false);
        Intrinsics.checkNotNullExpressionValue(sectionHeaderBinding, "inflate(...)");
        GroupRowBinding groupRowBinding = GroupRowBinding.inflate(inflater, parent, false);
        Intrinsics.checkNotNullExpressionValue(groupRowBinding, "inflate(...)");
        TagRecyclerItemBinding tagBinding = TagRecyclerItemBinding.inflate(inflater, parent, false);
        Intrinsics.checkNotNullExpressionValue(tagBinding, "inflate(...)");
        BaseViewHolder holder;
        // View type 0 is a snippet, 1 a section header, 2 a group and 3 a tag; any other value
        // throws IllegalArgumentException.
        switch(viewType) {
            case 0:
                holder = new SnippetItemHolder(snippetRowBinding, this.itemListener);
                break;
            case 1:
                holder = new SectionHeaderHolder(sectionHeaderBinding, this.itemListener);
                break;
            case 2:
                holder = new GroupHolder(groupRowBinding, this.itemListener);
                break;
            case 3:
                holder = new TagHolder(tagBinding, this.itemListener);
                break;
            default:
                throw new IllegalArgumentException("Unsupported view type");
        }

        return holder;
    }

    /**
     * Refills the shared list in place and does not notify the adapter, so the RecyclerView only
     * reflects the new rows after a notify call.
     */
    public final void replaceItems(List list) {
        Intrinsics.checkNotNullParameter(list, "list");
        this.items.clear();
        this.items.addAll(list);
    }

    public void bindItem(BaseViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Object item = this.items.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "get(...)");
        AdapterItem adapterItem = (AdapterItem)item;
        // The false flag is passed to every holder. A holder and item that do not pair up are left
        // unbound, with no error.
        if (holder instanceof SnippetItemHolder && adapterItem instanceof SnippetListItem) {
            ((SnippetItemHolder)holder).bind((SnippetListItem)adapterItem, false);
        } else if (holder instanceof SectionHeaderHolder && adapterItem instanceof SectionHeaderItem) {
            ((SectionHeaderHolder)holder).bind((SectionHeaderItem)adapterItem, false);
        } else if (holder instanceof GroupHolder && adapterItem instanceof GroupItem) {
            ((GroupHolder)holder).bind((GroupItem)adapterItem, false);
        } else if (holder instanceof TagHolder && adapterItem instanceof TagItem) {
            ((TagHolder)holder).bind((TagItem)adapterItem, false);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    public static final class Companion {
        private Companion() {
        }

        
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    @Override
    protected Integer getPositionForId(long l) {
        int count = this.items.size();

        Integer result;
        for(int position = 0; position < count; ++position) {
            if (getItemId (position) == l) {
                result = position;
                return result;
            }
        }

        result = null;
        return result;
    }

}
