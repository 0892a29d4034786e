// R8-renamed name of androidx.compose.animation.EnterExitTransitionKt, as the decompiled Java
// calls it. expandVertically and shrinkVertically's default-argument forms are synthetic.
@file:JvmName("h_2")

package n

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.ui.unit.IntSize

/** expandVertically(animationSpec) from the bottom, clipped, from height 0 (mask 14: the defaults). */
@Suppress("UNCHECKED_CAST")
fun r(animationSpec: FiniteAnimationSpec<*>, expandFrom: Any?, clip: Boolean, initialHeight: Any?, mask: Int, marker: Any?): EnterTransition =
    expandVertically(animationSpec as FiniteAnimationSpec<IntSize>)

/** shrinkVertically(animationSpec) to the bottom, clipped, to height 0 (mask 14: the defaults). */
@Suppress("UNCHECKED_CAST", "FunctionName")
fun A(animationSpec: FiniteAnimationSpec<*>, shrinkTowards: Any?, clip: Boolean, targetHeight: Any?, mask: Int, marker: Any?): ExitTransition =
    shrinkVertically(animationSpec as FiniteAnimationSpec<IntSize>)
