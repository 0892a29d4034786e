/*
 * Compose content for a lazy list item that emits a single Spacer, with its modifier built through
 * a0_2.m from the default screen edge margin dimension. invoke turns the generic three-argument
 * call into renderItem, unboxing the changed flags and returning Unit.
 */
package app.talmelio.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.server.auditor.ssh.client.R;

import kotlin.Unit;

import androidx.compose.ui.Modifier;

import s.a0_2;
import androidx.compose.foundation.layout.SpacerKt;

import androidx.compose.foundation.lazy.LazyItemScope;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class EntitiesToShareItemLambda extends Lambda implements Function3 {
    public static final EntitiesToShareItemLambda instance = new EntitiesToShareItemLambda();

    EntitiesToShareItemLambda() {
        super(3);
    }

    public final void renderItem(LazyItemScope $this$item, Composer $composer, int $changed) {
        Intrinsics.checkNotNullParameter($this$item, "$this$item");
        // When the changed flags under mask 81 equal 16 and the composer allows skipping, the
        // earlier output is reused and nothing is emitted.
        if (($changed & 81) == 16) {
            if ($composer.getSkipping()) {
                $composer.skipToGroupEnd();
                return;
            }
        }
        // Trace start and trace end are guarded by the same check, so they stay paired.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(2028673324, $changed, -1, "com.server.auditor.ssh.client.fragments.ComposableSingletons$SetupTalmeLioEntitiesToShareScreenKt.lambda-1.<anonymous> (SetupTalmeLioEntitiesToShareScreen.kt:317)");
        }
        SpacerKt.Spacer(a0_2.m(Modifier.Companion, androidx.compose.ui.res.PrimitiveResources_androidKt.dimensionResource(R.dimen.default_screen_edge_margin, $composer, 6)), $composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3) {
        // Arguments of any other type fail here with ClassCastException.
        renderItem((LazyItemScope) p1, (Composer) p2, ((Number) p3).intValue());
        return Unit.INSTANCE;
    }
}
