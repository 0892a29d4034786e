// R8-renamed name of androidx.compose.ui.graphics.Color, as the decompiled Java calls it. Color is
// a value class over a long; its box/unbox functions and Companion getters have JVM names that Java
// cannot call (box-impl, unbox-impl, getTransparent-0d7_KjU), so these hand on to them.
package q0

import androidx.compose.ui.graphics.Color

/**
 * Gives Java code plain names for Color members: a_2 returns the Transparent and White colors, and
 * the companion's b holds one a_2 instance.
 */
class c2_2 private constructor() {

    /** Color.Companion's colors, as packed longs. */
    class a_2 internal constructor() {
        /** Color.Transparent. */
        @JvmName("d")
        fun d(): Color = Color.Transparent

        /** Color.White. */
        @JvmName("f")
        fun f(): Color = Color.White
    }

    /**
     * g builds a Color from a long by reading it as the color's unsigned packed bits; u only casts
     * its argument to Color, so anything else makes the cast throw.
     */
    companion object {
        /** Color.Companion. */
        @JvmField
        val b = a_2()

        /** Boxes a packed color long into a Color object (Color.box-impl). */
        @JvmStatic
        fun g(value: Long): Any = Color(value.toULong())

        /** The packed long of a boxed Color (Color.unbox-impl). */
        @JvmStatic
        @JvmName("u")
        fun u(color: Any?): Color = color as Color
    }
}
