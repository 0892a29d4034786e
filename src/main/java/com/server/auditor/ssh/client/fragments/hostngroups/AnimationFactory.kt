/*
 * Builds the half-turn animations that swap a check view between its two faces, and shares one
 * instance through the companion. On each frame it reports the face to show through onSide. It
 * then writes the camera's Y rotation into the frame's matrix and shifts the matrix so the turn
 * pivots about halfWidth.
 */
package com.server.auditor.ssh.client.fragments.hostngroups

import android.graphics.Camera
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * The swivel of a SwivelCheckView: a half turn about the vertical axis through the view's centre.
 * At the quarter turn, when the view is seen edge-on, the listener is told to switch faces; the
 * second half is drawn mirrored back so the new face is not shown reversed.
 */
class AnimationFactory private constructor() {

    /** Turns to the check mark. */
    fun createShowAnimation(
        halfWidth: () -> Float,
        onSide: (DisplaySide) -> Unit,
    ): Animation = SwivelAnimation(halfWidth, DisplaySide.FRONT, DisplaySide.BACK, onSide)

    /** Turns back to the icon. */
    fun createHideAnimation(
        halfWidth: () -> Float,
        onSide: (DisplaySide) -> Unit,
    ): Animation = SwivelAnimation(halfWidth, DisplaySide.BACK, DisplaySide.FRONT, onSide)

    private class SwivelAnimation(
        private val halfWidth: () -> Float,
        private val from: DisplaySide,
        private val to: DisplaySide,
        private val onSide: (DisplaySide) -> Unit,
    ) : Animation() {

        private val camera = Camera()

        init {
            duration = DURATION_MS
            interpolator = AccelerateDecelerateInterpolator()
        }

        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            val firstHalf = interpolatedTime < 0.5f
            onSide(if (firstHalf) from else to)
            // The first half turns from 0 to 90 degrees; the second half runs from -90 back to 0,
            // so the new face ends flat and unmirrored. At 0.25 the angle is 45; at 0.75 it is 135
            // minus 180, or -45.
            val degrees = if (firstHalf) 180f * interpolatedTime else 180f * interpolatedTime - 180f
            // Read on every frame, so a width that changes after the animation is made is still
            // used.
            val centerX = halfWidth()
            val matrix = t.matrix
            camera.save()
            camera.rotateY(degrees)
            camera.getMatrix(matrix)
            camera.restore()
            matrix.preTranslate(-centerX, 0f)
            matrix.postTranslate(centerX, 0f)
        }
    }

    companion object {
        private const val DURATION_MS = 300L

        val instance: AnimationFactory = AnimationFactory()
    }
}
