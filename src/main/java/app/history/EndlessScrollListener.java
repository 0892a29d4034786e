package app.history;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.di.AdapterLocator;

/**
 * Asks for more items once scrolling nears the end. canLoadMore and previousTotal keep one request
 * per forward scroll and reset when the list is back at the top.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Extra margin, in items, added to visibleItemCount before the position test below.
     */
    private static final int visibleThreshold = 5;
    private int previousTotal = 0;
    private volatile boolean canLoadMore = true;
    private GridLayoutManager layoutManager;

    public EndlessScrollListener(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int firstVisibleItem = layoutManager.getItemCount();
        int visibleItemCount = layoutManager.findLastVisibleItemPosition();

        if (firstVisibleItem < previousTotal) {
            previousTotal = firstVisibleItem;
            // Only a return to the very top allows a new request cycle.
            if (firstVisibleItem == 0) {
                canLoadMore = true;
            }
        }

        if (canLoadMore && firstVisibleItem > previousTotal) {
            canLoadMore = false;
            previousTotal = firstVisibleItem;
        }

        if (!canLoadMore && visibleItemCount + visibleThreshold > firstVisibleItem) {
            canLoadMore = true;
            // The next offset is the size of the cached full list, not the adapter's item count.
            int itemsCount = AdapterLocator.getInstance().getLastConnectionCacheDb().getFullItemsList().size();
            onLoadMore(itemsCount);
            previousTotal = layoutManager.getItemCount();
        }
    }

    public abstract boolean onLoadMore(int nextOffset);

    public void disableLoading() {
        // Requests stop until the item count grows past previousTotal.
        canLoadMore = true;
    }
}
