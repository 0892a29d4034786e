/*
 * Derives all four colours from the two terminal colours alone, each a fixed fraction of the way
 * from background to foreground, so the card fits a light or a dark terminal alike.
 */
package ai.terminal

import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils

/**
 * The AI assistant card's colours, taken from the terminal's background and foreground so the
 * card matches the session it opens over.
 */
class ColorScheme private constructor(
    @ColorInt val cardColor: Int,
    @ColorInt val primaryColor: Int,
    @ColorInt val secondaryColor: Int,
    @ColorInt val placeholderColor: Int,
) {
    /**
     * blendARGB mixes each channel, alpha included, as background×(1−ratio)+foreground×ratio and
     * truncates to an int; with a black background and white foreground the card channel is
     * 0.08×255=20.4, so 20, and the placeholder's is 127.5, so 127.
     */
    companion object {
        /**
         * The card is the background moved a little toward the foreground; the active stroke
         * (primary) a bit further, the passive one (secondary) further still; the placeholder is
         * the foreground at half strength.
         */
        fun create(@ColorInt backgroundColor: Int, @ColorInt foregroundColor: Int): ColorScheme = ColorScheme(
            cardColor = ColorUtils.blendARGB(backgroundColor, foregroundColor, 0.08f),
            primaryColor = ColorUtils.blendARGB(backgroundColor, foregroundColor, 0.2f),
            secondaryColor = ColorUtils.blendARGB(backgroundColor, foregroundColor, 0.35f),
            placeholderColor = ColorUtils.blendARGB(backgroundColor, foregroundColor, 0.5f),
        )
    }
}
