package app.sharing.util

import android.app.Activity
import android.content.Context
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import com.server.auditor.ssh.client.R

/**
 * Colour and theme helpers of the activities and list screens: status-bar and text colours held
 * by theme attributes, and the app theme set before a window is built.
 */
object ResourceColors {

    @JvmStatic
    @ColorInt
    fun getColorFromAttr(context: Context, @AttrRes attr: Int): Int =
        ThemeColors.getColorFromAttr(context, attr)

    @JvmStatic
    @ColorInt
    fun getThemeColor(context: Context, @AttrRes attr: Int): Int =
        ThemeColors.getColorFromAttr(context, attr)

    @JvmStatic
    @ColorInt
    fun getColor(context: Context, @AttrRes attr: Int): Int =
        ThemeColors.getColorFromAttr(context, attr)

    @JvmStatic
    @ColorInt
    fun getAttrColor(context: Context, @AttrRes attr: Int): Int =
        ThemeColors.getColorFromAttr(context, attr)

    @JvmStatic
    @ColorInt
    fun resolveColor(context: Context, @AttrRes attr: Int): Int =
        ThemeColors.getColorFromAttr(context, attr)

    @JvmStatic
    @ColorInt
    fun resolveAttrColor(context: Context, @AttrRes attr: Int): Int =
        ThemeColors.getColorFromAttr(context, attr)

    /**
     * Sets the app theme on [activity]; called before `super.onCreate` so the first inflated view
     * has it. The app has one theme, whatever theme index is stored.
     */
    @JvmStatic
    fun applyTheme(activity: Activity, @Suppress("UNUSED_PARAMETER") themeId: Int) {
        activity.setTheme(R.style.AppTheme)
    }
}
