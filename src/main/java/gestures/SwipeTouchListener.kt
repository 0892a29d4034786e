/*
 * Every touch event goes to a GestureDetector, whose fling callback calls the overridable onSwipe;
 * onTouch always returns false, so the touch still reaches the view.
 */
package gestures

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

/**
 * Touch listener that reports a fling as a swipe through [onSwipe]. It never consumes the touch,
 * so the view it is set on still scrolls.
 */
open class SwipeTouchListener(context: Context) : View.OnTouchListener {

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Returning true from onDown lets the detector keep tracking the gesture until it can
        // recognize a fling.
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // Any fling counts as a swipe, whatever its direction or speed; onSwipe receives no
            // velocities.
            onSwipe()
            return false
        }
    })

    open fun onSwipe() {
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        detector.onTouchEvent(event)
        return false
    }
}
