/*
 * Keeps a RecyclerView grid's column count matched to the view's current width. attach registers a
 * layout-change listener on the view, and every layout change posts a rebuild. The rebuild divides
 * the width by the column width, installs a fresh GridLayoutManager with that span count, and
 * notifies the adapter and the optional GridUpdateListener. The last applied width is shared state
 * that skips rebuilds while the width is unchanged, and detach unregisters the listener and clears
 * that width.
 */
package app.talmelio.ui;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.server.auditor.ssh.client.R;

public class AdaptiveGridHelper {
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private View.OnLayoutChangeListener layoutChangeListener;
    private GridUpdateListener gridListener;
    /**
     * Width the current grid was built for; 0 means none yet, so a view that is still 0 pixels
     * wide is never rebuilt.
     */
    private int lastWidth = 0;

    public interface GridUpdateListener {
        public void onGridUpdated(GridLayoutManager layoutManager);
    }

    public AdaptiveGridHelper() {
    }

    private void refreshGrid(final Activity activity, int columnWidth) {
        updateGridLayout(activity, columnWidth);
    }

    private void onLayoutChanged(final Activity activity, final int columnWidth, View v,
                                 int left, int top, int right, int bottom,
                                 int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (recyclerView != null) {
            // Deferred through post so the layout manager is swapped after the current layout pass
            // rather than inside it.
            recyclerView.post(() -> refreshGrid(activity, columnWidth));
        }
    }

    private void updateGridLayout(Activity activity, int columnWidth) {
        if (recyclerView == null) return;
        int width = recyclerView.getWidth();

        if (width == lastWidth) return;

        // Integer division: 1080 px / 300 px gives 3 columns, and a 200 px view gives 0, which is
        // raised to 1.
        int spanCount = width / columnWidth;
        if (spanCount < 1) spanCount = 1;

        layoutManager = new GridLayoutManager(activity, spanCount);

        final int finalSpanCount = spanCount;
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions outside the adapter's range, or a cleared view, get span size 0.
                if (recyclerView == null || recyclerView.getAdapter() == null
                        || recyclerView.getAdapter().getItemCount() <= position) {
                    return 0; 
                }
                int viewType = recyclerView.getAdapter().getItemViewType(position);

                // Items with a negative view type take the whole row.
                if (viewType < 0) {
                    return finalSpanCount;
                } else {
                    return 1;
                }
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.getAdapter().notifyDataSetChanged();
        // Recorded only after a rebuild has run, so the next layout at this width returns early.
        lastWidth = width;

        if (gridListener != null) {
            gridListener.onGridUpdated(layoutManager);
        }
    }

    /**
     * Null until the first rebuild has run.
     */
    public GridLayoutManager getLayoutManager() {
        return layoutManager;
    }

    /**
     * The default column width is read from a dimension resource, in pixels.
     */
    public void attachWithDefaultWidth(final Activity activity, RecyclerView rv) {
        int defaultColumnWidth = activity.getResources().getDimensionPixelSize(R.dimen.host_column_width);
        attach(activity, rv, defaultColumnWidth);
    }

    public void attach(final Activity activity, RecyclerView rv, final int columnWidth) {
        recyclerView = rv;
        layoutChangeListener = (v, l, t, r, b, ol, ot, or, ob) ->
                this.onLayoutChanged(activity, columnWidth, v, l, t, r, b, ol, ot, or, ob);
        rv.addOnLayoutChangeListener(layoutChangeListener);
    }

    public void detach() {

        if (layoutChangeListener != null && recyclerView != null) {
            recyclerView.removeOnLayoutChangeListener(layoutChangeListener);
        }

        if (layoutChangeListener != null) {
            layoutChangeListener = null;
        }

        if (recyclerView != null) {
            recyclerView = null;
        }

        // Reset so a later attach rebuilds even if the new view has the same width.
        lastWidth = 0;
    }

    public void setGridListener(GridUpdateListener listener) {
        gridListener = listener;
    }
}
