/*
 * Three-argument composable body for the button row. It wraps the caller's content in
 * ProvideTextStyle, using the medium style from AppTypography. The style is derived from the theme
 * typography read through the composer. The content call itself is made by a ButtonLabelLambda,
 * which carries the content, the row scope, this call's change word and the outer flags.
 */
package ui.buttons;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ButtonContentLambda extends Lambda implements Function3 {
    final Function3 content;
    final int flags;

    ButtonContentLambda(Function3 content, int flags) {
        super(3);
        this.content = content;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object rowScope, Object composer, Object changed) {
        // Generic Function3 bridge: it unboxes the change word from its Number and returns Unit
        // after the typed overload has run.
        invoke((RowScope) rowScope, (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(RowScope rowScope, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter(rowScope, "$this$Button");
        // When the caller gave no hint for rowScope (bits 1-3 are zero), the composer compares it
        // and records 4 if it changed or 2 if it is the same.
        if ((changed & 14) == 0) {
            changed |= composer.changed(rowScope) ? 4 : 2;
        }
        // Mask 91 takes in bit 0 and two bits from each of the first two slots. The value 18 is 2
        // + (2 << 3), so both slots must read as unchanged, with no force bit, before skipping is
        // allowed.
        if ((changed & 91) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(509987575, changed, -1, "com.server.auditor.ssh.client.ui.theme.TermiusButton.<anonymous>.<anonymous> (ComposeButton.kt:288)");
            }
            // The flag value 48 is 6 << 3, which places 6 in the slot of the second argument, the
            // composableLambda. Key 1963109670 is the same key that ButtonLabelLambda uses for its
            // trace event.
            androidx.compose.material3.TextKt.ProvideTextStyle(AppTypography.INSTANCE.createMediumTextStyle(MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable)),
                    (kotlin.jvm.functions.Function2) ComposableLambdaKt.composableLambda(composer, 1963109670, true, new ButtonLabelLambda(this.content, rowScope, changed, this.flags)), composer, 48);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }
}
