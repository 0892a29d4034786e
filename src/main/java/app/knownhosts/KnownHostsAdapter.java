/*
 * Binds a list of HostItem entries, each a KnownHost plus an optional footer, to RecyclerView
 * rows, and takes each row's selection state from BaseSelectorAdapter through isSelected. Row ids
 * come from the known host's id, and getPositionForId maps an id back to a position by scanning
 * the list. Each row is a HostViewHolder that shows the address without brackets, a fixed icon and
 * the footer.
 */
package app.knownhosts;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.KnownHost;

import java.util.List;

import adapters.BaseSelectorAdapter;

import app.evletec.OnItemInteractListener;

import app.hosts.list.BaseViewHolder;
import app.hosts.list.SwivelItemHolder;

class KnownHostsAdapter extends BaseSelectorAdapter<RecyclerView.ViewHolder> {
    /**
     * Raw list whose elements must be HostItem instances; bindHolder and getItemId cast them
     * without checking.
     */
    private List items;
    private OnItemInteractListener listener;
    private long duration = 300L;
    private String query;

    KnownHostsAdapter(List items, OnItemInteractListener itemListener) {
        this.items = items;
        this.listener = itemListener;
    }

    @Override
    protected Integer getPositionForId(long j) {
        // A linear scan: when ids repeat, the first matching position wins, and null is returned
        // when no position matches.
        Integer num = null;
        for (int i = 0; i < this.items.size(); i++) {
            if (this.getItemId(i) == j) {
                num = i;
                break;
            }
        }
        return num;
    }

    public long getDuration() {
        return duration;
    }

    public void bindHolder(BaseViewHolder baseViewHolder, int i) {
        HostItem hostItem = (HostItem) items.get(i);
        baseViewHolder.bindItem(hostItem, isSelected(i));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is ignored, so every row uses the same layout and the same kind of holder.
        ConstraintLayout layout = (ConstraintLayout) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.new_hosts_recycler_item, viewGroup, false);
        return new HostViewHolder(layout, this.listener);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    void setQuery(String query) {
        this.query = query;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int i) {
        // A position outside the list yields -1 instead of an exception.
        try {
            return ((HostItem)this.items.get(i)).host.getId();
        } catch (IndexOutOfBoundsException e) {
            return -1L;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        this.bindHolder((BaseViewHolder)holder, i);
    }

    static class HostItem {
        KnownHost host;
        String footer;

        HostItem(KnownHost knownHost, String str) {
            this.host = knownHost;
            this.footer = str;
        }
    }

    private static class HostViewHolder extends SwivelItemHolder {
        TextView header;
        TextView footer;
        ImageView icon;

        HostViewHolder(View view, OnItemInteractListener onItemInteractListener) {
            super(view, onItemInteractListener);
            this.icon = view.findViewById(R.id.imageView);
            this.header = view.findViewById(R.id.header_text);
            this.footer = view.findViewById(R.id.footer_text);
        }

        @Override
        protected void bindContent(Object o, boolean z) {
            this.bindHost((HostItem) o, z);
        }

        protected void bindHost(HostItem hostItem, boolean highlight) {
            String address = hostItem.host.getHost().replace("[", "").replace("]", "");

            this.header.setText(address);
            this.icon.setImageResource(R.drawable.ic_known_hosts_oval);

            this.footer.setText(hostItem.footer);
            this.footer.setEllipsize(TextUtils.TruncateAt.END);
            // TextUtils.isEmpty is true for null as well as for "", so a missing footer is set to
            // GONE and takes no space. A present footer is shown and cut with an ellipsis at its
            // end.
            if (TextUtils.isEmpty(hostItem.footer)) {
                this.footer.setVisibility(View.GONE);
            } else {
                this.footer.setVisibility(View.VISIBLE);
            }
        }
    }
}
