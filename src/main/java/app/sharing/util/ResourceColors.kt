/*
 * Maps a stored theme index to a style and applies it to an activity.
 */
package app.sharing.util

import android.app.Activity
import com.server.auditor.ssh.client.R

/** The app theme, set on an activity before its window is built. */
object ResourceColors {

    /** The theme of each name in R.array.theme_names, in its order. */
    private val THEMES = intArrayOf(R.style.AppTheme, R.style.AppTheme_Dark)

    /**
     * Sets the theme of the stored index [themeId] on [activity]; called before `super.onCreate`
     * so the first inflated view has it.
     */
    @JvmStatic
    fun applyTheme(activity: Activity, themeId: Int) {
        // Index 0 gives AppTheme and 1 gives AppTheme_Dark; any other index throws
        // ArrayIndexOutOfBoundsException.
        activity.setTheme(THEMES[themeId])
    }
}
