/*
 * An ImageView whose startAnimation() runs an endless alpha pulse. The override of setVisibility
 * stops the pulse whenever the view is set to anything but VISIBLE.
 */
package com.server.auditor.ssh.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.appcompat.widget.AppCompatImageView;

/** An illustration that, once started, fades in and out until it is hidden or started again. */
public class LoopAnimationView extends AppCompatImageView {
    /**
     * One leg of the pulse: a full fade out and back takes 2400 ms.
     */
    private static final long PULSE_MILLIS = 1200L;

    public LoopAnimationView(Context context) {
        super(context);
    }

    public LoopAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        // Fades from fully opaque down to 40% alpha, and REVERSE brings it back up.
        AlphaAnimation pulse = new AlphaAnimation(1f, 0.4f);
        pulse.setDuration(PULSE_MILLIS);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        // Calling this again replaces the running animation, restarting the pulse at full opacity.
        startAnimation(pulse);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Both INVISIBLE and GONE clear the animation. Setting VISIBLE again does not restart it;
        // startAnimation() must be called again.
        if (visibility != VISIBLE) {
            clearAnimation();
        }
    }
}
