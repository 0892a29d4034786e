/*
 * RecyclerView adapter that shows SelectableItem entries as rows with a fixed icon, a title and an
 * optional subtitle. Callers fill the list returned by getItems directly. A single enabled flag is
 * pushed into each holder just before it binds, so setItemsEnabled only shows on rows bound after
 * the change. Clicking a row hands the item bound to that row to the ItemInteractListener.
 */
package app.keychain;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.hosts.list.BaseViewHolder;
import app.ui.binding.ItemIdentityBinding;
import callbacks.ItemInteractListener;
import com.server.auditor.ssh.client.R;
import items.SelectableItem;

import java.util.ArrayList;

public final class IdentityAdapter extends RecyclerView.Adapter {

    private final ArrayList items;
    private final ItemInteractListener listener;
    private boolean enabled;

    public IdentityAdapter(ItemInteractListener interactListener) {
        this.listener = interactListener;
        this.items = new ArrayList();
        this.enabled = true;
        // Stable ids are switched on, and getItemId supplies the position itself as the id.
        setHasStableIds(true);
    }

    /**
     * Returns the backing list itself, so callers add or remove entries here and must notify the
     * adapter themselves.
     */
    public final ArrayList getItems() {
        return this.items;
    }

    public void bindViewHolder(IdentityViewHolder holder, int position) {
        // The flag must be set before bindSelectable, which reads it. The selected argument is
        // always false here.
        holder.setItemEnabled(this.enabled);
        Object obj = this.items.get(position);

        holder.bindSelectable((SelectableItem) obj, false);
    }

    public IdentityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemIdentityBinding binding = ItemIdentityBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

        return new IdentityViewHolder(binding, this.listener);
    }

    public final void setItemsEnabled(boolean isEnabled) {
        // Only the flag changes and nothing is notified, so rows already on screen keep their old
        // state until they are rebound.
        this.enabled = isEnabled;
    }

    public int getItemCount() {
        return this.items.size();
    }

    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((IdentityViewHolder) holder, position);
    }


    public static final class IdentityViewHolder extends BaseViewHolder {

        private final ItemIdentityBinding binding;
        private final ItemInteractListener listener;
        /**
         * A per-holder copy of the adapter's enabled flag, applied to the row and its child views
         * on each bind.
         */
        private boolean enabled;

        public IdentityViewHolder(ItemIdentityBinding binding, ItemInteractListener interactListener) {
            super(binding.getRoot());

            this.binding = binding;
            this.listener = interactListener;
            this.enabled = true;

        }

        private static final void onItemClick(IdentityViewHolder holder, final SelectableItem item, View ignored) {
            // Passes on the item captured when the row was bound.
            holder.listener.invoke(item);
        }

        @Override
        public void bindItem(Object item, boolean isSelected) {
            bindSelectable((SelectableItem) item, isSelected);
        }

        public final void setItemEnabled(boolean isEnabled) {
            this.enabled = isEnabled;
        }

        public void bindSelectable(final SelectableItem item, boolean isSelected) {
            // The root and each child view get the same enabled state, so the title's color state
            // list can follow it.
            this.binding.getRoot().setEnabled(this.enabled);
            this.binding.icon.setEnabled(this.enabled);
            this.binding.title.setEnabled(this.enabled);
            this.binding.subtitle.setEnabled(this.enabled);

            this.binding.icon.setImageResource(R.drawable.ic_one_time_code_oval);
            this.binding.title.setTextColor(ContextCompat.getColorStateList(itemView.getContext(), R.color.identity_item_title));

            CharSequence label = item.getLabel();

            // getLabel must not return null. With an empty label the value becomes the title and
            // the subtitle is hidden (8 is View.GONE). Otherwise the label is the title and the
            // value is shown as the subtitle (0 is View.VISIBLE).
            if (label.length() == 0) {
                this.binding.title.setText(item.getValue());
                this.binding.subtitle.setText("");
                View subtitle = this.binding.subtitle;
                subtitle.setVisibility(8);
            } else {
                this.binding.title.setText(item.getLabel());
                this.binding.subtitle.setText(item.getValue());
                View subtitle = this.binding.subtitle;
                subtitle.setVisibility(0);
            }
            // A new listener replaces the old one on every bind, so a recycled row reports the
            // item it currently shows.
            this.itemView.setOnClickListener(view -> onItemClick(this, item, view));
        }
    }
}
