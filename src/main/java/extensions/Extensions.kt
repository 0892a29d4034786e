/*
 * Small view helpers: rounded and oval clipping, null-free text reading, a hook that makes a
 * `when` exhaustive, and a timed pager scroll. The outline helpers install a provider that reads
 * the view's size each time the outline is asked for, so they stay right after layout changes.
 * smoothScrollTo drives the ViewPager2 fake-drag API from a ValueAnimator. The drag begins when
 * the animation starts, and each frame drags by the pixels moved since the last frame. At the end
 * the drag is released and the pager snaps to the target page if it fell short.
 */
package extensions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.EditText
import androidx.viewpager2.widget.ViewPager2

/** Makes a `when` used as a statement exhaustive: the compiler then demands every branch. */
val <T> T.exhaustive: T
    get() = this

/** Clips the view to a rounded rectangle with the given corner radius in pixels. */
fun View.setRoundedOutline(cornerRadius: Float) {
    // Width and height are read inside getOutline rather than captured now, so a view sized after
    // this call still gets the right outline.
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, cornerRadius)
        }
    }
    // Without this the outline would only shape shadows; with it, drawing is cut to the outline
    // too.
    clipToOutline = true
}

/** Clips the view to the oval (a circle for a square view) that fills it. */
fun View.setCircleOutline() {
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setOval(0, 0, view.width, view.height)
        }
    }
    clipToOutline = true
}

/** The field's text as a String, empty when there is none. */
fun EditText.textOf(): String = text?.toString() ?: ""

/**
 * Scrolls the pager to the page at [position] over [durationMs] by a fake drag, so the move is
 * animated at that speed rather than the pager's own.
 */
fun ViewPager2.smoothScrollTo(position: Int, durationMs: Long) {
    val pageSize = if (orientation == ViewPager2.ORIENTATION_HORIZONTAL) width else height
    // The distance is signed: from page 1 to page 3 on a 1080-pixel-wide horizontal pager it is
    // 2160, and going back gives a negative value.
    val distance = pageSize * (position - currentItem)
    // When there is nothing to animate, or a fake drag already owns the pager, it jumps instead,
    // using the pager's own smooth scroll only when the page really changes.
    if (distance == 0 || isFakeDragging) {
        setCurrentItem(position, distance != 0)
        return
    }
    var dragged = 0
    ValueAnimator.ofInt(0, distance).apply {
        duration = durationMs
        addUpdateListener { animator ->
            val value = animator.animatedValue as Int
            if (isFakeDragging) {
                // A positive fakeDragBy offset moves toward the previous page, so the delta is
                // negated to move forward when the distance is positive.
                fakeDragBy(-(value - dragged).toFloat())
            }
            // Only the increment since the last frame is dragged: values 0, 700 and 2160 give
            // drags of -700 and -1460.
            dragged = value
        }
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                beginFakeDrag()
            }

            override fun onAnimationEnd(animation: Animator) {
                // The drag may not be active here, for example when beginFakeDrag did not start
                // one.
                if (isFakeDragging) {
                    endFakeDrag()
                }
                // An interrupted or short drag can leave the pager before the target; this settles
                // it without a second animation.
                if (currentItem != position) {
                    setCurrentItem(position, false)
                }
            }
        })
        start()
    }
}
