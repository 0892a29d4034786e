/*
 * Draws a filled bar whose width is the clamped progress fraction of the view's width, and redraws
 * and notifies the callback on every setProgress.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A horizontal progress line from 0 to 1. Each change of the progress is handed to the callback,
 * so a screen learns when the line has reached its end (1).
 */
public class ProgressLineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;
    @Nullable
    private Function1<Float, Unit> callback;

    public ProgressLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF2E7D32);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // Values outside 0 to 1 are clamped first, so 1.4 stores 1 and -0.2 stores 0; the callback
        // receives the clamped value.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
        // The callback fires on every call, even when the value did not change, and before the
        // scheduled redraw has happened.
        if (callback != null) {
            callback.invoke(this.progress);
        }
    }

    @Nullable
    public Function1<Float, Unit> getCallback() {
        return callback;
    }

    public void setCallback(@Nullable Function1<Float, Unit> callback) {
        this.callback = callback;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a 200 px wide view at progress 0.25 fills from x 0 to 50 across the full
        // height.
        canvas.drawRect(0, 0, getWidth() * progress, getHeight(), paint);
    }
}
