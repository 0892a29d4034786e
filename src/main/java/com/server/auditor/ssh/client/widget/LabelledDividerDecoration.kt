/*
 * Draws a horizontal divider under each visible RecyclerView row, indented on the left to line up
 * with the row's label, with a tint that can be changed at runtime. onDraw reuses the drawable
 * held by the base DividerItemDecoration, and setTint recolours that same instance.
 */
package com.server.auditor.ssh.client.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.server.auditor.ssh.client.R

class LabelledDividerDecoration(context: Context) : DividerItemDecoration(context, VERTICAL) {

    companion object

    /**
     * Read once from the base class and shared by onDraw and setTint; if the theme has no divider
     * it stays null and nothing is drawn.
     */
    private val divider: Drawable? = drawable

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight

        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            // Rows without a label view give null, so their divider falls back to the full padded
            // width.
            val textView: TextView? = child.findViewById(R.id.label)

            val params = child.layoutParams as RecyclerView.LayoutParams

            divider?.let {
                // Example: child.bottom 200 and bottomMargin 8 give top 208, and a 1px drawable
                // gives bottom 209.
                val top = child.bottom + params.bottomMargin
                val bottom = top + it.intrinsicHeight
                // Divider starts where the item's label starts
                val left = left + (textView?.x?.toInt() ?: 0)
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
