/*
 * Draws the standard drawer hamburger/arrow icon and, for a "critical" or "medium" severity, adds
 * a colored dot with a pulsing halo at fixed offsets. setSeverity picks the color shared by both
 * paints and requests a redraw. draw then paints the arrow, the dot and the halo. Two animators
 * run together as a set and feed the halo's radius and alpha, invalidating the drawable on every
 * frame.
 */
package com.server.auditor.ssh.client.widget

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.animation.LinearInterpolator
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.core.content.ContextCompat
import com.server.auditor.ssh.client.R

/**
 * Drawer arrow drawable that additionally draws a notification dot depending on the severity.
 */
class NotificationDotDrawable(
        context: Context
): DrawerArrowDrawable(context) {
    /**
     * Severity values that enable the dot; any other string draws only the arrow.
     */
    companion object {
        private const val CRITICAL = "critical"
        private const val MEDIUM = "medium"
    }
    private val dotOffsetX = context.resources.getDimensionPixelSize(R.dimen.drawer_notification_dot_x_offset)
    private val dotOffsetY = context.resources.getDimensionPixelSize(R.dimen.drawer_notification_dot_y_offset)
    private val dotSize = context.resources.getDimensionPixelSize(R.dimen.drawer_notification_dot_size)
    private val criticalColor = ContextCompat.getColor(context, R.color.palette_red)
    private val mediumColor = ContextCompat.getColor(context, R.color.palette_green)
    private val defaultColor = ContextCompat.getColor(context, android.R.color.transparent)

    /**
     * Paint for the solid dot; its alpha is recomputed from the drawer progress on every draw.
     */
    private val fadePaint = Paint().apply {
        isAntiAlias = true
    }
    private val pulsePaint = Paint().apply {
        isAntiAlias = true
    }

    private var pulseRadius = 0f
    /**
     * Grows from 0 to four times the dot size, then reverses once (REVERSE with one repeat) back
     * to 0.
     */
    private val radiusAnimator =
        ValueAnimator.ofFloat(0f, dotSize.toFloat() * 4).apply {
            repeatMode = ValueAnimator.REVERSE
            repeatCount = 1
            addUpdateListener { radiusUpdated(it) }
        }
    /**
     * Halo opacity rises to 0xCC and falls back in step with the radius.
     */
    private val alphaAnimator =
        ValueAnimator.ofInt(0, 0xCC).apply {
            repeatMode = ValueAnimator.REVERSE
            repeatCount = 1
            addUpdateListener { alphaUpdated(it) }
        }
    /**
     * The set's duration is applied to both child animators, so each direction takes 800 ms and a
     * full pulse takes 1600 ms.
     */
    private val animatorSet = AnimatorSet().apply {
        duration = 800
        interpolator = LinearInterpolator()
        playTogether(radiusAnimator, alphaAnimator)
    }

    private var severity = ""

    /**
     * Each animation frame stores its value and invalidates the drawable so draw repaints with it.
     */
    private fun alphaUpdated(valueAnimator: ValueAnimator) {
        pulsePaint.alpha = valueAnimator.animatedValue as Int
        invalidateSelf()
    }

    private fun radiusUpdated(valueAnimator: ValueAnimator) {
        pulseRadius = valueAnimator.animatedValue as Float
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // Both branches draw the same shapes; only the color chosen in updateColors tells them
        // apart.
        when (severity) {
            CRITICAL -> {
                drawDot(canvas)
                drawPulse(canvas)
            }
            MEDIUM -> {
                drawDot(canvas)
                drawPulse(canvas)
            }
            else -> { }
        }
    }

    private fun drawPulse(canvas: Canvas) {
        canvas.drawCircle(dotOffsetX.toFloat(), dotOffsetY.toFloat(), pulseRadius, pulsePaint)
    }

    private fun drawDot(canvas: Canvas) {
        // Fades the dot as the drawer opens, e.g. progress 0.5 gives 255 - 127.5 = 127.5, which
        // becomes 127.
        fadePaint.alpha = (0xFF - (0xFF * progress)).toInt()
        canvas.drawCircle(dotOffsetX.toFloat(), dotOffsetY.toFloat(), dotSize.toFloat(), fadePaint)
    }

    private fun updateColors() {
        val color = when (severity) {
            CRITICAL -> criticalColor
            MEDIUM -> mediumColor
            else -> defaultColor
        }
        // Paint color carries alpha, so this also resets the halo's alpha until the next animator
        // frame.
        fadePaint.color = color
        pulsePaint.color = color
    }

    fun setSeverity(severity: String) {
        this.severity = severity
        updateColors()
        invalidateSelf()
    }
}
