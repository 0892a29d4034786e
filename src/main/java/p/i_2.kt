// R8-renamed name of androidx.compose.foundation.ClickableKt, as the decompiled Java calls it.
// Modifier.clickable(interactionSource, indication, ...)'s default-argument form is synthetic.
@file:JvmName("i_2")

package p

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

/**
 * Modifier.clickable(interactionSource, indication, enabled, onClickLabel, role, onClick); mask
 * bits 4, 8 and 16 give enabled (true), onClickLabel and role (null) their defaults.
 */
fun c(
    modifier: Modifier, interactionSource: MutableInteractionSource?, indication: Indication?, enabled: Boolean,
    onClickLabel: String?, role: Any?, onClick: () -> Unit, mask: Int, marker: Any?
): Modifier = modifier.clickable(
    interactionSource, indication,
    if (mask and 4 != 0) true else enabled,
    if (mask and 8 != 0) null else onClickLabel,
    if (mask and 16 != 0) null else role as Role?,
    onClick
)
