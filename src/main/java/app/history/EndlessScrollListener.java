package app.history;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.di.AdapterLocator;

/**
 * Asks for more items once scrolling nears the end. loading and previousTotal keep one request
 * per forward scroll and reset when the list is emptied.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Extra margin, in items, added to lastVisibleItem before the position test below.
     */
    private static final int visibleThreshold = 5;
    private int previousTotal = 0;
    private volatile boolean loading = true;
    private GridLayoutManager layoutManager;

    public EndlessScrollListener(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

        if (totalItemCount < previousTotal) {
            previousTotal = totalItemCount;
            // Only an emptied list allows a new request cycle.
            if (totalItemCount == 0) {
                loading = true;
            }
        }

        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }

        if (!loading && lastVisibleItem + visibleThreshold > totalItemCount) {
            loading = true;
            // The next offset is the size of the cached full list, not the adapter's item count.
            int itemsCount = AdapterLocator.getInstance().getLastConnectionCacheDb().getFullItemsList().size();
            onLoadMore(itemsCount);
            previousTotal = layoutManager.getItemCount();
        }
    }

    public abstract boolean onLoadMore(int nextOffset);

    public void disableLoading() {
        // Requests stop until the item count grows past previousTotal.
        loading = true;
    }
}
