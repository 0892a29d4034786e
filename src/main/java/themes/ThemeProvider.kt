/*
 * Builds terminal colour sets from colour resources. themeFor picks light or dark from a scheme
 * id, and each Theme exposes its background, cursor and foreground colours.
 */
package themes

import android.content.Context
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.server.auditor.ssh.client.R

/** The terminal colour themes, looked up by the colour scheme id a session's settings name. */
class ThemeProvider private constructor(private val context: Context) {

    /** The colours a terminal draws with. */
    class Theme(
        @ColorInt private val background: Int,
        @ColorInt private val foreground: Int,
        @ColorInt private val boldForeground: Int,
        @ColorInt private val cursor: Int,
    ) {
        /**
         * A bold foreground has its own colour, so bold text can stand out from plain text.
         */
        @ColorInt
        fun foregroundColor(bold: Boolean): Int = if (bold) boldForeground else foreground

        @ColorInt
        fun backgroundColor(): Int = background

        @ColorInt
        fun cursorColor(): Int = cursor
    }

    /** The light theme for its id ("light", any case); every other id gets the dark one. */
    fun themeFor(id: String?): Theme = if (LIGHT.equals(id, ignoreCase = true)) {
        // equals with ignoreCase matches "Light" and "LIGHT". A null, empty or unknown id fails
        // the test and falls to the dark branch.
        Theme(color(R.color.terminal_light_background), color(R.color.terminal_light_foreground),
            color(R.color.terminal_light_bold_foreground), color(R.color.terminal_light_cursor))
    } else {
        Theme(color(R.color.terminal_dark_background), color(R.color.terminal_dark_foreground),
            color(R.color.terminal_dark_bold_foreground), color(R.color.terminal_dark_cursor))
    }

    /**
     * ContextCompat.getColor resolves each resource against the stored application context.
     */
    private fun color(id: Int): Int = ContextCompat.getColor(context, id)

    companion object {
        const val DARK = "dark"
        const val LIGHT = "light"

        // Stores the application context, so a provider made from an Activity does not keep that
        // Activity alive.
        @JvmStatic
        fun from(context: Context): ThemeProvider = ThemeProvider(context.applicationContext)
    }
}
