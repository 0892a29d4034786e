/*
 * Zero-argument composable body that replays the stored content call. It invokes the captured
 * Function3 with the captured row scope and a change word rebuilt from the stored values, so the
 * content renders under the text style provided around it.
 */
package ui.buttons;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

final class ButtonLabelLambda extends Lambda implements Function2 {
    final Function3 content;
    final RowScope rowScope;
    final int changed;
    final int flags;

    ButtonLabelLambda(Function3 content, RowScope rowScope, int changed, int flags) {
        super(2);
        this.content = content;
        this.rowScope = rowScope;
        this.changed = changed;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        // Mask 11 covers bit 0 and the first slot's hint bits. A value of 2 means the call is not
        // forced and nothing changed, so the content call may be skipped.
        if ((changed & 11) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1963109670, changed, -1, "com.server.auditor.ssh.client.ui.theme.TermiusButton.<anonymous>.<anonymous>.<anonymous> (ComposeButton.kt:291)");
            }
            // Keeps bits 1-3 of the stored change word (the row scope slot) and moves bits 28-30
            // of flags down 24 places into bits 4-6. For example, flags containing 0x30000000
            // yields 0x30, which is 6 in the second slot.
            this.content.invoke(this.rowScope, composer, this.changed & 14 | ((this.flags >> 24) & 112));
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }
}
