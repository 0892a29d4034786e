/*
 * Replaces a range of text with the same text drawn over a rounded background, widened by a
 * quarter of the text size on each side. getSize reports that widened width to the layout, and
 * draw lays the fill, then the outline drawable, then the text into the same box.
 */
package com.server.auditor.ssh.client.widget.textview

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.style.ReplacementSpan
import kotlin.math.roundToInt

/**
 * Marks one variable in a snippet's text and draws a rounded background behind it: the fill colour
 * when one is set, and the outline [drawable] of a variable still to be filled. A variable is drawn
 * on one line, so [drawableLeft], [drawableMid] and [drawableRight] (the pieces for one that wraps)
 * are only kept.
 */
class TextRoundedBgAnnotation(val variableName: String) : ReplacementSpan() {
    var backgroundColor: Int? = null
    var drawable: Drawable? = null
    var drawableLeft: Drawable? = null
    var drawableMid: Drawable? = null
    var drawableRight: Drawable? = null

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        // Fills in the paint's own font metrics, so the span keeps the line height the plain text
        // would have.
        fm?.let { paint.getFontMetricsInt(it) }
        // With a 40px text size the padding is 10, so text measuring 80 takes 100.
        return (paint.measureText(text, start, end) + 2 * padding(paint)).roundToInt()
    }

    override fun draw(
        canvas: Canvas, text: CharSequence, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint,
    ) {
        val width = paint.measureText(text, start, end) + 2 * padding(paint)
        val bounds = RectF(x, top.toFloat(), x + width, bottom.toFloat())
        backgroundColor?.let { color ->
            val textColor = paint.color
            paint.color = color
            canvas.drawRoundRect(bounds, padding(paint), padding(paint), paint)
            // Puts back the text colour, which drawText below relies on.
            paint.color = textColor
        }
        drawable?.let {
            it.setBounds(bounds.left.toInt(), top, bounds.right.toInt(), bottom)
            it.draw(canvas)
        }
        canvas.drawText(text, start, end, x + padding(paint), y.toFloat(), paint)
    }

    private fun padding(paint: Paint): Float = paint.textSize / 4
}
