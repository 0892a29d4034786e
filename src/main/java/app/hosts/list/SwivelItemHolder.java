/*
 * Wires a row's clickable layout and its optional swivel check box to the shared listener. A touch
 * listener stores the last press point, which the long-click handler passes on to onItemDrag. Each
 * click path hands the listener a callback, and when the listener invokes it the check box takes
 * the boolean it supplies. Subclasses fill the row in bindContent, and bindItem then sets the
 * check box to the bound flag.
 */
package app.hosts.list;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.fragments.hostngroups.SwivelCheckView;

import app.evletec.OnItemInteractListener;

public abstract class SwivelItemHolder extends BaseViewHolder {
    /**
     * Null when the layout has no swivel_check view; every use checks for that.
     */
    private SwivelCheckView swivelCheck;

    protected abstract void bindContent(Object obj, boolean z);

    private static final void onSwivelClick$lambda$0(SwivelItemHolder swivelItemHolder, OnItemInteractListener onItemInteractListener, View view) {
        // A tap on the check box is reported as onItemLongClick with the raw adapter position.
        onItemInteractListener.onItemLongClick(swivelItemHolder.getAdapterPosition(), (z, j) -> setSwivelChecked$lambda$5(swivelItemHolder, z, j));
    }

    // Remembers where the row was last pressed, for the long-click handler.
    private static final boolean recordTouchPoint$lambda$2(Point point, View view, MotionEvent motionEvent) {
        // 0 is MotionEvent.ACTION_DOWN, so the point holds the latest press coordinates in the
        // layout's own space.
        if (motionEvent.getAction() == 0) {
            point.set((int) motionEvent.getX(), (int) motionEvent.getY());
        }
        // Returning false leaves the event unconsumed, so the click and long-click listeners still
        // fire.
        return false;
    }

    private static final void onRowClick$lambda$3(SwivelItemHolder swivelItemHolder, OnItemInteractListener onItemInteractListener, View view) {
        int adapterPosition = swivelItemHolder.getAdapterPosition();
        if (adapterPosition >= 0) {
            onItemInteractListener.onItemClick(adapterPosition, (z, j) -> setSwivelCheckedOnClick$lambda$6(swivelItemHolder, z, j));
        }
    }

    private static final boolean onRowLongClick$lambda$4(SwivelItemHolder swivelItemHolder, OnItemInteractListener onItemInteractListener, Point point, View view) {
        int adapterPosition = swivelItemHolder.getAdapterPosition();
        // At NO_POSITION (-1) the long press is not consumed. Otherwise onItemDrag's return value
        // decides, and it receives the point recorded by the touch listener.
        return adapterPosition != -1 && onItemInteractListener.onItemDrag(adapterPosition, point, (z, j) -> setSwivelCheckedOnLongClick$lambda$7(swivelItemHolder, z, j));
    }

    private static final void setSwivelChecked$lambda$5(SwivelItemHolder swivelItemHolder, boolean z, long j) {
        // All three callbacks ignore the long argument and set the check box to the listener's
        // verdict.
        SwivelCheckView swivelCheckView = swivelItemHolder.swivelCheck;
        if (swivelCheckView != null) {
            swivelCheckView.setChecked(z);
        }
    }

    private static final void setSwivelCheckedOnClick$lambda$6(SwivelItemHolder swivelItemHolder, boolean z, long j) {
        SwivelCheckView swivelCheckView = swivelItemHolder.swivelCheck;
        if (swivelCheckView != null) {
            swivelCheckView.setChecked(z);
        }
    }

    private static final void setSwivelCheckedOnLongClick$lambda$7(SwivelItemHolder swivelItemHolder, boolean z, long j) {
        SwivelCheckView swivelCheckView = swivelItemHolder.swivelCheck;
        if (swivelCheckView != null) {
            swivelCheckView.setChecked(z);
        }
    }

    public SwivelItemHolder(View view, OnItemInteractListener onItemInteractListener) {
        super(view);
        this.swivelCheck = (SwivelCheckView) view.findViewById(R.id.swivel_check);
        if (this.swivelCheck != null) {
            SwivelCheckView swivelCheckView = this.swivelCheck;
            swivelCheckView.setOnClickListener(clicked -> onSwivelClick$lambda$0(this, onItemInteractListener, clicked));
        }
        View findViewById = view.findViewById(R.id.clickable_layout);
        // One Point per holder, shared by the touch and long-click lambdas, so a long press
        // reports where the finger went down.
        Point point = new Point(0, 0);
        findViewById.setOnTouchListener((touched, event) -> recordTouchPoint$lambda$2(point, touched, event));
        findViewById.setOnClickListener(clicked -> onRowClick$lambda$3(this, onItemInteractListener, clicked));
        findViewById.setOnLongClickListener(clicked -> onRowLongClick$lambda$4(this, onItemInteractListener, point, clicked));
    }

    @Override
    public void bindItem(Object obj, boolean z) {
        bindContent(obj, z);
        SwivelCheckView swivelCheckView = this.swivelCheck;
        if (swivelCheckView != null) {
            // Runs after bindContent so that a recycled holder's check box shows the new item's
            // flag rather than the previous one.
            swivelCheckView.setChecked(z, false);
        }
    }
}
