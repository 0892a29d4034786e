/*
 * Draws a variable name as white text on a rounded, coloured rectangle whose size follows the
 * text. The setters change the two paints, and getIntrinsicWidth and getIntrinsicHeight measure
 * with the same text paint draw uses, so a size read before setTextSize or setTypeface reflects
 * the old paint. draw fills whatever bounds it was given and centres the text vertically in them.
 */
package com.server.auditor.ssh.client.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.TypedValue

/**
 * The bubble a snippet variable is shown as inside the script text: the variable's name on a
 * rounded background, sized to the name.
 */
class VariableDrawable(private val context: Context) : Drawable() {

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    /**
     * Six density-independent pixels, converted once at construction; used as the horizontal inset
     * and as the corner radius.
     */
    private val padding = dp(6f)
    private val rect = RectF()

    var variableName: String = ""

    fun setBackgroundColor(color: Int) {
        backgroundPaint.color = color
    }

    /** The text size in sp. */
    fun setTextSize(sizeSp: Int) {
        textPaint.textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, sizeSp.toFloat(), context.resources.displayMetrics
        )
    }

    fun setTypeface(typeface: Typeface) {
        textPaint.typeface = typeface
    }

    override fun getIntrinsicWidth(): Int = (textPaint.measureText(variableName) + 2 * padding).toInt()

    /**
     * Padding is added once here, not twice as in the width: a 30px text height with 18px padding
     * gives 48, and the centring in draw leaves 9px above and 9px below.
     */
    override fun getIntrinsicHeight(): Int = (textPaint.descent() - textPaint.ascent() + padding).toInt()

    override fun draw(canvas: Canvas) {
        rect.set(bounds)
        canvas.drawRoundRect(rect, padding, padding, backgroundPaint)
        // Ascent is negative, so subtracting the mean of descent and ascent puts the middle of the
        // glyph extent on the centre line of the bounds.
        val baseline = rect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2
        canvas.drawText(variableName, rect.left + padding, baseline, textPaint)
    }

    override fun setAlpha(alpha: Int) {
        backgroundPaint.alpha = alpha
        textPaint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        backgroundPaint.colorFilter = colorFilter
        textPaint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    private fun dp(value: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics)
}
