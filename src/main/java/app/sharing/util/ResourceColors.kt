package app.sharing.util

import android.app.Activity
import com.server.auditor.ssh.client.R

/** The app theme, set on an activity before its window is built. */
object ResourceColors {

    /**
     * Sets the app theme on [activity]; called before `super.onCreate` so the first inflated view
     * has it. The app has one theme, whatever theme index is stored.
     */
    @JvmStatic
    fun applyTheme(activity: Activity, @Suppress("UNUSED_PARAMETER") themeId: Int) {
        activity.setTheme(R.style.AppTheme)
    }
}
