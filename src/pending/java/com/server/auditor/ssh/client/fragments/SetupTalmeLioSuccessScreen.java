package com.server.auditor.ssh.client.fragments;

import a0.f2_2;
import a0.h1_2;
import a0.k2_2;
import a0.n1_2;
import a0.p1_2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.OnBackPressedDispatcherKt;
import androidx.compose.material3.DividerKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.ui.draw.DrawModifierKt;
import androidx.compose.ui.graphics.GraphicsLayerModifierKt;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.platform.ViewConfiguration;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.navigation.NavArgsLazy;

import com.airbnb.lottie.LottieComposition;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.SetupTalmeLioShareEntitiesSectionType;
import com.server.auditor.ssh.client.viewmodels.SetupTeamVaultSuccessViewModel;

import d1.w_2;

import databinding.SetupTeamVaultSuccessBinding;

import kotlin.text.StringsKt;

import app.sharing.util.ComposeExtensionsKt;

import factories.SetupTeamVaultSuccessViewModelFactory;

import insets.InsetsListener;

import kotlin.LazyThreadSafetyMode;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import l1.g0_2;

import moxy.MvpAppCompatFragment;

import p.e_2;
import p.k0_2;
import p.l0_2;

import q0.c2_2;
import q0.o1_2;
import q0.s1_2;

import s.a0_2;
import s.d0_2;
import s.x_2;
import s.z_2;

import screens.SetupTeamVaultSuccessScreenArgs;
import app.talmelio.ui.SuccessComposables;

import theme.AppButtonKt;
import theme.AppTypography;

import ui.AppThemeKt;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import x1.d_2;
import x1.q_2;

/**
 * Fragment shown after a team vault is set up. It renders a Compose success screen and can only be
 * left through the footer button, which finishes the host activity with a result code.
 */
public final class SetupTalmeLioSuccessScreen extends MvpAppCompatFragment {
    private SetupTeamVaultSuccessBinding binding;
    private OnBackPressedCallback onBackPressedCallback;
    /**
     * Navigation arguments are read lazily from the fragment's arguments Bundle. Reading them
     * before arguments are set throws from ArgumentsProducer.
     */
    private final NavArgsLazy args = new NavArgsLazy(Reflection.getOrCreateKotlinClass(SetupTeamVaultSuccessScreenArgs.class),
            new ArgumentsProducer(this));
    private final kotlin.Lazy viewModel;

    public SetupTalmeLioSuccessScreen() {
        final class ViewModelFactoryProducer extends Lambda implements kotlin.jvm.functions.Function0 {
            ViewModelFactoryProducer() {
                super(0);
            }

            @Override
            public final ViewModelProvider.Factory invoke() {
                // The view model factory is built from the navigation arguments. Those arguments
                // must already be present when the view model is first requested.
                int invitedCount = getArgs().getInvitedCount();
                SetupTalmeLioShareEntitiesSectionType[] sharedEntities = getArgs().getSharedEntities();
                // The array of shared entity sections is turned into a List so the factory can
                // take it. Order is kept, so sections render in the order they were passed.
                List list = kotlin.collections.ArraysKt.toList(sharedEntities);
                return new SetupTeamVaultSuccessViewModelFactory(invitedCount, list);
            }
        }
        ViewModelFactoryProducer factoryProducer = new ViewModelFactoryProducer();
        FragmentProducer fragmentProducer = new FragmentProducer(this);
        // The store owner lazy uses no thread synchronization. It is meant to be resolved on the
        // main thread only.
        kotlin.Lazy ownerLazy = kotlin.LazyKt.lazy(LazyThreadSafetyMode.NONE, new ViewModelStoreOwnerProducer(fragmentProducer));
        // The view model is scoped to this fragment's own ViewModelStore. It survives
        // configuration changes but not removal of the fragment.
        viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(SetupTeamVaultSuccessViewModel.class),
                new ViewModelStoreProducer(ownerLazy), new CreationExtrasProducer(null, ownerLazy), factoryProducer);
    }

    /**
     * Sets the activity result before finishing so the caller receives the code. Calling finish
     * first would risk the result not being delivered.
     */
    private final void finishWithResult(int resultCode) {
        Activity activity = requireActivity();
        activity.setResult(resultCode);
        activity.finish();
    }

    /**
     * Secondary-colored body text, centered, with a 21sp line height. The changed bit mask carries
     * the stability of text (low bits) and modifier (next bits), so recomposition can be skipped
     * when neither changed.
     */
    private final void DescriptionText(String text, l0.g_2 modifier, a0.k_2 parentComposer, int changed) {
        int dirty = changed;
        a0.k_2 composer = parentComposer.i(-634469823);
        // Bits 0xe of changed describe text. When the caller gave no info, composer.O compares it
        // with the previous value: 4 means changed, 2 means same.
        if ((changed & 0xe) == 0) {
            dirty = (composer.O(text) ? 4 : 2) | changed;
        }
        // Bits 0x70 describe modifier: 32 means changed, 16 means same.
        int dirtyFlags = (changed & 0x70) == 0 ? dirty | (composer.O(modifier) ? 32 : 16) : dirty;
        // 0x5b masks both parameter fields plus the force bit. The value 18 (2|16) means both are
        // unchanged, so the previous output is reused.
        if ((dirtyFlags & 0x5b) == 18 && composer.j()) {
            composer.G();
        } else {
            if (a0.m_2.M()) {
                a0.m_2.X(-634469823, dirtyFlags, -1,
                        "com.server.auditor.ssh.client.fragments.SetupTalmeLioSuccessScreen.DescriptionText (SetupTalmeLioSuccessScreen.kt:282)");
            }
            long textColor = ComposeExtensionsKt.colorAttribute(android.R.attr.textColorSecondary, composer, 6);
            g0_2 textStyle = AppTypography.INSTANCE.createBookTextStyle(MaterialTheme.a.c(composer, MaterialTheme.b));
            long lineHeight = q_2.g(21);
            // Only the text and modifier bits of the dirty mask are forwarded to the Text call.
            TextKt.b(text, modifier, textColor, 0L, null, null, null, 0L, null, w1.i_2.g(w1.i_2.b.a()), lineHeight, 0,
                    false, 0, 0, null, textStyle, composer, dirtyFlags & 0xe | dirtyFlags & 0x70, 6, 63992);
            if (a0.m_2.M()) {
                a0.m_2.W();
            }
        }
        // The restart scope lets this function recompose on its own. The lambda re-invokes it with
        // the same arguments and the force bit (changed | 1) set.
        n1_2 scope = composer.l();
        if (scope != null) {
            final class DescriptionTextRestart extends Lambda implements kotlin.jvm.functions.Function2 {
                DescriptionTextRestart() {
                    super(2);
                }

                public final void recompose(a0.k_2 restartComposer, int force) {
                    DescriptionText(text, modifier, restartComposer, h1_2.a(changed | 1));
                }

                @Override
                public Object invoke(Object first, Object second) {
                    recompose((a0.k_2) first, ((Number) second).intValue());
                    return kotlin.Unit.INSTANCE;
                }
            }
            scope.a(new DescriptionTextRestart());
        }
    }

    /**
     * Full-width footer: a divider, an edge-margin spacer, the finish button, then another spacer.
     * It is never skipped, since it has no parameters to compare.
     */
    private final void Footer(a0.k_2 parentComposer, int changed) {
        a0.k_2 composer = parentComposer.i(-772914361);
        if (a0.m_2.M()) {
            a0.m_2.X(-772914361, changed, -1,
                    "com.server.auditor.ssh.client.fragments.SetupTalmeLioSuccessScreen.Footer (SetupTalmeLioSuccessScreen.kt:385)");
        }
        l0.g_2.a_2 companion = l0.g_2.p_3;
        l0.g_2 columnModifier = e_2.d(a0_2.l(companion, 0.0F, 1, null),
                ComposeExtensionsKt.colorAttribute(R.attr.termius_background_foreground, composer, 6), null, 2, null);
        composer.v(-483455358);
        w_2 columnMeasurePolicy = s.e_2.a(s.a_2.a.e(), l0.b_2.a.g(), composer, 0);
        composer.v(-1323940314);
        d_2 density = (d_2) composer.x(CompositionLocalsKt.c());
        x1.o_2 layoutDirection = (x1.o_2) composer.x(CompositionLocalsKt.f());
        ViewConfiguration viewConfiguration = (ViewConfiguration) composer.x(CompositionLocalsKt.h());
        ComposeUiNode.Companion nodeCompanion = ComposeUiNode.h;
        kotlin.jvm.functions.Function0 nodeFactory = nodeCompanion.a();
        kotlin.jvm.functions.Function3 columnContent = d1.o_2.a(columnModifier);
        // A layout node can only be emitted into a composer whose applier is the UI node applier.
        // Otherwise the helper reports an invalid applier.
        if (!(composer.k() instanceof a0.e_2)) {
            a0.h_2.b();
        }
        composer.C();
        // On first composition the column node is created. On later passes the existing node is
        // reused and only its properties are updated below.
        if (composer.g()) {
            composer.F(nodeFactory);
        } else {
            composer.o();
        }
        composer.D();
        a0.k_2 columnUpdater = k2_2.a(composer);
        k2_2.b(columnUpdater, columnMeasurePolicy, nodeCompanion.d());
        k2_2.b(columnUpdater, density, nodeCompanion.b());
        k2_2.b(columnUpdater, layoutDirection, nodeCompanion.c());
        k2_2.b(columnUpdater, viewConfiguration, nodeCompanion.f());
        // Each start call must be matched by its end call in reverse order. The M/q/M/M sequence
        // after the content closes the groups opened above.
        composer.d();
        columnContent.invoke(p1_2.a(p1_2.b(composer)), composer, 0);
        composer.v(2058660585);
        s.g_2 columnScope = s.g_2.a;
        DividerKt.a(null, 0.0F, i1.b_2.a(R.color.colorDividerAlt, composer, 6), composer, 0, 3);
        d0_2.a(a0_2.m(companion, i1.f_2.a(R.dimen.default_screen_edge_margin, composer, 6)), composer, 0);
        final class FinishClickHandler extends Lambda implements kotlin.jvm.functions.Function0 {
            FinishClickHandler() {
                super(0);
            }

            @Override
            public Object invoke() {
                handleClick();
                return kotlin.Unit.INSTANCE;
            }

            public final void handleClick() {
                // 1000 is the result code handed to the calling activity when the user taps
                // finish.
                finishWithResult(1000);
            }
        }
        // The button spans the full width minus horizontal edge margins. 3072 marks the content
        // lambda as a stable parameter.
        AppButtonKt.AppButton(new FinishClickHandler(),
                a0_2.l(s.o_2.j(companion, i1.f_2.a(R.dimen.default_screen_edge_margin, composer, 6), 0.0F, 2, null),
                        0.0F, 1, null),
                false, SuccessComposables.INSTANCE.getFooterButtonContent(), composer, 3072, 4);
        d0_2.a(a0_2.m(companion, i1.f_2.a(R.dimen.default_screen_edge_margin, composer, 6)), composer, 0);
        composer.M();
        composer.q();
        composer.M();
        composer.M();
        if (a0.m_2.M()) {
            a0.m_2.W();
        }
        n1_2 scope = composer.l();
        if (scope != null) {
            final class FooterRestart extends Lambda implements kotlin.jvm.functions.Function2 {
                FooterRestart() {
                    super(2);
                }

                public final void recompose(a0.k_2 restartComposer, int force) {
                    Footer(restartComposer, h1_2.a(changed | 1));
                }

                @Override
                public Object invoke(Object first, Object second) {
                    recompose((a0.k_2) first, ((Number) second).intValue());
                    return kotlin.Unit.INSTANCE;
                }
            }
            scope.a(new FooterRestart());
        }
    }

    /**
     * Header with a confetti Lottie animation over a gradient checkmark, followed by the title.
     * Part of the title is painted with a blue-to-green gradient.
     */
    private final void Header(a0.k_2 parentComposer, int changed) {
        a0.k_2 composer = parentComposer.i(1691378233);
        // Header has no parameters, so it is skipped whenever the force bit is clear and the
        // composer allows skipping.
        if ((changed & 1) == 0 && composer.j()) {
            composer.G();
        } else {
            if (a0.m_2.M()) {
                a0.m_2.X(1691378233, changed, -1,
                        "com.server.auditor.ssh.client.fragments.SetupTalmeLioSuccessScreen.Header (SetupTalmeLioSuccessScreen.kt:219)");
            }
            // Loads the confetti composition from raw resources. Its value stays null until
            // loading finishes.
            z5.i_2 compositionResult = z5.m_2.s(z5.k_2.a_2.a(z5.k_2.a_2.b(R.raw.confetti)), null, null, null, null,
                    null, composer, 6, 62);
            // Plays the animation once: the 1022 default mask keeps the default single iteration.
            // It restarts only if this call leaves composition.
            z5.f_2 progress = z5.a_2.c(getLottieComposition(compositionResult), false, false, false, null, 0.0F, 0,
                    null, false, false, composer, 8, 1022);
            l0.g_2.a_2 companion = l0.g_2.p_3;
            l0.g_2 columnModifier = a0_2.l(companion, 0.0F, 1, null);
            composer.v(-483455358);
            s.a_2.k_2 verticalArrangement = s.a_2.a.e();
            l0.b_2.a_2 alignment = l0.b_2.a;
            w_2 columnMeasurePolicy = s.e_2.a(verticalArrangement, alignment.g(), composer, 0);
            composer.v(-1323940314);
            d_2 density = (d_2) composer.x(CompositionLocalsKt.c());
            x1.o_2 layoutDirection = (x1.o_2) composer.x(CompositionLocalsKt.f());
            ViewConfiguration viewConfiguration = (ViewConfiguration) composer.x(CompositionLocalsKt.h());
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.h;
            kotlin.jvm.functions.Function0 nodeFactory = nodeCompanion.a();
            kotlin.jvm.functions.Function3 columnContent = d1.o_2.a(columnModifier);
            if (!(composer.k() instanceof a0.e_2)) {
                a0.h_2.b();
            }
            composer.C();
            if (composer.g()) {
                composer.F(nodeFactory);
            } else {
                composer.o();
            }
            composer.D();
            a0.k_2 columnUpdater = k2_2.a(composer);
            k2_2.b(columnUpdater, columnMeasurePolicy, nodeCompanion.d());
            k2_2.b(columnUpdater, density, nodeCompanion.b());
            k2_2.b(columnUpdater, layoutDirection, nodeCompanion.c());
            k2_2.b(columnUpdater, viewConfiguration, nodeCompanion.f());
            composer.d();
            columnContent.invoke(p1_2.a(p1_2.b(composer)), composer, 0);
            composer.v(2058660585);
            s.f_2 columnScope = s.g_2.a;
            // 46dp top spacer before the animation box.
            d0_2.a(a0_2.m(companion, x1.g_2.j(46)), composer, 6);
            l0.b_2 boxAlignment = alignment.d();
            // The 124x120dp box is centered horizontally. The checkmark and the animation are
            // stacked centered inside it.
            l0.g_2 boxModifier = a0_2.p(columnScope.b(companion, alignment.e()), x1.g_2.j(124), x1.g_2.j(120));
            composer.v(733328855);
            w_2 boxMeasurePolicy = s.c_2.h(boxAlignment, false, composer, 6);
            composer.v(-1323940314);
            d_2 boxDensity = (d_2) composer.x(CompositionLocalsKt.c());
            x1.o_2 boxLayoutDirection = (x1.o_2) composer.x(CompositionLocalsKt.f());
            ViewConfiguration boxViewConfiguration = (ViewConfiguration) composer.x(CompositionLocalsKt.h());
            kotlin.jvm.functions.Function0 boxNodeFactory = nodeCompanion.a();
            kotlin.jvm.functions.Function3 boxContent = d1.o_2.a(boxModifier);
            if (!(composer.k() instanceof a0.e_2)) {
                a0.h_2.b();
            }
            composer.C();
            if (composer.g()) {
                composer.F(boxNodeFactory);
            } else {
                composer.o();
            }
            composer.D();
            a0.k_2 boxUpdater = k2_2.a(composer);
            k2_2.b(boxUpdater, boxMeasurePolicy, nodeCompanion.d());
            k2_2.b(boxUpdater, boxDensity, nodeCompanion.b());
            k2_2.b(boxUpdater, boxLayoutDirection, nodeCompanion.c());
            k2_2.b(boxUpdater, boxViewConfiguration, nodeCompanion.f());
            composer.d();
            boxContent.invoke(p1_2.a(p1_2.b(composer)), composer, 0);
            composer.v(2058660585);
            s.d_2 boxScope = s.d_2.a;
            p.w_2.b(i1.i_2.b(u0.c_2.j, R.drawable.ic_gradient_checkmark, composer, 56), null,
                    a0_2.o(companion, x1.g_2.j(72)), null, null, 0.0F, null, composer, 432, 120);
            LottieComposition composition = getLottieComposition(compositionResult);
            // The progress provider is remembered and rebuilt only when the progress state object
            // changes. Reading progress inside a lambda avoids recomposing Header on every
            // animation frame.
            composer.v(1157296644);
            boolean progressChanged = composer.O(progress);
            Object remembered = composer.w();
            if (progressChanged || remembered == a0.k_2.a.a()) {
                remembered = new ProgressProvider(progress);
                composer.p(remembered);
            }
            composer.M();
            kotlin.jvm.functions.Function0 progressProvider = (kotlin.jvm.functions.Function0) remembered;
            c2_2[] gradientColors = new c2_2[2];
            // The composition may still be null while loading; the animation then draws nothing,
            // while the checkmark stays visible.
            z5.e_2.a(composition, progressProvider, null, false, false, false, null, false, null, null, null, false,
                    null, null, composer, 8, 0, 16380);
            composer.M();
            composer.q();
            composer.M();
            composer.M();
            float spacerHeight = 20;
            d0_2.a(a0_2.m(companion, x1.g_2.j(spacerHeight)), composer, 6);
            s1_2.a_2 brushCompanion = s1_2.b;
            gradientColors[0] = c2_2.g(i1.b_2.a(R.color.palette_blue, composer, 6));
            gradientColors[1] = c2_2.g(i1.b_2.a(R.color.palette_green, composer, 6));
            // Linear gradient from palette blue to palette green. The default offsets span the
            // whole bounds of the styled text.
            s1_2 gradient = s1_2.a_2.b(brushCompanion, kotlin.collections.CollectionsKt.listOf(gradientColors), 0L, 0L, 0, 14, null);
            composer.v(-1835151955);
            l1.d_2.a_2 builder = new l1.d_2.a_2(0, 1, null);
            String title = i1.h_2.b(R.string.your_team_vault_has_been_configured, composer, 6);
            String highlight = i1.h_2.b(R.string.your_team_vault_has_been_configured_highlight_helper, composer, 6);
            builder.f(title);
            // Locates the highlight helper inside the localized title. If a translation lacks the
            // helper, the index is -1 and the span range starts negative.
            int highlightStart = StringsKt.indexOf(title, highlight, 0, false);
            // Only the brush is set in this span. The gradient covers exactly the highlight
            // characters, from highlightStart to highlightStart plus its length.
            builder.b(new l1.y_2(gradient, 0.0F, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null,
                    null, null, 131070, null), highlightStart, highlightStart + highlight.length());
            l1.d_2 annotatedTitle = builder.i();
            composer.M();
            g0_2 textStyle = AppTypography.INSTANCE.createBookTextStyle(MaterialTheme.a.c(composer, MaterialTheme.b));
            long fontSize = q_2.g(24);
            long lineHeight = q_2.g(36);
            q1.a0_2 fontWeight = q1.a0_2.b.a();
            int textAlign = w1.i_2.b.a();
            // Title is 24sp with a 36sp line height and centered alignment, and is itself centered
            // in the column.
            TextKt.c(annotatedTitle, columnScope.b(companion, alignment.e()), 0L, fontSize, null, fontWeight, null, 0L,
                    null, w1.i_2.g(textAlign), lineHeight, 0, false, 0, 0, null, null, textStyle, composer, 199680, 6,
                    129492);
            d0_2.a(a0_2.m(companion, x1.g_2.j(spacerHeight)), composer, 6);
            composer.M();
            composer.q();
            composer.M();
            composer.M();
            if (a0.m_2.M()) {
                a0.m_2.W();
            }
        }
        n1_2 scope = composer.l();
        if (scope != null) {
            final class HeaderRestart extends Lambda implements kotlin.jvm.functions.Function2 {
                HeaderRestart() {
                    super(2);
                }

                public final void recompose(a0.k_2 restartComposer, int force) {
                    Header(restartComposer, h1_2.a(changed | 1));
                }

                @Override
                public Object invoke(Object first, Object second) {
                    recompose((a0.k_2) first, ((Number) second).intValue());
                    return kotlin.Unit.INSTANCE;
                }
            }
            scope.a(new HeaderRestart());
        }
    }

    private static final LottieComposition getLottieComposition(z5.i_2 compositionResult) {
        return (LottieComposition) compositionResult.getValue();
    }

    private static final float getProgress(z5.f_2 progress) {
        return ((Number) progress.getValue()).floatValue();
    }

    private static SetupTeamVaultSuccessViewModel.UiState getUiStateValue(f2_2 state) {
        return (SetupTeamVaultSuccessViewModel.UiState) state.getValue();
    }

    /**
     * Screen body. It has a weighted, vertically scrollable column holding the header, the
     * state-specific description and the sections, plus a fixed footer below it. Because of the
     * weight of 1, the footer stays pinned while the content scrolls.
     */
    private final void ScreenContent(SetupTeamVaultSuccessViewModel.UiState state, a0.k_2 parentComposer,
            int changed) {
        a0.k_2 composer = parentComposer.i(1310022808);
        if (a0.m_2.M()) {
            a0.m_2.X(1310022808, changed, -1,
                    "com.server.auditor.ssh.client.fragments.SetupTalmeLioSuccessScreen.ScreenContent (SetupTalmeLioSuccessScreen.kt:152)");
        }
        l0_2 scrollState = k0_2.a(0, composer, 0, 1);
        l0.g_2.a_2 companion = l0.g_2.p_3;
        l0.g_2 columnModifier = e_2.d(a0_2.j(companion, 0.0F, 1, null),
                ComposeExtensionsKt.colorAttribute(R.attr.termius_background_foreground, composer, 6), null, 2, null);
        composer.v(-483455358);
        s.a_2 arrangement = s.a_2.a;
        s.a_2.k_2 verticalArrangement = arrangement.e();
        l0.b_2.a_2 alignment = l0.b_2.a;
        w_2 columnMeasurePolicy = s.e_2.a(verticalArrangement, alignment.g(), composer, 0);
        composer.v(-1323940314);
        d_2 density = (d_2) composer.x(CompositionLocalsKt.c());
        x1.o_2 layoutDirection = (x1.o_2) composer.x(CompositionLocalsKt.f());
        ViewConfiguration viewConfiguration = (ViewConfiguration) composer.x(CompositionLocalsKt.h());
        ComposeUiNode.Companion nodeCompanion = ComposeUiNode.h;
        kotlin.jvm.functions.Function0 nodeFactory = nodeCompanion.a();
        kotlin.jvm.functions.Function3 columnContent = d1.o_2.a(columnModifier);
        if (!(composer.k() instanceof a0.e_2)) {
            a0.h_2.b();
        }
        composer.C();
        if (composer.g()) {
            composer.F(nodeFactory);
        } else {
            composer.o();
        }
        composer.D();
        a0.k_2 columnUpdater = k2_2.a(composer);
        k2_2.b(columnUpdater, columnMeasurePolicy, nodeCompanion.d());
        k2_2.b(columnUpdater, density, nodeCompanion.b());
        k2_2.b(columnUpdater, layoutDirection, nodeCompanion.c());
        k2_2.b(columnUpdater, viewConfiguration, nodeCompanion.f());
        composer.d();
        columnContent.invoke(p1_2.a(p1_2.b(composer)), composer, 0);
        composer.v(2058660585);
        s.f_2 columnScope = s.g_2.a;
        // Weight 1 makes the scroll area take all height left after the footer.
        l0.g_2 scrollModifier = k0_2.d(s.f_2.c(columnScope, companion, 1.0F, false, 2, null), scrollState, false, null,
                false, 14, null);
        composer.v(-483455358);
        w_2 scrollMeasurePolicy = s.e_2.a(arrangement.e(), alignment.g(), composer, 0);
        composer.v(-1323940314);
        d_2 scrollDensity = (d_2) composer.x(CompositionLocalsKt.c());
        x1.o_2 scrollLayoutDirection = (x1.o_2) composer.x(CompositionLocalsKt.f());
        ViewConfiguration scrollViewConfiguration = (ViewConfiguration) composer.x(CompositionLocalsKt.h());
        kotlin.jvm.functions.Function0 scrollNodeFactory = nodeCompanion.a();
        kotlin.jvm.functions.Function3 scrollContent = d1.o_2.a(scrollModifier);
        if (!(composer.k() instanceof a0.e_2)) {
            a0.h_2.b();
        }
        composer.C();
        if (composer.g()) {
            composer.F(scrollNodeFactory);
        } else {
            composer.o();
        }
        composer.D();
        a0.k_2 scrollUpdater = k2_2.a(composer);
        k2_2.b(scrollUpdater, scrollMeasurePolicy, nodeCompanion.d());
        k2_2.b(scrollUpdater, scrollDensity, nodeCompanion.b());
        k2_2.b(scrollUpdater, scrollLayoutDirection, nodeCompanion.c());
        k2_2.b(scrollUpdater, scrollViewConfiguration, nodeCompanion.f());
        composer.d();
        scrollContent.invoke(p1_2.a(p1_2.b(composer)), composer, 0);
        composer.v(2058660585);
        Header(composer, 8);
        // Empty shows only the header. Each branch opens its own group key so that switching state
        // swaps the group instead of diffing mismatched slots.
        if (Intrinsics.areEqual(state, SetupTeamVaultSuccessViewModel.UiState.Empty.INSTANCE)) {
            composer.v(-499730215);
            composer.M();
        } else if (state instanceof SetupTeamVaultSuccessViewModel.UiState.Invited) {
            composer.v(-499730025);
            Object[] formatArgs = new Object[1];
            SetupTeamVaultSuccessViewModel.UiState.Invited invited = (SetupTeamVaultSuccessViewModel.UiState.Invited) state;
            int invitedCount = invited.getCount();
            // The count serves both for choosing the plural form and as the %d argument.
            formatArgs[0] = invited.getCount();
            DescriptionText(i1.h_2.a(R.plurals.n_person_have_been_invited_to_join_your_team_vault, invitedCount,
                    formatArgs, composer, 518), columnScope.b(companion, alignment.e()), composer, 512);
            d0_2.a(a0_2.m(companion, x1.g_2.j(20)), composer, 6);
            composer.M();
        } else if (state instanceof SetupTeamVaultSuccessViewModel.UiState.Moved) {
            composer.v(-499729303);
            SetupTeamVaultSuccessViewModel.UiState.Moved moved = (SetupTeamVaultSuccessViewModel.UiState.Moved) state;
            // Sums items across all sections. For example, sections with 3 hosts and 2 keys give
            // 5.
            Iterator iterator = moved.getSections().iterator();
            int movedCount = 0;
            while (iterator.hasNext()) {
                movedCount += ((SetupTalmeLioShareEntitiesSectionType) iterator.next()).getItems().size();
            }
            composer.v(-499729180);
            // The "items moved" line is omitted when nothing was moved, but the sections call
            // still runs. That call draws nothing if every section is empty.
            if (movedCount > 0) {
                String description = i1.h_2.a(R.plurals.n_items_have_been_moved_to_team_vault_successfully,
                        movedCount, new Object[]{movedCount}, composer, 518);
                l0.g_2.a_2 modifierCompanion = l0.g_2.p_3;
                DescriptionText(description, columnScope.b(modifierCompanion, l0.b_2.a.e()), composer, 512);
                d0_2.a(a0_2.m(modifierCompanion, x1.g_2.j(20)), composer, 6);
            }
            composer.M();
            SharedEntitiesSection(moved.getSections(), composer, 72);
            composer.M();
        } else {
            composer.v(-499728395);
            composer.M();
        }
        d0_2.a(a0_2.m(l0.g_2.p_3, i1.f_2.a(R.dimen.default_screen_edge_margin, composer, 6)), composer, 0);
        composer.M();
        composer.q();
        composer.M();
        composer.M();
        Footer(composer, 8);
        composer.M();
        composer.q();
        composer.M();
        composer.M();
        if (a0.m_2.M()) {
            a0.m_2.W();
        }
        n1_2 scope = composer.l();
        if (scope != null) {
            final class ScreenContentRestart extends Lambda implements kotlin.jvm.functions.Function2 {
                ScreenContentRestart() {
                    super(2);
                }

                public final void recompose(a0.k_2 restartComposer, int force) {
                    ScreenContent(state, restartComposer, h1_2.a(changed | 1));
                }

                @Override
                public Object invoke(Object first, Object second) {
                    recompose((a0.k_2) first, ((Number) second).intValue());
                    return kotlin.Unit.INSTANCE;
                }
            }
            scope.a(new ScreenContentRestart());
        }
    }

    /**
     * One row showing an icon tinted by the gradient, the title, and the count aligned to the end.
     * Dirty bits: icon in 0xe, title in 0x70, count in 0x380.
     */
    private final void SectionItem(u0.c_2 icon, String title, int count, a0.k_2 parentComposer, int changed) {
        int dirty = changed;
        a0.k_2 composer = parentComposer.i(868160262);
        if ((changed & 0xe) == 0) {
            dirty = (composer.O(icon) ? 4 : 2) | changed;
        }
        if ((changed & 0x70) == 0) {
            dirty |= composer.O(title) ? 32 : 16;
        }
        if ((changed & 0x380) == 0) {
            dirty |= composer.e(count) ? 256 : 128;
        }
        // 0x2db masks the three parameter fields plus force. The value 146 (2|16|128) means all
        // three are unchanged.
        if ((dirty & 0x2db) == 146 && composer.j()) {
            composer.G();
        } else {
            if (a0.m_2.M()) {
                a0.m_2.X(868160262, dirty, -1,
                        "com.server.auditor.ssh.client.fragments.SetupTalmeLioSuccessScreen.SectionItem (SetupTalmeLioSuccessScreen.kt:431)");
            }
            s1_2 gradient = s1_2.a_2.b(s1_2.b,
                    kotlin.collections.CollectionsKt.listOf(new c2_2[]{c2_2.g(i1.b_2.a(R.color.palette_blue, composer, 6)),
                    c2_2.g(i1.b_2.a(R.color.palette_green, composer, 6))}), 0L, 0L, 0, 14, null);
            l0.g_2.a_2 companion = l0.g_2.p_3;
            l0.g_2 rowModifier = s.o_2.h(companion, x1.g_2.j(15));
            composer.v(693286680);
            w_2 rowMeasurePolicy = x_2.a(s.a_2.a.d(), l0.b_2.a.h(), composer, 0);
            composer.v(-1323940314);
            d_2 density = (d_2) composer.x(CompositionLocalsKt.c());
            x1.o_2 layoutDirection = (x1.o_2) composer.x(CompositionLocalsKt.f());
            ViewConfiguration viewConfiguration = (ViewConfiguration) composer.x(CompositionLocalsKt.h());
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.h;
            kotlin.jvm.functions.Function0 nodeFactory = nodeCompanion.a();
            kotlin.jvm.functions.Function3 rowContent = d1.o_2.a(rowModifier);
            if (!(composer.k() instanceof a0.e_2)) {
                a0.h_2.b();
            }
            composer.C();
            if (composer.g()) {
                composer.F(nodeFactory);
            } else {
                composer.o();
            }
            composer.D();
            a0.k_2 rowUpdater = k2_2.a(composer);
            k2_2.b(rowUpdater, rowMeasurePolicy, nodeCompanion.d());
            k2_2.b(rowUpdater, density, nodeCompanion.b());
            k2_2.b(rowUpdater, layoutDirection, nodeCompanion.c());
            k2_2.b(rowUpdater, viewConfiguration, nodeCompanion.f());
            composer.d();
            rowContent.invoke(p1_2.a(p1_2.b(composer)), composer, 0);
            composer.v(2058660585);
            z_2 rowScope = z_2.a;
            // The icon is drawn in its own layer and then tinted with the gradient.
            l0.g_2 iconModifier = GraphicsLayerModifierKt.c(a0_2.o(companion, x1.g_2.j(20)), 0.0F, 0.0F, 0.99F, 0.0F,
                    0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0L, null, false, null, 0L, 0L, 0, 131067, null);
            // The draw lambda is remembered per gradient instance. A new gradient is made each
            // pass, so in practice the cache is rebuilt on every execution of this body.
            composer.v(1157296644);
            boolean gradientChanged = composer.O(gradient);
            Object remembered = composer.w();
            if (gradientChanged || remembered == a0.k_2.a.a()) {
                remembered = new GradientTintCache(gradient);
                composer.p(remembered);
            }
            composer.M();
            // 0x30 marks the null content description as static, and only the icon bits of dirty
            // are forwarded.
            p.w_2.b(icon, null, DrawModifierKt.b(iconModifier, (kotlin.jvm.functions.Function1) remembered), null, null, 0.0F, null, composer,
                    dirty & 0xe | 0x30, 120);
            d0_2.a(a0_2.q(companion, x1.g_2.j(10)), composer, 6);
            AppTypography appTypography = AppTypography.INSTANCE;
            MaterialTheme materialTheme = MaterialTheme.a;
            int themeStable = MaterialTheme.b;
            TextKt.b(title, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    appTypography.createBookTextStyle(materialTheme.c(composer, themeStable)), composer,
                    dirty >> 3 & 0xe, 0, 65534);
            // Weight 1 spacer pushes the count to the row's end.
            d0_2.a(s.y_2.b(rowScope, companion, 1.0F, false, 2, null), composer, 0);
            String countText = String.valueOf(count);
            g0_2 countStyle = appTypography.createBookTextStyle(materialTheme.c(composer, themeStable));
            TextKt.b(countText, null, ComposeExtensionsKt.colorAttribute(android.R.attr.textColorSecondary, composer, 6),
                    0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, countStyle, composer, 0, 0, 65530);
            composer.M();
            composer.q();
            composer.M();
            composer.M();
            if (a0.m_2.M()) {
                a0.m_2.W();
            }
        }
        n1_2 scope = composer.l();
        if (scope != null) {
            final class SectionItemRestart extends Lambda implements kotlin.jvm.functions.Function2 {
                SectionItemRestart() {
                    super(2);
                }

                public final void recompose(a0.k_2 restartComposer, int force) {
                    SectionItem(icon, title, count, restartComposer, h1_2.a(changed | 1));
                }

                @Override
                public Object invoke(Object first, Object second) {
                    recompose((a0.k_2) first, ((Number) second).intValue());
                    return kotlin.Unit.INSTANCE;
                }
            }
            scope.a(new SectionItemRestart());
        }
    }

    /**
     * Draws one rounded card, with a 10dp radius and edge margins, listing every non-empty
     * section. No card is emitted when the list is empty or all its sections are empty.
     */
    private final void SharedEntitiesSection(List sections, a0.k_2 parentComposer, int changed) {
        a0.k_2 composer = parentComposer.i(141051217);
        if (a0.m_2.M()) {
            a0.m_2.X(141051217, changed, -1,
                    "com.server.auditor.ssh.client.fragments.SetupTalmeLioSuccessScreen.SharedEntitiesSection (SetupTalmeLioSuccessScreen.kt:294)");
        }
        // Short-circuit check: an empty collection goes straight to the no-card path.
        if (!(sections instanceof Collection) || !sections.isEmpty()) {
            Iterator iterator = sections.iterator();
            while (iterator.hasNext()) {
                // The first non-empty section triggers drawing the card once. The early return
                // after drawing stops the outer scan.
                if (!((SetupTalmeLioShareEntitiesSectionType) iterator.next()).getItems().isEmpty()) {
                    l0.g_2 cardModifier = e_2.c(s.o_2.j(l0.g_2.p_3,
                            i1.f_2.a(R.dimen.default_screen_edge_margin, composer, 6), 0.0F, 2, null),
                            ComposeExtensionsKt.colorAttribute(R.attr.termius_background_background, composer, 6),
                            v.i_2.c(x1.g_2.j(10)));
                    composer.v(-483455358);
                    s.a_2.k_2 verticalArrangement = s.a_2.a.e();
                    l0.b_2.b_3 horizontalAlignment = l0.b_2.a.g();
                    int index = 0;
                    w_2 columnMeasurePolicy = s.e_2.a(verticalArrangement, horizontalAlignment, composer, 0);
                    composer.v(-1323940314);
                    d_2 density = (d_2) composer.x(CompositionLocalsKt.c());
                    x1.o_2 layoutDirection = (x1.o_2) composer.x(CompositionLocalsKt.f());
                    ViewConfiguration viewConfiguration = (ViewConfiguration) composer.x(CompositionLocalsKt.h());
                    ComposeUiNode.Companion nodeCompanion = ComposeUiNode.h;
                    kotlin.jvm.functions.Function0 nodeFactory = nodeCompanion.a();
                    kotlin.jvm.functions.Function3 columnContent = d1.o_2.a(cardModifier);
                    if (!(composer.k() instanceof a0.e_2)) {
                        a0.h_2.b();
                    }
                    composer.C();
                    if (composer.g()) {
                        composer.F(nodeFactory);
                    } else {
                        composer.o();
                    }
                    composer.D();
                    a0.k_2 columnUpdater = k2_2.a(composer);
                    k2_2.b(columnUpdater, columnMeasurePolicy, nodeCompanion.d());
                    k2_2.b(columnUpdater, density, nodeCompanion.b());
                    k2_2.b(columnUpdater, layoutDirection, nodeCompanion.c());
                    k2_2.b(columnUpdater, viewConfiguration, nodeCompanion.f());
                    composer.d();
                    columnContent.invoke(p1_2.a(p1_2.b(composer)), composer, 0);
                    composer.v(2058660585);
                    s.g_2 columnScope = s.g_2.a;
                    composer.v(1710033562);
                    // index counts every section, empty ones included, in list order.
                    for (Object item : sections) {
                        int nextIndex = index + 1;
                        if (index < 0) {
                            // Guards against index overflow; a negative index means the list
                            // exceeded the int range.
                            kotlin.collections.CollectionsKt.throwIndexOverflow();
                        }
                        SetupTalmeLioShareEntitiesSectionType type = (SetupTalmeLioShareEntitiesSectionType) item;
                        if (!type.getItems().isEmpty()) {
                            composer.v(426484281);
                            // A divider precedes every non-empty section except the first element
                            // of the list. Because index counts empty sections too, if the first
                            // section is empty the first visible row still gets a divider.
                            if (1 <= index && index <= kotlin.collections.CollectionsKt.getLastIndex(sections)) {
                                DividerKt.a(null, 0.0F,
                                        ComposeExtensionsKt.colorAttribute(R.attr.termius_background_foreground,
                                                composer, 6), composer, 0, 3);
                            }
                            composer.M();
                            if (type instanceof SetupTalmeLioShareEntitiesSectionType.Groups) {
                                composer.v(-2019323665);
                                // 4096 marks the count parameter as static for SectionItem's
                                // skipping logic.
                                SectionItem(i1.i_2.b(u0.c_2.j, R.drawable.ic_group, composer, 56),
                                        i1.h_2.b(R.string.expandable_section_groups, composer, 6),
                                        ((SetupTalmeLioShareEntitiesSectionType.Groups) type).getItems().size(),
                                        composer, 4096);
                                composer.M();
                            } else if (type instanceof SetupTalmeLioShareEntitiesSectionType.Hosts) {
                                composer.v(-2019323261);
                                SectionItem(i1.i_2.b(u0.c_2.j, R.drawable.ic_gradient_host, composer, 56),
                                        i1.h_2.b(R.string.expandable_section_hosts, composer, 6),
                                        ((SetupTalmeLioShareEntitiesSectionType.Hosts) type).getItems().size(),
                                        composer, 4096);
                                composer.M();
                            } else if (type instanceof SetupTalmeLioShareEntitiesSectionType.Snippets) {
                                composer.v(-2019322847);
                                SectionItem(i1.i_2.b(u0.c_2.j, R.drawable.ic_snippets, composer, 56),
                                        i1.h_2.b(R.string.expandable_section_snippets, composer, 6),
                                        ((SetupTalmeLioShareEntitiesSectionType.Snippets) type).getItems().size(),
                                        composer, 4096);
                                composer.M();
                            } else if (type instanceof SetupTalmeLioShareEntitiesSectionType.SnippetPackages) {
                                composer.v(-2019322428);
                                SectionItem(i1.i_2.b(u0.c_2.j, R.drawable.ic_snippet_package, composer, 56),
                                        i1.h_2.b(R.string.expandable_section_snippet_packages, composer, 6),
                                        ((SetupTalmeLioShareEntitiesSectionType.SnippetPackages) type).getItems()
                                        .size(), composer, 4096);
                                composer.M();
                            } else if (type instanceof SetupTalmeLioShareEntitiesSectionType.PortForwardings) {
                                composer.v(-2019321994);
                                SectionItem(i1.i_2.b(u0.c_2.j, R.drawable.menu_portforward, composer, 56),
                                        i1.h_2.b(R.string.expandable_section_port_forwardings, composer, 6),
                                        ((SetupTalmeLioShareEntitiesSectionType.PortForwardings) type).getItems()
                                        .size(), composer, 4096);
                                composer.M();
                            } else if (type instanceof SetupTalmeLioShareEntitiesSectionType.Identities) {
                                composer.v(-2019321567);
                                SectionItem(i1.i_2.b(u0.c_2.j, R.drawable.ic_identity, composer, 56),
                                        i1.h_2.b(R.string.expandable_section_identities, composer, 6),
                                        ((SetupTalmeLioShareEntitiesSectionType.Identities) type).getItems().size(),
                                        composer, 4096);
                                composer.M();
                            } else if (type instanceof SetupTalmeLioShareEntitiesSectionType.SshKeys) {
                                composer.v(-2019321154);
                                SectionItem(i1.i_2.b(u0.c_2.j, R.drawable.ic_key, composer, 56),
                                        i1.h_2.b(R.string.expandable_section_ssh_keys, composer, 6),
                                        ((SetupTalmeLioShareEntitiesSectionType.SshKeys) type).getItems().size(),
                                        composer, 4096);
                                composer.M();
                            } else if (type instanceof SetupTalmeLioShareEntitiesSectionType.KnownHosts) {
                                composer.v(-2019320745);
                                // Known hosts reuse the host icon.
                                SectionItem(i1.i_2.b(u0.c_2.j, R.drawable.ic_gradient_host, composer, 56),
                                        i1.h_2.b(R.string.expandable_section_known_hosts, composer, 6),
                                        ((SetupTalmeLioShareEntitiesSectionType.KnownHosts) type).getItems().size(),
                                        composer, 4096);
                                composer.M();
                            } else {
                                composer.v(-2019320383);
                                composer.M();
                            }
                        }
                        index = nextIndex;
                    }
                    composer.M();
                    composer.M();
                    composer.q();
                    composer.M();
                    composer.M();
                    if (a0.m_2.M()) {
                        a0.m_2.W();
                    }
                    n1_2 scope = composer.l();
                    if (scope != null) {
                        final class SectionRestart extends Lambda implements kotlin.jvm.functions.Function2 {
                            SectionRestart() {
                                super(2);
                            }

                            public final void recompose(a0.k_2 restartComposer, int force) {
                                SharedEntitiesSection(sections, restartComposer, h1_2.a(changed | 1));
                            }

                            @Override
                            public Object invoke(Object first, Object second) {
                                recompose((a0.k_2) first, ((Number) second).intValue());
                                return kotlin.Unit.INSTANCE;
                            }
                        }
                        scope.a(new SectionRestart());
                    }
                    // The restart scope has already been registered, so the shared tail below must
                    // not run a second time.
                    return;
                }
            }
        }
        if (a0.m_2.M()) {
            a0.m_2.W();
        }
        n1_2 scope = composer.l();
        if (scope != null) {
            final class EmptySectionRestart extends Lambda implements kotlin.jvm.functions.Function2 {
                EmptySectionRestart() {
                    super(2);
                }

                public final void recompose(a0.k_2 restartComposer, int force) {
                    SharedEntitiesSection(sections, restartComposer, h1_2.a(changed | 1));
                }

                @Override
                public Object invoke(Object first, Object second) {
                    recompose((a0.k_2) first, ((Number) second).intValue());
                    return kotlin.Unit.INSTANCE;
                }
            }
            scope.a(new EmptySectionRestart());
        }
    }

    /**
     * Installs the Compose tree into the inflated ComposeView and collects the view model's UI
     * state as Compose state. It must run after onCreateView, because getBinding throws while
     * binding is null.
     */
    private final void initViews() {
        final class ComposeContent extends Lambda implements kotlin.jvm.functions.Function2 {
            ComposeContent() {
                super(2);
            }

            public final void content(a0.k_2 composer, int changed) {
                if ((changed & 0xb) == 2 && composer.j()) {
                    composer.G();
                } else {
                    if (a0.m_2.M()) {
                        a0.m_2.X(-1462235118, changed, -1,
                                "com.server.auditor.ssh.client.fragments.SetupTalmeLioSuccessScreen.initViews.<anonymous> (SetupTalmeLioSuccessScreen.kt:137)");
                    }
                    // Each new UiState emission recomposes the themed content reading it.
                    f2_2 uiState = androidx.lifecycle.compose.FlowExtKt.collectAsStateWithLifecycle(getViewModel().getUiState(), (androidx.lifecycle.LifecycleOwner) null, null, null, composer, 8, 7);
                    AppThemeKt.AppTheme(null, false, false, false, false, true,
                            h0.c_2.b(composer, 340558563, true,
                            new ScreenContentLambda(SetupTalmeLioSuccessScreen.this, uiState)), composer, 1769472,
                            31);
                    if (a0.m_2.M()) {
                        a0.m_2.W();
                    }
                }
            }

            @Override
            public Object invoke(Object first, Object second) {
                content((a0.k_2) first, ((Number) second).intValue());
                return kotlin.Unit.INSTANCE;
            }
        }
        getBinding().composeView.setContent(h0.c_2.c(-1462235118, true, new ComposeContent()));
    }

    private final void applyWindowInsets() {
        // Applies padding for both inset types passed here to the root view, so content avoids
        // those insets.
        InsetsListener listener = new InsetsListener(WindowInsetsCompat.Type.systemBars(),
                WindowInsetsCompat.Type.ime());
        ViewCompat.setOnApplyWindowInsetsListener(getBinding().getRoot(), listener);
    }

    private final SetupTeamVaultSuccessScreenArgs getArgs() {
        return (SetupTeamVaultSuccessScreenArgs) args.getValue();
    }

    /**
     * The binding exists only between onCreateView and onDestroyView. Access outside that window
     * throws.
     */
    private final SetupTeamVaultSuccessBinding getBinding() {
        SetupTeamVaultSuccessBinding currentBinding = binding;
        if (currentBinding == null) {
            throw new IllegalStateException();
        }
        return currentBinding;
    }

    private final SetupTeamVaultSuccessViewModel getViewModel() {
        return (SetupTeamVaultSuccessViewModel) viewModel.getValue();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The back callback is tied to this fragment's lifecycle, so it is active only while the
        // fragment is at least started.
        OnBackPressedDispatcher onBackPressedDispatcher = requireActivity().getOnBackPressedDispatcher();
        OnBackPressedCallback callback = OnBackPressedDispatcherKt.b(onBackPressedDispatcher, this, false,
                BackPressHandler.INSTANCE, 2, null);
        onBackPressedCallback = callback;
        // Enabled immediately, so system back never pops this screen. The footer button is the
        // only way out.
        callback.setEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Not attached to the container; the fragment manager adds the returned root itself.
        binding = SetupTeamVaultSuccessBinding.inflate(inflater, container, false);
        applyWindowInsets();
        ConstraintLayout root = getBinding().getRoot();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view so a retained fragment does not hold on to a destroyed hierarchy.
        binding = null;
    }

    @Override
    public void onDetach() {
        OnBackPressedCallback callback = onBackPressedCallback;
        // Removes the back callback explicitly. onAttach sets it, so it is non-null here as long
        // as attach ran first.
        callback.h();
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    /**
     * Supplies the current animation progress lazily, so the animation reads it at draw time
     * instead of during composition.
     */
    static final class ProgressProvider extends Lambda implements kotlin.jvm.functions.Function0 {
        final z5.f_2 progress;

        ProgressProvider(z5.f_2 progress) {
            super(0);
            this.progress = progress;
        }

        @Override
        public final Float invoke() {
            return getProgress(progress);
        }
    }

    /**
     * Draw-cache builder that creates the gradient draw once per cache invalidation.
     */
    static final class GradientTintCache extends Lambda implements kotlin.jvm.functions.Function1 {
        final s1_2 gradient;

        GradientTintCache(s1_2 gradient) {
            super(1);
            this.gradient = gradient;
        }

        public final n0.f_2 buildDrawResult(n0.b_2 cacheScope) {
            return cacheScope.d(new GradientTintDraw(gradient));
        }

        @Override
        public Object invoke(Object cacheScope) {
            return buildDrawResult((n0.b_2) cacheScope);
        }
    }

    /**
     * Draws the content, then paints the gradient over it with a blend mode. The icon's own layer,
     * with 0.99 alpha, keeps the blend limited to the icon's pixels.
     */
    static final class GradientTintDraw extends Lambda implements kotlin.jvm.functions.Function1 {
        final s1_2 gradient;

        GradientTintDraw(s1_2 gradient) {
            super(1);
            this.gradient = gradient;
        }

        public final void drawGradient(s0.c_2 drawScope) {
            // The content must be drawn first; the blend then recolors those pixels with the
            // gradient.
            drawScope.G0();
            s0.e_2.z(drawScope, gradient, 0L, 0L, 0.0F, null, null, o1_2.b.y(), 62, null);
        }

        @Override
        public Object invoke(Object drawScope) {
            drawGradient((s0.c_2) drawScope);
            return kotlin.Unit.INSTANCE;
        }
    }

    /**
     * Theme content lambda. It reads the collected state at composition time, so only this scope
     * recomposes on new states.
     */
    static final class ScreenContentLambda extends Lambda implements kotlin.jvm.functions.Function2 {
        final SetupTalmeLioSuccessScreen screen;
        final f2_2 uiState;

        ScreenContentLambda(SetupTalmeLioSuccessScreen screen, f2_2 uiState) {
            super(2);
            this.screen = screen;
            this.uiState = uiState;
        }

        public final void content(a0.k_2 composer, int changed) {
            if ((changed & 0xb) == 2 && composer.j()) {
                composer.G();
            } else {
                if (a0.m_2.M()) {
                    a0.m_2.X(340558563, changed, -1,
                            "com.server.auditor.ssh.client.fragments.SetupTalmeLioSuccessScreen.initViews.<anonymous>.<anonymous> (SetupTalmeLioSuccessScreen.kt:142)");
                }
                screen.ScreenContent(getUiStateValue(uiState), composer, 64);
                if (a0.m_2.M()) {
                    a0.m_2.W();
                }
            }
        }

        @Override
        public Object invoke(Object first, Object second) {
            content((a0.k_2) first, ((Number) second).intValue());
            return kotlin.Unit.INSTANCE;
        }
    }

    // Back presses are consumed and ignored while this screen is shown.
    static final class BackPressHandler extends Lambda implements kotlin.jvm.functions.Function1 {
        /**
         * Stateless, so one shared instance serves all registrations.
         */
        public static final BackPressHandler INSTANCE = new BackPressHandler();

        BackPressHandler() {
            super(1);
        }

        public final void handleBackPress(OnBackPressedCallback callback) {
        }

        @Override
        public Object invoke(Object callback) {
            handleBackPress((OnBackPressedCallback) callback);
            return kotlin.Unit.INSTANCE;
        }
    }

    public static final class ArgumentsProducer extends Lambda implements kotlin.jvm.functions.Function0 {
        final Fragment fragment;

        public ArgumentsProducer(Fragment fragment) {
            super(0);
            this.fragment = fragment;
        }

        @Override
        public final Bundle invoke() {
            // Navigation destinations are expected to always supply arguments. A missing Bundle
            // fails loudly here.
            Bundle arguments = fragment.getArguments();
            if (arguments == null) {
                throw new IllegalStateException("Fragment " + String.valueOf(fragment) + " has null arguments");
            }
            return arguments;
        }
    }

    public static final class FragmentProducer extends Lambda implements kotlin.jvm.functions.Function0 {
        final Fragment fragment;

        public FragmentProducer(Fragment fragment) {
            super(0);
            this.fragment = fragment;
        }

        @Override
        public final Fragment invoke() {
            return fragment;
        }
    }

    public static final class ViewModelStoreOwnerProducer extends Lambda implements kotlin.jvm.functions.Function0 {
        final kotlin.jvm.functions.Function0 ownerProducer;

        public ViewModelStoreOwnerProducer(kotlin.jvm.functions.Function0 ownerProducer) {
            super(0);
            this.ownerProducer = ownerProducer;
        }

        @Override
        public final ViewModelStoreOwner invoke() {
            return (ViewModelStoreOwner) ownerProducer.invoke();
        }
    }

    public static final class ViewModelStoreProducer extends Lambda implements kotlin.jvm.functions.Function0 {
        final kotlin.Lazy ownerLazy;

        public ViewModelStoreProducer(kotlin.Lazy ownerLazy) {
            super(0);
            this.ownerLazy = ownerLazy;
        }

        @Override
        public final ViewModelStore invoke() {
            ViewModelStore viewModelStore = FragmentViewModelLazyKt.a(ownerLazy).getViewModelStore();
            return viewModelStore;
        }
    }

    public static final class CreationExtrasProducer extends Lambda implements kotlin.jvm.functions.Function0 {
        final kotlin.jvm.functions.Function0 extrasProducer;
        final kotlin.Lazy ownerLazy;

        public CreationExtrasProducer(kotlin.jvm.functions.Function0 extrasProducer, kotlin.Lazy ownerLazy) {
            super(0);
            this.extrasProducer = extrasProducer;
            this.ownerLazy = ownerLazy;
        }

        /**
         * Uses the explicit extras producer first, then the owner's default extras, then an empty
         * set. A view model is always created with some extras.
         */
        @Override
        public final androidx.lifecycle.viewmodel.CreationExtras invoke() {
            kotlin.jvm.functions.Function0 producer = extrasProducer;
            androidx.lifecycle.viewmodel.CreationExtras extras;
            if (producer != null) {
                extras = (androidx.lifecycle.viewmodel.CreationExtras) producer.invoke();
                if (extras != null) {
                    return extras;
                }
            }
            ViewModelStoreOwner owner = FragmentViewModelLazyKt.a(ownerLazy);
            HasDefaultViewModelProviderFactory factoryOwner;
            if (owner instanceof HasDefaultViewModelProviderFactory) {
                factoryOwner = (HasDefaultViewModelProviderFactory) owner;
            } else {
                factoryOwner = null;
            }
            if (factoryOwner != null) {
                extras = factoryOwner.getDefaultViewModelCreationExtras();
            } else {
                extras = null;
            }
            if (extras == null) {
                extras = androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
            }
            return extras;
        }
    }
}
