// R8-renamed name of androidx.compose.ui.text.style.TextAlign, as the decompiled Java calls it.
// TextAlign is a value class over an int; its Companion getters and box-impl have JVM names that
// Java cannot call, so these hand on to them.
package w1

import androidx.compose.ui.text.style.TextAlign

/**
 * The private constructor means no instance is ever made, so Java uses only the static members
 * that the companion exposes.
 */
class i_2 private constructor() {

    /** TextAlign.Companion's values, as ints. */
    class a_2 internal constructor() {
        /** TextAlign.Center. */
        @JvmName("a")
        fun a(): TextAlign = TextAlign.Center
    }

    companion object {
        /** TextAlign.Companion. */
        @JvmField
        val b = a_2()

        /** Boxes a TextAlign int (box-impl) for the calls that take TextAlign?. */
        @JvmStatic
        @JvmName("g")
        fun g(align: TextAlign): TextAlign? = align
    }
}
