/*
 * Gives every row the same offsets on all four sides, built from two gap sizes that getItemOffsets
 * reads again on each layout.
 */
package app.evletec;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces list and grid rows: half of each gap on either side of every row, so neighbouring rows
 * are a whole gap apart. The vertical gap can change in place (list and grid modes differ).
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpace;
    private int verticalSpace;

    public SpacingItemDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    /**
     * The new value takes effect only when RecyclerView next asks for offsets, at a layout pass.
     */
    public void setVerticalSpace(int verticalSpace) {
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The far side takes the remainder, so an odd gap is not lost to integer division. For
        // example, a gap of 5 gives 2 on the left or top and 3 on the right or bottom, and two
        // neighbours end up 3 + 2 = 5 apart.
        int horizontalHalf = horizontalSpace / 2;
        int verticalHalf = verticalSpace / 2;
        outRect.set(horizontalHalf, verticalHalf, horizontalSpace - horizontalHalf, verticalSpace - verticalHalf);
    }
}
