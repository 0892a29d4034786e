// R8-renamed name of androidx.compose.ui.graphics.BlendMode, as the decompiled Java calls it.
// BlendMode is a value class over an int; its Companion getters have mangled JVM names.
package q0

import androidx.compose.ui.graphics.BlendMode

/**
 * Gives Java code a plain-named getter for BlendMode.SrcAtop, reached through the single a_2
 * instance held in the companion's b.
 */
class o1_2 private constructor() {

    /** BlendMode.Companion's modes, as ints. */
    class a_2 internal constructor() {
        /** BlendMode.SrcAtop. */
        @JvmName("y")
        fun y(): BlendMode = BlendMode.SrcAtop
    }

    companion object {
        /** BlendMode.Companion. */
        @JvmField
        val b = a_2()
    }
}
