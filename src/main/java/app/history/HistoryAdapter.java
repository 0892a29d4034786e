/*
 * Shows a flat list of HistoryItem rows plus, while the loading flag is set, one extra loading row
 * past the end. Selection is a set of adapter positions kept in the adapter. A connection holder
 * toggles its own position there when the listener calls onItemSelected, and each bind sets the
 * row's activated state from that set. Every touch-down on a connection row records its raw screen
 * point, and every bind records the row's view by position, so the caller can read both back.
 */
package app.history;

import android.graphics.Point;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.UsedHost;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import app.evletec.HostItemListener;
import app.evletec.OnItemInteractListener;

/**
 * The history rows: date headers (type 0) and connections (type 1), and while more pages load a
 * loading row at the end. Only connection rows can be selected; taps and long presses go to the
 * listener with the row's holder, which toggles the row's selection when the listener asks.
 */
public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CONNECTION = 1;
    private static final int TYPE_LOADING = 2;

    private final List<HistoryItem> items;
    private final OnItemInteractListener listener;
    /**
     * These are adapter positions, not item ids, so they refer to rows as currently listed.
     */
    private final Set<Integer> selected = new TreeSet<>();
    /**
     * Holds the view last bound at each position, which getItemView reads.
     */
    private final SparseArray<View> boundViews = new SparseArray<>();
    /**
     * One point is shared by all rows and overwritten on each touch-down; getLastPoint returns
     * this same object, not a copy.
     */
    private final Point lastPoint = new Point();
    private boolean loading;
    /**
     * The delay before a toggled row's activated state changes; it is 0 until set.
     */
    private long animationDuration;

    public HistoryAdapter(List<HistoryItem> items, OnItemInteractListener listener) {
        this.items = items;
        this.listener = listener;
    }

    /**
     * This changes getItemCount but notifies nothing, so call notifyDataChanged afterwards for the
     * loading row to appear or disappear.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public boolean isSelectable(int position) {
        // Returns false for headers and for the loading row, whose position equals items.size().
        return position >= 0 && position < items.size() && items.get(position).getType() == TYPE_CONNECTION;
    }

    public View getItemView(int position) {
        return boundViews.get(position);
    }

    /** The raw screen point of the last touch on a row. */
    public Point getLastPoint() {
        return lastPoint;
    }

    public int getSelectedCount() {
        return selected.size();
    }

    /** In ascending order. */
    public List<Integer> getSelectedPositions() {
        return new ArrayList<>(selected);
    }

    /**
     * This clears positions only and sends no notify, so rows keep their activated look until they
     * are bound again.
     */
    public void clearSelection() {
        selected.clear();
    }

    public void setAnimationDuration(long animationDuration) {
        this.animationDuration = animationDuration;
    }

    @Override
    public int getItemCount() {
        // Adds one row while loading. For example, 10 items while loading count as 11, and
        // position 10 is the loading row.
        return items.size() + (loading ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the end of the item list is the loading row.
        if (position >= items.size()) {
            return TYPE_LOADING;
        }
        return items.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.history_header_item, parent, false));
        } else if (viewType == TYPE_CONNECTION) {
            return new ConnectionHolder(inflater.inflate(R.layout.history_item, parent, false));
        }
        // An anonymous holder is enough, because the loading row has nothing to bind.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.history_loading_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view is recorded for every row type, the loading row included.
        boundViews.put(position, holder.itemView);
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).title.setText(items.get(position).date);
        } else if (holder instanceof ConnectionHolder) {
            ((ConnectionHolder) holder).bind(items.get(position).connection, selected.contains(position));
        }
    }

    public static class HistoryItem {
        public final String date;
        public final UsedHost connection;

        /** A date header. */
        public HistoryItem(String date) {
            this.date = date;
            this.connection = null;
        }

        public HistoryItem(UsedHost connection) {
            this.date = null;
            this.connection = connection;
        }

        /** 0 for a date header, 1 for a connection. */
        public int getType() {
            // A header is any item without a connection, so both the String constructor and a null
            // connection give 0.
            return connection == null ? TYPE_HEADER : TYPE_CONNECTION;
        }
    }

    private static class HeaderHolder extends RecyclerView.ViewHolder {
        final TextView title;

        HeaderHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.header_title);
        }
    }

    private class ConnectionHolder extends RecyclerView.ViewHolder implements HostItemListener {
        final TextView title;
        final TextView subtitle;

        ConnectionHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.history_item_title);
            subtitle = itemView.findViewById(R.id.history_item_subtitle);
            // The touch listener records the point and returns false, so the click and long-click
            // listeners still get the gesture.
            itemView.setOnTouchListener(this::onTouch);
            // Both listeners pass this holder as the HostItemListener, so the listener can call
            // onItemSelected or animateSelection back on this row.
            itemView.setOnClickListener(v -> listener.onItemClick(getBindingAdapterPosition(), this));
            itemView.setOnLongClickListener(v -> listener.onItemLongClick(getBindingAdapterPosition(), this));
        }

        void bind(UsedHost connection, boolean isSelected) {
            Bundle data = HistoryItemDataBuilder.build(itemView.getContext(), connection);
            title.setText(data.getCharSequence("history_item_title"));
            String time = data.getString("history_time");
            // Shows the clock time, a comma and the host, or only the host when the time could not
            // be read.
            subtitle.setText(time != null ? time + ", " + connection.getHost() : connection.getHost());
            // At bind the activated state is set directly, with no delay, unlike in
            // animateSelection.
            itemView.setActivated(isSelected);
        }

        private boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                lastPoint.set((int) event.getRawX(), (int) event.getRawY());
            }
            return false;
        }

        @Override
        public void onItemSelected(View itemView, Point touchPoint) {
            int position = getBindingAdapterPosition();
            // remove returns false when the position was not selected, so this toggles it either
            // way.
            if (!selected.remove(position)) {
                selected.add(position);
            }
            // The new state is applied after animationDuration.
            animateSelection(selected.contains(position), animationDuration);
        }

        @Override
        public void animateSelection(boolean checked, long delay) {
            // The change is posted on the view, so it waits delay milliseconds and runs on the
            // main thread.
            itemView.postDelayed(() -> itemView.setActivated(checked), delay);
        }
    }
}
