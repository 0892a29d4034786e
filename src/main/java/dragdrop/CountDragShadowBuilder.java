/*
 * Extends the platform drag shadow: it reports the row's size and a touch point, draws the row
 * through the default drawing, and overlays a red circle with the count in white. The paints are
 * set up once in the constructor and scaled by screen density.
 */
package dragdrop;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;

/**
 * The drag shadow of a list row that carries several selected rows: the row itself with a badge
 * showing how many rows are dragged, held at the point where the row was touched.
 */
public class CountDragShadowBuilder extends View.DragShadowBuilder {

    private final int count;
    private final Point touchOffset;
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CountDragShadowBuilder(View view, int count, Point touchOffset) {
        super(view);
        this.count = count;
        this.touchOffset = touchOffset;
        float density = view.getResources().getDisplayMetrics().density;
        badgePaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
        View view = getView();
        outShadowSize.set(view.getWidth(), view.getHeight());
        if (touchOffset != null) {
            outShadowTouchPoint.set(touchOffset.x, touchOffset.y);
        } else {
            // Without an offset, the shadow is held at its centre, for example at (100, 50) for a
            // 200 by 100 row.
            outShadowTouchPoint.set(view.getWidth() / 2, view.getHeight() / 2);
        }
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        super.onDrawShadow(canvas);
        if (count > 1) {
            // The badge radius equals the text size of 12dp. At density 2 that is 24 px, so the
            // circle is centred at (width − 24, 24) and touches the top and right edges.
            float radius = textPaint.getTextSize();
            float cx = getView().getWidth() - radius;
            canvas.drawCircle(cx, radius, radius, badgePaint);
            // ascent is negative, so subtracting half of ascent plus descent moves the baseline
            // down enough to centre the digits vertically in the circle.
            canvas.drawText(String.valueOf(count), cx, radius - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }
}
