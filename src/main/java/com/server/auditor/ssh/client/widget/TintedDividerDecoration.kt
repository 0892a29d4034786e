/*
 * Draws a tintable horizontal divider under each visible RecyclerView row, inset equally from both
 * padded edges and optionally drawn at a fixed height instead of the drawable's own.
 */
package com.server.auditor.ssh.client.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

class TintedDividerDecoration(
    context: Context,
    private val heightOverride: Int? = null,
    private val horizontalInset: Int = 0
) :
    DividerItemDecoration(context, VERTICAL) {

    /**
     * Shared by onDraw and setTint; stays null when the theme has no divider, and then nothing is
     * drawn.
     */
    private val divider: Drawable? = drawable

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // With paddingLeft 0, width 400 and horizontalInset 16, the divider spans x 16 to 384.
        val left = parent.paddingLeft + horizontalInset
        val right = parent.width - parent.paddingRight - horizontalInset

        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams

            divider?.let {
                val top = child.bottom + params.bottomMargin
                // heightOverride only changes what is drawn; the gap the base class reserves below
                // each row still comes from the drawable's intrinsic height.
                val bottom = top + (heightOverride ?: it.intrinsicHeight)
                it.setBounds(left, top, right, bottom)
                it.draw(c)
            }
        }
    }

    fun setTint(color: Int) {
        divider?.setTint(color)
        divider?.invalidateSelf()
    }
}
