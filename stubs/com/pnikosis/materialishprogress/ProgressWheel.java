// Stand-in for the ProgressWheel view of the materialish-progress library (not served from Maven
// Central): a spinning arc that can be stopped, or shows a progress from 0 to 1 as a filled arc.
// Only the members the app calls.
package com.pnikosis.materialishprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ProgressWheel extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean spinning = true;
    private float spinSpeed = 0.75f;
    private float progress;
    private float angle;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8f);
        paint.setColor(Color.rgb(0x5b, 0x8d, 0xef));
    }

    /** Turns per second while spinning. */
    public void setSpinSpeed(float speed) {
        spinSpeed = speed;
    }

    /** Stops spinning and shows the given part (0..1) of the wheel. */
    public void setProgress(float progress) {
        spinning = false;
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public void stopSpinning() {
        spinning = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = paint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        if (spinning) {
            angle = (angle + spinSpeed * 6f) % 360f;
            canvas.drawArc(bounds, angle - 90f, 90f, false, paint);
            postInvalidateOnAnimation();
        } else {
            canvas.drawArc(bounds, -90f, progress * 360f, false, paint);
        }
    }
}
