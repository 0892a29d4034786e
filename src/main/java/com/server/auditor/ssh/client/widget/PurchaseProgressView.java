package com.server.auditor.ssh.client.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.server.auditor.ssh.client.R;

/**
 * A bar that fills up to the progress it is given (0 to 1), moving there smoothly, and tells its
 * callback every step of the way, so a screen can go on once the bar is full.
 */
public class PurchaseProgressView extends View {

    /** Told each progress value the bar passes through. */
    public interface Callback {
        void onProgressChanged(float progress);
    }

    private static final long FILL_DURATION_MS = 600L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;
    @Nullable
    private Callback callback;
    @Nullable
    private ValueAnimator animator;

    public PurchaseProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.palette_blue));
    }

    public float getProgress() {
        return progress;
    }

    /** Fills the bar to {@code target}, reporting each step to the callback. */
    public void setProgress(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(FILL_DURATION_MS);
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
            if (callback != null) {
                callback.onProgressChanged(progress);
            }
        });
        animator.start();
    }

    public void setCallback(@Nullable Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth() * progress, getHeight(), paint);
    }
}
