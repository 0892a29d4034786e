/*
 * Cross-fades two views in place by setting their alpha and visibility on each frame of a platform
 * Animation, without touching its Transformation. The constructor fixes the views and a 200 ms
 * run. reverse swaps their roles and belongs before the start, so that every frame agrees on the
 * direction.
 */
package animations;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Cross-fades two buttons that share one place: the first fades out while the second fades in.
 * Reversed, the second gives way to the first. The button faded out is gone at the end.
 */
public class ButtonSwapAnimation extends Animation {

    private final View first;
    private final View second;
    private boolean reversed;

    public ButtonSwapAnimation(View first, View second) {
        this.first = first;
        this.second = second;
        setDuration(200);
    }

    public void reverse() {
        reversed = true;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        View fadingOut = reversed ? second : first;
        View fadingIn = reversed ? first : second;
        // The incoming view is made visible on every frame, so it shows even if it began GONE.
        fadingIn.setVisibility(View.VISIBLE);
        fadingIn.setAlpha(interpolatedTime);
        fadingOut.setAlpha(1f - interpolatedTime);
        // On the last frame the outgoing view is hidden and its alpha is reset to 1, so it is
        // opaque when shown again. At interpolatedTime 0.5 both views are half transparent.
        if (interpolatedTime >= 1f) {
            fadingOut.setVisibility(View.GONE);
            fadingOut.setAlpha(1f);
        }
    }
}
