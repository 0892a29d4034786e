/*
 * Holds two parallel five-entry avatar palettes in one shared companion: parsed ARGB colour values
 * and placeholder drawable ids, matched by position.
 */
package com.server.auditor.ssh.client.widget

import android.graphics.Color
import com.server.auditor.ssh.client.R

/**
 * The palette of team members' avatars: a member without a picture gets the colour (or the
 * placeholder image) at the index picked from its id.
 */
class TeamOnlineWidget {

    companion object {
        val avatarColors: List<Int> = listOf(
            Color.parseColor("#E5534B"),
            Color.parseColor("#F0A030"),
            Color.parseColor("#3FB950"),
            Color.parseColor("#388BFD"),
            Color.parseColor("#A371F7")
        )

        val avatarResources: List<Int> = listOf(
            R.drawable.avatar_placeholder_1,
            R.drawable.avatar_placeholder_2,
            R.drawable.avatar_placeholder_3,
            R.drawable.avatar_placeholder_4,
            R.drawable.avatar_placeholder_5
        )

        /**
         * Returns the placeholder drawable ids, in avatarResources order, as a new IntArray on
         * each call; the values are drawable resource ids, not entries of avatarColors.
         */
        fun getColorResources(): IntArray = avatarResources.toIntArray()
    }
}
