/*
 * A checkable ViewFlipper that shows its FRONT child when unchecked and its BACK child when
 * checked. When it animates, the flip runs through the show or hide animation. Both animations get
 * a provider of half the current width and a listener that switches the displayed child through
 * setDisplaySide. The two-argument setChecked either takes that animated path or switches the
 * child and state at once.
 */
package com.server.auditor.ssh.client.fragments.hostngroups

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.widget.Checkable
import android.widget.ImageView
import android.widget.ViewFlipper
import databinding.SwivelCheckBinding

private typealias HalfWidthProvider = () -> Float

class SwivelCheckView(
    context: Context,
    attrs: AttributeSet,
) : ViewFlipper(context, attrs), Checkable {

    /**
     * Computed on each call, so the value follows the width at that moment: a view 200 px wide
     * gives 100f.
     */
    private val halfWidthProvider: HalfWidthProvider = { width * 0.5f }

    private val sideListener = { side: DisplaySide ->
        setDisplaySide(side)
    }

    // The show animation flips to the checked side, the hide animation flips back.
    private val showAnimation = AnimationFactory.instance.createShowAnimation(halfWidthProvider, sideListener)
    private val hideAnimation = AnimationFactory.instance.createHideAnimation(halfWidthProvider, sideListener)

    private var checked: Boolean = false
    private val binding: SwivelCheckBinding = SwivelCheckBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The side's viewFlipperChildIndex picks the child, and the child is reassigned only when a
     * different one is shown.
     */
    private fun setDisplaySide(side: DisplaySide) {
        if (displayedChild != side.viewFlipperChildIndex) {
            displayedChild = side.viewFlipperChildIndex
        }
    }

    fun getImageView(): ImageView = binding.imageView

    override fun isChecked(): Boolean = checked

    override fun setChecked(checked: Boolean) {
        // Asking for the current state starts no animation.
        if (checked == this.checked) return
        if (checked) {
            this.checked = true
            startAnimation(showAnimation)
        } else {
            this.checked = false
            startAnimation(hideAnimation)
        }
    }

    fun setChecked(checked: Boolean, animate: Boolean = true) {
        if (animate) {
            setChecked(checked)
        } else {
            // Sets the child at once with no animation: BACK for checked, FRONT for unchecked.
            setDisplaySide(if (checked) DisplaySide.BACK else DisplaySide.FRONT)
            this.checked = checked
        }
    }

    override fun toggle() {
        setChecked(!checked)
    }
}
