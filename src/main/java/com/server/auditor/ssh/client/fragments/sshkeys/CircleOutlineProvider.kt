/*
 * Gives a view an oval outline that spans its measured width and height, so a square view gets a
 * circle.
 */
package com.server.auditor.ssh.client.fragments.sshkeys

import android.graphics.Outline
import android.graphics.Rect
import android.view.View
import android.view.ViewOutlineProvider

class CircleOutlineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setOval(Rect(0, 0, view.measuredWidth, view.measuredHeight))
    }
}
