/*
 * Compose content for a button row that shows the do it later label. It resolves that string
 * resource and passes it to y_2.b, with every other argument left at zero, null or false. invoke
 * turns the generic three-argument call into renderButton and returns Unit.
 */
package app.talmelio.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import androidx.compose.material3.y_2;

import com.server.auditor.ssh.client.R;

import androidx.compose.ui.res.StringResources_androidKt;

import kotlin.Unit;

import androidx.compose.foundation.layout.RowScope;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class OnboardingButtonLambda extends Lambda implements Function3 {
    public static final OnboardingButtonLambda instance = new OnboardingButtonLambda();

    OnboardingButtonLambda() {
        super(3);
    }

    public final void renderButton(RowScope $this$TransparentTermiusButton, Composer $composer, int $changed) {
        Intrinsics.checkNotNullParameter($this$TransparentTermiusButton, "$this$TransparentTermiusButton");
        // When the masked changed flags equal 16 and skipping is allowed, the earlier output is
        // kept and the label is not resolved again.
        if (($changed & 81) == 16) {
            if ($composer.getSkipping()) {
                $composer.skipToGroupEnd();
                return;
            }
        }
        if (ComposerKt.isTraceInProgress()) {
            // This key matches the one that OnboardingComposables uses to register this lambda.
            ComposerKt.traceEventStart(1844620794, $changed, -1, "com.server.auditor.ssh.client.fragments.ComposableSingletons$SetupTalmeLioOnboardingScreenKt.lambda-1.<anonymous> (SetupTalmeLioOnboardingScreen.kt:310)");
        }
        y_2.b(StringResources_androidKt.stringResource(R.string.do_it_later_btn_label, $composer, 6), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 0, 0, 131070);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3) {
        renderButton((RowScope) p1, (Composer) p2, ((Number) p3).intValue());
        return Unit.INSTANCE;
    }
}
