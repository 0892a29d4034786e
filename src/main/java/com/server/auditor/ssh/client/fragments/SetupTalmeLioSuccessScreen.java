/*
 * Shows a completion screen in Jetpack Compose, hosted inside a view-binding layout. The fragment
 * reads its navigation arguments, an invited count and an array of shared entity sections, and
 * passes them to a view model factory. It then renders each UI state the view model emits. Every
 * state gets a confetti header with a gradient-highlighted title. Below it comes an invitation
 * count, or a moved-items total plus a per-type card, or nothing, and then a footer button that
 * finishes the host activity with a result code. Back presses are intercepted from attach to
 * detach, the binding exists only between onCreateView and onDestroyView, and composition starts
 * in onViewCreated.
 */
package com.server.auditor.ssh.client.fragments;

import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;
import androidx.compose.runtime.RecomposeScopeImplKt;
import a0.k2_2;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;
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
import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.material3.DividerJava;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.y_2;
import androidx.compose.ui.draw.CacheDrawScope;
import androidx.compose.ui.draw.DrawModifierKt;
import androidx.compose.ui.draw.DrawResult;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.GraphicsLayerModifierKt;
import androidx.compose.ui.graphics.GraphicsLayerScope;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.platform.ViewConfiguration;
import androidx.compose.ui.res.ColorResources_androidKt;
import androidx.compose.ui.res.PrimitiveResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.res.VectorResources_androidKt;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.compose.FlowExtKt;
import androidx.navigation.NavArgsLazy;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.compose.AnimateLottieCompositionAsStateKt;
import com.airbnb.lottie.compose.LottieAnimationKt;
import com.airbnb.lottie.compose.LottieAnimationState;
import com.airbnb.lottie.compose.LottieCompositionResult;
import com.airbnb.lottie.compose.RememberLottieCompositionKt;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.SetupTalmeLioShareEntitiesSectionType;
import com.server.auditor.ssh.client.viewmodels.SetupTeamVaultSuccessViewModel;

import databinding.SetupTeamVaultSuccessBinding;

import kotlin.text.StringsKt;

import app.sharing.util.ComposeExtensionsKt;

import factories.SetupTeamVaultSuccessViewModelFactory;

import insets.InsetsListener;

import kotlin.LazyThreadSafetyMode;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import moxy.MvpAppCompatFragment;

import p.e_2;

import q0.c2_2;
import q0.o1_2;

import s.a0_2;

import screens.SetupTeamVaultSuccessScreenArgs;
import app.talmelio.ui.SuccessComposables;

import ui.buttons.AppTypography;
import ui.buttons.PrimaryButtonKt;

import ui.AppThemeKt;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import x1.q_2;

/**
 * The lifecycle order matters here. The binding is created in onCreateView, the Compose content is
 * set in onViewCreated, and the binding is dropped in onDestroyView. Any getBinding call outside
 * that window throws, and so does any path that reaches it, such as applyWindowInsets or
 * initViews.
 */
public final class SetupTalmeLioSuccessScreen extends MvpAppCompatFragment {
    /**
     * This is null before onCreateView and after onDestroyView. Read it through getBinding, which
     * throws IllegalStateException instead of handing back null.
     */
    private SetupTeamVaultSuccessBinding binding;
    /**
     * Assigned in onAttach and removed in onDetach. onDetach dereferences it without a null check,
     * so it relies on onAttach having run first for the same attachment.
     */
    private OnBackPressedCallback onBackPressedCallback;
    /**
     * The navigation arguments are parsed lazily from the fragment's Bundle on the first getArgs
     * call. ArgumentsProducer throws IllegalStateException if the fragment has no arguments, so
     * nothing may read args before arguments are attached.
     */
    private final NavArgsLazy args = new NavArgsLazy(Reflection.getOrCreateKotlinClass(SetupTeamVaultSuccessScreenArgs.class),
            new ArgumentsProducer(this));
    /**
     * This holds the view model lazily; the instance is created on the first getViewModel call.
     * The fragment's ViewModelStore keeps it, so the factory below runs only when the store has no
     * instance for this class yet.
     */
    private final kotlin.Lazy viewModel;

    /**
     * Wires the view model lazy. ownerLazy resolves the fragment itself as the
     * ViewModelStoreOwner, the store and the creation extras both come from that same owner, and
     * factoryProducer builds the factory from the navigation arguments. Nothing is resolved during
     * construction: every producer runs on first access, which therefore has to happen after
     * arguments are set.
     */
    public SetupTalmeLioSuccessScreen() {
        final class ViewModelFactoryProducer extends Lambda implements kotlin.jvm.functions.Function0 {
            ViewModelFactoryProducer() {
                super(0);
            }

            @Override
            public final ViewModelProvider.Factory invoke() {
                // The arguments are read when the factory is created, so the view model receives
                // the count and sections once. A view model already in the store would not see
                // different arguments.
                int invitedCount = getArgs().getInvitedCount();
                SetupTalmeLioShareEntitiesSectionType[] sharedEntities = getArgs().getSharedEntities();
                // Converts the array into a List in the same order, which is the form the factory
                // constructor takes. An empty array gives an empty list, which later renders no
                // section card.
                List list = kotlin.collections.ArraysKt.toList(sharedEntities);
                return new SetupTeamVaultSuccessViewModelFactory(invitedCount, list);
            }
        }
        ViewModelFactoryProducer factoryProducer = new ViewModelFactoryProducer();
        FragmentProducer fragmentProducer = new FragmentProducer(this);
        // LazyThreadSafetyMode.NONE skips synchronization, so this lazy must only be touched from
        // one thread. The store and extras producers share this one lazy, so the owner is resolved
        // a single time and both read from the same owner.
        kotlin.Lazy ownerLazy = kotlin.LazyKt.lazy(LazyThreadSafetyMode.NONE, new ViewModelStoreOwnerProducer(fragmentProducer));
        viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(SetupTeamVaultSuccessViewModel.class),
                new ViewModelStoreProducer(ownerLazy), new CreationExtrasProducer(null, ownerLazy), factoryProducer);
    }

    /**
     * Sets the result on the host activity before finishing it, so whoever started the activity
     * receives resultCode. requireActivity throws IllegalStateException when the fragment is not
     * attached. Within this class the only caller is the footer button's click handler.
     */
    private final void finishWithResult(int resultCode) {
        Activity activity = requireActivity();
        activity.setResult(resultCode);
        activity.finish();
    }

    /**
     * Renders one block of description text. It passes the text, the caller's modifier, the
     * theme's secondary text color, a line-height value built from 21 by q_2.g and the book text
     * style to y_2.b. The change flags computed first let Compose reuse the previous output when
     * neither text nor modifier changed.
     */
    private final void DescriptionText(String text, Modifier modifier, Composer parentComposer, int changed) {
        int dirty = changed;
        Composer composer = parentComposer.startRestartGroup(-634469823);
        // If the caller left the bits for text unset, the composer is asked whether text differs
        // from the previous call. The answer ORs 4 (changed) or 2 (unchanged) into the flags. The
        // modifier gets 32 or 16 the same way on the next line.
        if ((changed & 0xe) == 0) {
            dirty = (composer.changed(text) ? 4 : 2) | changed;
        }
        int dirtyFlags = (changed & 0x70) == 0 ? dirty | (composer.changed(modifier) ? 32 : 16) : dirty;
        // This is the skip test. With both parameters unchanged and no incoming bits, dirtyFlags
        // is 2|16 = 18, and 18 & 0x5b = 18, so a skipping composer reuses the old output. If text
        // changed, dirtyFlags is 4|16 = 20, and 20 & 0x5b = 16, so the body runs.
        if ((dirtyFlags & 0x5b) == 18 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Tracing fires only while a composition trace is active, and it is paired with
            // traceEventEnd at the end of the branch. Neither call changes what is drawn.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-634469823, dirtyFlags, -1,
                        "com.server.auditor.ssh.client.fragments.SetupTalmeLioSuccessScreen.DescriptionText (SetupTalmeLioSuccessScreen.kt:282)");
            }
            long textColor = ComposeExtensionsKt.colorAttribute(android.R.attr.textColorSecondary, composer, 6);
            TextStyle textStyle = AppTypography.INSTANCE.createBookTextStyle(MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable));
            long lineHeight = q_2.g(21);
            // Only the text and modifier bits of dirtyFlags are forwarded, through masks 0xe and
            // 0x70. The callee therefore sees the same change information computed above and can
            // skip on its own.
            y_2.b(text, modifier, textColor, 0L, null, null, null, 0L, null, w1.i_2.g(w1.i_2.b.a()), lineHeight, 0,
                    false, 0, 0, null, textStyle, composer, dirtyFlags & 0xe | dirtyFlags & 0x70, 6, 63992);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // endRestartGroup returns null when there is nothing to restart. Otherwise the lambda
        // registered here lets Compose rerun just DescriptionText with the same captured text and
        // modifier when something it read is invalidated.
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            final class DescriptionTextRestart extends Lambda implements kotlin.jvm.functions.Function2 {
                DescriptionTextRestart() {
                    super(2);
                }

                public final void recompose(Composer restartComposer, int force) {
                    // ORing 1 into changed sets the force bit, so the restarted call cannot take
                    // the skip path and always re-emits its text.
                    DescriptionText(text, modifier, restartComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                }

                @Override
                public Object invoke(Object first, Object second) {
                    recompose((Composer) first, ((Number) second).intValue());
                    return kotlin.Unit.INSTANCE;
                }
            }
            scope.updateScope(new DescriptionTextRestart());
        }
    }

    /**
     * Draws a column with a background color attribute. It holds a divider, an edge-margin spacer,
     * the primary button and another spacer. Unlike Header it has no skip check, so it re-runs
     * every time its caller does. ScreenContent places it after the scrolling area.
     */
    private final void Footer(Composer parentComposer, int changed) {
        Composer composer = parentComposer.startRestartGroup(-772914361);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-772914361, changed, -1,
                    "com.server.auditor.ssh.client.fragments.SetupTalmeLioSuccessScreen.Footer (SetupTalmeLioSuccessScreen.kt:385)");
        }
        Modifier.Companion companion = Modifier.Companion;
        Modifier columnModifier = e_2.d(a0_2.l(companion, 0.0F, 1, null),
                ComposeExtensionsKt.colorAttribute(R.attr.termius_background_foreground, composer, 6), null, 2, null);
        // The start and end calls in this method must balance exactly. Two replaceable groups and
        // a node are opened here, one more group after the content call, and all are closed in
        // reverse order near the end. Dropping or reordering one end call would leave the
        // composer's groups mismatched.
        composer.startReplaceableGroup(-483455358);
        MeasurePolicy columnMeasurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer, 0);
        composer.startReplaceableGroup(-1323940314);
        Density density = (Density) composer.consume(CompositionLocalsKt.getLocalDensity());
        LayoutDirection layoutDirection = (LayoutDirection) composer.consume(CompositionLocalsKt.getLocalLayoutDirection());
        ViewConfiguration viewConfiguration = (ViewConfiguration) composer.consume(CompositionLocalsKt.getLocalViewConfiguration());
        ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
        kotlin.jvm.functions.Function0 nodeFactory = nodeCompanion.getConstructor();
        kotlin.jvm.functions.Function3 columnContent = LayoutKt.materializerOf(columnModifier);
        // Checks the applier before a layout node is emitted; invalidApplier throws if the check
        // fails.
        if (!(composer.getApplier() instanceof Applier)) {
            ComposablesKt.invalidApplier();
        }
        composer.startReusableNode();
        // On the first composition a new layout node is created from the factory; on later passes
        // the existing node is reused. Each k2_2.b call that follows pairs a value with a
        // ComposeUiNode setter: measure policy, density, layout direction, view configuration.
        if (composer.getInserting()) {
            composer.createNode(nodeFactory);
        } else {
            composer.useNode();
        }
        composer.disableReusing();
        Composer columnUpdater = k2_2.a(composer);
        k2_2.b(columnUpdater, columnMeasurePolicy, nodeCompanion.getSetMeasurePolicy());
        k2_2.b(columnUpdater, density, nodeCompanion.getSetDensity());
        k2_2.b(columnUpdater, layoutDirection, nodeCompanion.getSetLayoutDirection());
        k2_2.b(columnUpdater, viewConfiguration, nodeCompanion.getSetViewConfiguration());
        composer.enableReusing();
        // materializerOf turns the column modifier into a function that is invoked only after the
        // node exists and its properties are set, so the modifier is applied to the right node.
        columnContent.invoke(p1_2.a(p1_2.b(composer)), composer, 0);
        composer.startReplaceableGroup(2058660585);
        ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
        // The divider color comes from the colorDividerAlt resource, separating the scrolling
        // content from the footer.
        DividerJava.a(null, 0.0F, ColorResources_androidKt.colorResource(R.color.colorDividerAlt, composer, 6), composer, 0, 3);
        SpacerKt.Spacer(a0_2.m(companion, PrimitiveResources_androidKt.dimensionResource(R.dimen.default_screen_edge_margin, composer, 6)), composer, 0);
        // The handler closes over the fragment, so a click finishes the host activity with 1000 as
        // the result code. Back presses are swallowed elsewhere in this class, so this click is
        // the only route in this class to finishWithResult.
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
                finishWithResult(1000);
            }
        }
        // The button modifier is built with the default screen edge margin, and its content comes
        // from SuccessComposables.instance.getLambda().
        PrimaryButtonKt.PrimaryButton(new FinishClickHandler(),
                a0_2.l(s.o_2.j(companion, PrimitiveResources_androidKt.dimensionResource(R.dimen.default_screen_edge_margin, composer, 6), 0.0F, 2, null),
                        0.0F, 1, null),
                false, SuccessComposables.instance.getLambda(), composer, 3072, 4);
        SpacerKt.Spacer(a0_2.m(companion, PrimitiveResources_androidKt.dimensionResource(R.dimen.default_screen_edge_margin, composer, 6)), composer, 0);
        composer.endReplaceableGroup();
        composer.endNode();
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            final class FooterRestart extends Lambda implements kotlin.jvm.functions.Function2 {
                FooterRestart() {
                    super(2);
                }

                public final void recompose(Composer restartComposer, int force) {
                    Footer(restartComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                }

                @Override
                public Object invoke(Object first, Object second) {
                    recompose((Composer) first, ((Number) second).intValue());
                    return kotlin.Unit.INSTANCE;
                }
            }
            scope.updateScope(new FooterRestart());
        }
    }

    /**
     * Composable with no parameters, so the only thing that stops skipping is the force bit. When
     * bit 1 of changed is clear and the composer is skipping, the whole header is reused.
     * Otherwise it builds the confetti box, the checkmark and the gradient title.
     */
    private final void Header(Composer parentComposer, int changed) {
        Composer composer = parentComposer.startRestartGroup(1691378233);
        if ((changed & 1) == 0 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1691378233, changed, -1,
                        "com.server.auditor.ssh.client.fragments.SetupTalmeLioSuccessScreen.Header (SetupTalmeLioSuccessScreen.kt:219)");
            }
            // Loads the confetti animation from a raw resource; the result is remembered across
            // recompositions. Its value stays null until loading completes, and the Lottie calls
            // below then show no animation frame.
            LottieCompositionResult compositionResult = RememberLottieCompositionKt.rememberLottieComposition(z5.k_2.a_2.a(z5.k_2.a_2.b(R.raw.confetti)), null, null, null, null,
                    null, composer, 6, 62);
            // The returned state advances as the animation plays. Header never reads its value
            // directly; the value is read through ProgressProvider, so Header itself does not
            // depend on each frame.
            LottieAnimationState progress = AnimateLottieCompositionAsStateKt.animateLottieCompositionAsState(getLottieComposition(compositionResult), false, false, false, null, 0.0F, 0,
                    null, false, false, composer, 8, 1022);
            Modifier.Companion companion = Modifier.Companion;
            Modifier columnModifier = a0_2.l(companion, 0.0F, 1, null);
            composer.startReplaceableGroup(-483455358);
            Arrangement.Vertical verticalArrangement = Arrangement.INSTANCE.getTop();
            Alignment.Companion alignment = Alignment.Companion;
            MeasurePolicy columnMeasurePolicy = ColumnKt.columnMeasurePolicy(verticalArrangement, alignment.getStart(), composer, 0);
            composer.startReplaceableGroup(-1323940314);
            Density density = (Density) composer.consume(CompositionLocalsKt.getLocalDensity());
            LayoutDirection layoutDirection = (LayoutDirection) composer.consume(CompositionLocalsKt.getLocalLayoutDirection());
            ViewConfiguration viewConfiguration = (ViewConfiguration) composer.consume(CompositionLocalsKt.getLocalViewConfiguration());
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
            kotlin.jvm.functions.Function0 nodeFactory = nodeCompanion.getConstructor();
            kotlin.jvm.functions.Function3 columnContent = LayoutKt.materializerOf(columnModifier);
            if (!(composer.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            composer.disableReusing();
            Composer columnUpdater = k2_2.a(composer);
            k2_2.b(columnUpdater, columnMeasurePolicy, nodeCompanion.getSetMeasurePolicy());
            k2_2.b(columnUpdater, density, nodeCompanion.getSetDensity());
            k2_2.b(columnUpdater, layoutDirection, nodeCompanion.getSetLayoutDirection());
            k2_2.b(columnUpdater, viewConfiguration, nodeCompanion.getSetViewConfiguration());
            composer.enableReusing();
            columnContent.invoke(p1_2.a(p1_2.b(composer)), composer, 0);
            composer.startReplaceableGroup(2058660585);
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            // A spacer built from 46 sits above a box sized from 124 and 120 and centered
            // horizontally in the column. All of these values pass through x1.g_2.j.
            SpacerKt.Spacer(a0_2.m(companion, x1.g_2.j(46)), composer, 6);
            Alignment boxAlignment = alignment.getCenter();
            Modifier boxModifier = a0_2.p(columnScope.align(companion, alignment.getCenterHorizontally()), x1.g_2.j(124), x1.g_2.j(120));
            composer.startReplaceableGroup(733328855);
            MeasurePolicy boxMeasurePolicy = BoxKt.rememberBoxMeasurePolicy(boxAlignment, false, composer, 6);
            composer.startReplaceableGroup(-1323940314);
            Density boxDensity = (Density) composer.consume(CompositionLocalsKt.getLocalDensity());
            LayoutDirection boxLayoutDirection = (LayoutDirection) composer.consume(CompositionLocalsKt.getLocalLayoutDirection());
            ViewConfiguration boxViewConfiguration = (ViewConfiguration) composer.consume(CompositionLocalsKt.getLocalViewConfiguration());
            kotlin.jvm.functions.Function0 boxNodeFactory = nodeCompanion.getConstructor();
            kotlin.jvm.functions.Function3 boxContent = LayoutKt.materializerOf(boxModifier);
            if (!(composer.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(boxNodeFactory);
            } else {
                composer.useNode();
            }
            composer.disableReusing();
            Composer boxUpdater = k2_2.a(composer);
            k2_2.b(boxUpdater, boxMeasurePolicy, nodeCompanion.getSetMeasurePolicy());
            k2_2.b(boxUpdater, boxDensity, nodeCompanion.getSetDensity());
            k2_2.b(boxUpdater, boxLayoutDirection, nodeCompanion.getSetLayoutDirection());
            k2_2.b(boxUpdater, boxViewConfiguration, nodeCompanion.getSetViewConfiguration());
            composer.enableReusing();
            boxContent.invoke(p1_2.a(p1_2.b(composer)), composer, 0);
            composer.startReplaceableGroup(2058660585);
            BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
            // The checkmark image, sized from 72, is emitted before the animation inside the same
            // centered box. The box draws its children in order, so the confetti is drawn on top
            // of the checkmark.
            ImageKt.Image(VectorResources_androidKt.vectorResource(ImageVector.Companion, R.drawable.ic_gradient_checkmark, composer, 56), null,
                    a0_2.o(companion, x1.g_2.j(72)), null, null, 0.0F, null, composer, 432, 120);
            LottieComposition composition = getLottieComposition(compositionResult);
            // Remembers one ProgressProvider per progress state object. composer.changed(progress)
            // is true only when a different object arrives, so the provider is rebuilt then or on
            // first composition (empty slot) and reused otherwise.
            composer.startReplaceableGroup(1157296644);
            boolean progressChanged = composer.changed(progress);
            Object remembered = composer.rememberedValue();
            if (progressChanged || remembered == Composer.Companion.getEmpty()) {
                remembered = new ProgressProvider(progress);
                composer.updateRememberedValue(remembered);
            }
            composer.endReplaceableGroup();
            kotlin.jvm.functions.Function0 progressProvider = (kotlin.jvm.functions.Function0) remembered;
            // The two-slot array is filled with the blue and green colors further down, just
            // before the gradient is built from it.
            Object[] gradientColors = new Object[2];
            LottieAnimationKt.LottieAnimation(composition, progressProvider, null, false, false, false, false, null, false, null, null, null, false,
                    false, null, null, false, composer, 8, 0, 131068);
            composer.endReplaceableGroup();
            composer.endNode();
            composer.endReplaceableGroup();
            composer.endReplaceableGroup();
            // The same value of 20 feeds both spacers around the title, keeping the space above
            // and below it equal.
            float spacerHeight = 20;
            SpacerKt.Spacer(a0_2.m(companion, x1.g_2.j(spacerHeight)), composer, 6);
            graphics.BrushDefaults.Companion brushCompanion = graphics.BrushDefaults.Companion;
            gradientColors[0] = c2_2.g(ColorResources_androidKt.colorResource(R.color.palette_blue, composer, 6));
            gradientColors[1] = c2_2.g(ColorResources_androidKt.colorResource(R.color.palette_green, composer, 6));
            // Builds a two-stop gradient from palette_blue to palette_green. SectionItem builds
            // the same pair separately, so a change to the palette has to be made in both places.
            Brush gradient = graphics.BrushDefaults.linearGradient(brushCompanion, kotlin.collections.CollectionsKt.listOf(gradientColors), 0L, 0L, 0, 14, null);
            composer.startReplaceableGroup(-1835151955);
            // The full localized title is appended first; the gradient span below then covers only
            // the helper substring inside it.
            AnnotatedString.Builder builder = new AnnotatedString.Builder();
            String title = StringResources_androidKt.stringResource(R.string.your_team_vault_has_been_configured, composer, 6);
            String highlight = StringResources_androidKt.stringResource(R.string.your_team_vault_has_been_configured_highlight_helper, composer, 6);
            builder.append(title);
            // Locates the highlight helper inside the localized title. If a translation lacks the
            // helper, the index is -1 and no gradient span is added.
            int highlightStart = StringsKt.indexOf(title, highlight, 0, false);
            // Example: with title "ABC is set" and helper "ABC", highlightStart is 0 and the span
            // covers 0 to 3. indexOf is case-sensitive and finds only the first occurrence. An
            // empty helper yields index 0 and an empty range.
            if (highlightStart >= 0) {
                // l1.y_2.a gets the gradient as its first argument. The end index is exclusive, so
                // start plus length points just past the helper's last character.
                builder.addStyle(l1.y_2.a(gradient, 0.0F, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null,
                        null, null, 131070, null), highlightStart, highlightStart + highlight.length());
            }
            // The group opened for the builder closes right after the string is built; the title
            // text below reads this finished string.
            AnnotatedString annotatedTitle = builder.toAnnotatedString();
            composer.endReplaceableGroup();
            // The title uses the book text style, values built from 24 and 36 by q_2.g for size
            // and line height, black weight and a text-align value. It is centered horizontally in
            // the column.
            TextStyle textStyle = AppTypography.INSTANCE.createBookTextStyle(MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable));
            long fontSize = q_2.g(24);
            long lineHeight = q_2.g(36);
            FontWeight fontWeight = FontWeight.Companion.getBlack();
            int textAlign = w1.i_2.b.a();
            y_2.c(annotatedTitle, columnScope.align(companion, alignment.getCenterHorizontally()), 0L, fontSize, null, fontWeight, null, 0L,
                    null, w1.i_2.g(textAlign), lineHeight, 0, false, 0, 0, null, null, textStyle, composer, 199680, 6,
                    129492);
            SpacerKt.Spacer(a0_2.m(companion, x1.g_2.j(spacerHeight)), composer, 6);
            composer.endReplaceableGroup();
            composer.endNode();
            composer.endReplaceableGroup();
            composer.endReplaceableGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            final class HeaderRestart extends Lambda implements kotlin.jvm.functions.Function2 {
                HeaderRestart() {
                    super(2);
                }

                public final void recompose(Composer restartComposer, int force) {
                    Header(restartComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                }

                @Override
                public Object invoke(Object first, Object second) {
                    recompose((Composer) first, ((Number) second).intValue());
                    return kotlin.Unit.INSTANCE;
                }
            }
            scope.updateScope(new HeaderRestart());
        }
    }

    /**
     * Unwraps the result's value cast to LottieComposition. The value may be null before loading
     * finishes, and callers pass it on unchanged.
     */
    private static final LottieComposition getLottieComposition(LottieCompositionResult compositionResult) {
        return (LottieComposition) compositionResult.getValue();
    }

    /**
     * Unboxes the animation state's current value to a float. ProgressProvider calls this on every
     * invocation, so each call returns the value at that moment, not a captured number.
     */
    private static final float getProgress(LottieAnimationState progress) {
        return ((Number) progress.getValue()).floatValue();
    }

    /**
     * Reads the current value of the collected state. Because ScreenContentLambda calls this, that
     * lambda is the scope that recomposes when a new UI state arrives.
     */
    private static SetupTeamVaultSuccessViewModel.UiState getUiStateValue(State state) {
        return (SetupTeamVaultSuccessViewModel.UiState) state.getValue();
    }

    /**
     * Builds the screen as an outer column with two children: a scrolling column weighted to take
     * the remaining height, then Footer. Because the scroller has weight 1 with fill true, the
     * footer keeps its own height at the bottom and long content scrolls above it. The header and
     * state-specific text live inside the scroller.
     */
    private final void ScreenContent(SetupTeamVaultSuccessViewModel.UiState state, Composer parentComposer,
            int changed) {
        Composer composer = parentComposer.startRestartGroup(1310022808);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1310022808, changed, -1,
                    "com.server.auditor.ssh.client.fragments.SetupTalmeLioSuccessScreen.ScreenContent (SetupTalmeLioSuccessScreen.kt:152)");
        }
        // The scroll position starts at 0 and is remembered, so recomposition after a state change
        // does not reset it.
        ScrollState scrollState = ScrollKt.rememberScrollState(0, composer, 0, 1);
        Modifier.Companion companion = Modifier.Companion;
        Modifier columnModifier = e_2.d(a0_2.j(companion, 0.0F, 1, null),
                ComposeExtensionsKt.colorAttribute(R.attr.termius_background_foreground, composer, 6), null, 2, null);
        composer.startReplaceableGroup(-483455358);
        Arrangement arrangement = Arrangement.INSTANCE;
        Arrangement.Vertical verticalArrangement = arrangement.getTop();
        Alignment.Companion alignment = Alignment.Companion;
        MeasurePolicy columnMeasurePolicy = ColumnKt.columnMeasurePolicy(verticalArrangement, alignment.getStart(), composer, 0);
        composer.startReplaceableGroup(-1323940314);
        Density density = (Density) composer.consume(CompositionLocalsKt.getLocalDensity());
        LayoutDirection layoutDirection = (LayoutDirection) composer.consume(CompositionLocalsKt.getLocalLayoutDirection());
        ViewConfiguration viewConfiguration = (ViewConfiguration) composer.consume(CompositionLocalsKt.getLocalViewConfiguration());
        ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
        kotlin.jvm.functions.Function0 nodeFactory = nodeCompanion.getConstructor();
        kotlin.jvm.functions.Function3 columnContent = LayoutKt.materializerOf(columnModifier);
        if (!(composer.getApplier() instanceof Applier)) {
            ComposablesKt.invalidApplier();
        }
        composer.startReusableNode();
        if (composer.getInserting()) {
            composer.createNode(nodeFactory);
        } else {
            composer.useNode();
        }
        composer.disableReusing();
        Composer columnUpdater = k2_2.a(composer);
        k2_2.b(columnUpdater, columnMeasurePolicy, nodeCompanion.getSetMeasurePolicy());
        k2_2.b(columnUpdater, density, nodeCompanion.getSetDensity());
        k2_2.b(columnUpdater, layoutDirection, nodeCompanion.getSetLayoutDirection());
        k2_2.b(columnUpdater, viewConfiguration, nodeCompanion.getSetViewConfiguration());
        composer.enableReusing();
        columnContent.invoke(p1_2.a(p1_2.b(composer)), composer, 0);
        composer.startReplaceableGroup(2058660585);
        ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
        // Weight comes before verticalScroll in the chain, so the column is first limited to the
        // leftover height and then scrolls whatever overflows it.
        Modifier scrollModifier = ScrollKt.verticalScroll(columnScope.weight(companion, 1.0F, true), scrollState, true, null,
                false);
        composer.startReplaceableGroup(-483455358);
        MeasurePolicy scrollMeasurePolicy = ColumnKt.columnMeasurePolicy(arrangement.getTop(), alignment.getStart(), composer, 0);
        composer.startReplaceableGroup(-1323940314);
        Density scrollDensity = (Density) composer.consume(CompositionLocalsKt.getLocalDensity());
        LayoutDirection scrollLayoutDirection = (LayoutDirection) composer.consume(CompositionLocalsKt.getLocalLayoutDirection());
        ViewConfiguration scrollViewConfiguration = (ViewConfiguration) composer.consume(CompositionLocalsKt.getLocalViewConfiguration());
        kotlin.jvm.functions.Function0 scrollNodeFactory = nodeCompanion.getConstructor();
        kotlin.jvm.functions.Function3 scrollContent = LayoutKt.materializerOf(scrollModifier);
        if (!(composer.getApplier() instanceof Applier)) {
            ComposablesKt.invalidApplier();
        }
        composer.startReusableNode();
        if (composer.getInserting()) {
            composer.createNode(scrollNodeFactory);
        } else {
            composer.useNode();
        }
        composer.disableReusing();
        Composer scrollUpdater = k2_2.a(composer);
        k2_2.b(scrollUpdater, scrollMeasurePolicy, nodeCompanion.getSetMeasurePolicy());
        k2_2.b(scrollUpdater, scrollDensity, nodeCompanion.getSetDensity());
        k2_2.b(scrollUpdater, scrollLayoutDirection, nodeCompanion.getSetLayoutDirection());
        k2_2.b(scrollUpdater, scrollViewConfiguration, nodeCompanion.getSetViewConfiguration());
        composer.enableReusing();
        scrollContent.invoke(p1_2.a(p1_2.b(composer)), composer, 0);
        composer.startReplaceableGroup(2058660585);
        // Header is composed first in every state, including Empty and any unlisted state.
        Header(composer, 8);
        // Each branch opens its own replaceable group, even the empty ones. This lets the composer
        // tell the branches apart when the state switches and drop the previous branch's content.
        if (Intrinsics.areEqual(state, SetupTeamVaultSuccessViewModel.UiState.Empty.INSTANCE)) {
            composer.startReplaceableGroup(-499730215);
            composer.endReplaceableGroup();
        } else if (state instanceof SetupTeamVaultSuccessViewModel.UiState.Invited) {
            composer.startReplaceableGroup(-499730025);
            Object[] formatArgs = new Object[1];
            SetupTeamVaultSuccessViewModel.UiState.Invited invited = (SetupTeamVaultSuccessViewModel.UiState.Invited) state;
            // The count both selects the plural form and fills the format argument. For example, a
            // count of 1 picks the resource's "one" form, and a count of 3 picks the "other" form
            // with 3 substituted.
            int invitedCount = invited.getCount();
            formatArgs[0] = invited.getCount();
            DescriptionText(StringResources_androidKt.pluralStringResource(R.plurals.n_person_have_been_invited_to_join_your_team_vault, invitedCount,
                    formatArgs, composer, 518), columnScope.align(companion, alignment.getCenterHorizontally()), composer, 512);
            SpacerKt.Spacer(a0_2.m(companion, x1.g_2.j(20)), composer, 6);
            composer.endReplaceableGroup();
        } else if (state instanceof SetupTeamVaultSuccessViewModel.UiState.Moved) {
            composer.startReplaceableGroup(-499729303);
            SetupTeamVaultSuccessViewModel.UiState.Moved moved = (SetupTeamVaultSuccessViewModel.UiState.Moved) state;
            // Sums item counts across all sections. With Hosts holding 3 items and Snippets 2,
            // movedCount is 5, and 5 is both the plural quantity and the format argument. If every
            // section is empty the sum is 0: the description and its spacer are skipped, and
            // SharedEntitiesSection then emits nothing either.
            Iterator iterator = moved.getSections().iterator();
            int movedCount = 0;
            while (iterator.hasNext()) {
                movedCount += ((SetupTalmeLioShareEntitiesSectionType) iterator.next()).getItems().size();
            }
            // The conditional description gets its own group, so switching between a zero and a
            // non-zero count does not shift the positions of the section card that follows.
            composer.startReplaceableGroup(-499729180);
            if (movedCount > 0) {
                String description = StringResources_androidKt.pluralStringResource(R.plurals.n_items_have_been_moved_to_team_vault_successfully,
                        movedCount, new Object[]{movedCount}, composer, 518);
                Modifier.Companion modifierCompanion = Modifier.Companion;
                DescriptionText(description, columnScope.align(modifierCompanion, Alignment.Companion.getCenterHorizontally()), composer, 512);
                SpacerKt.Spacer(a0_2.m(modifierCompanion, x1.g_2.j(20)), composer, 6);
            }
            composer.endReplaceableGroup();
            // Passes the same section list used for the total, so the per-type counts in the card
            // add up to the number shown above.
            SharedEntitiesSection(moved.getSections(), composer, 72);
            composer.endReplaceableGroup();
        } else {
            composer.startReplaceableGroup(-499728395);
            composer.endReplaceableGroup();
        }
        // The last child of the scrolling column leaves a default edge margin between the content
        // and the footer.
        SpacerKt.Spacer(a0_2.m(Modifier.Companion, PrimitiveResources_androidKt.dimensionResource(R.dimen.default_screen_edge_margin, composer, 6)), composer, 0);
        composer.endReplaceableGroup();
        composer.endNode();
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
        // Footer is composed after the scrolling column's node and groups are closed, so it is a
        // sibling of the scroller, not part of the scrolled content.
        Footer(composer, 8);
        composer.endReplaceableGroup();
        composer.endNode();
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            final class ScreenContentRestart extends Lambda implements kotlin.jvm.functions.Function2 {
                ScreenContentRestart() {
                    super(2);
                }

                public final void recompose(Composer restartComposer, int force) {
                    ScreenContent(state, restartComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                }

                @Override
                public Object invoke(Object first, Object second) {
                    recompose((Composer) first, ((Number) second).intValue());
                    return kotlin.Unit.INSTANCE;
                }
            }
            scope.updateScope(new ScreenContentRestart());
        }
    }

    /**
     * Renders one row. It has a gradient-tinted icon sized from 20, a spacer built from 10, the
     * title, a weight-1 spacer that pushes the count to the far end, and the count in the
     * secondary text color. It skips only when all three parameters are known unchanged: dirty
     * then holds 2|16|128 = 146, which is what dirty & 0x2db must equal.
     */
    private final void SectionItem(ImageVector icon, String title, int count, Composer parentComposer, int changed) {
        int dirty = changed;
        Composer composer = parentComposer.startRestartGroup(868160262);
        if ((changed & 0xe) == 0) {
            dirty = (composer.changed(icon) ? 4 : 2) | changed;
        }
        if ((changed & 0x70) == 0) {
            dirty |= composer.changed(title) ? 32 : 16;
        }
        if ((changed & 0x380) == 0) {
            // The int count is compared by value, so rows for sections with the same size keep
            // their cached output.
            dirty |= composer.changed(count) ? 256 : 128;
        }
        if ((dirty & 0x2db) == 146 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(868160262, dirty, -1,
                        "com.server.auditor.ssh.client.fragments.SetupTalmeLioSuccessScreen.SectionItem (SetupTalmeLioSuccessScreen.kt:431)");
            }
            // A new Brush object is built on every run of this body. composer.changed(gradient)
            // below compares it with the stored one using equals, so an equal gradient keeps the
            // cached GradientTintCache.
            Brush gradient = graphics.BrushDefaults.linearGradient(graphics.BrushDefaults.Companion,
                    kotlin.collections.CollectionsKt.listOf(new Object[]{c2_2.g(ColorResources_androidKt.colorResource(R.color.palette_blue, composer, 6)),
                    c2_2.g(ColorResources_androidKt.colorResource(R.color.palette_green, composer, 6))}), 0L, 0L, 0, 14, null);
            Modifier.Companion companion = Modifier.Companion;
            Modifier rowModifier = s.o_2.h(companion, x1.g_2.j(15));
            composer.startReplaceableGroup(693286680);
            MeasurePolicy rowMeasurePolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), Alignment.Companion.getCenterVertically(), composer, 0);
            composer.startReplaceableGroup(-1323940314);
            Density density = (Density) composer.consume(CompositionLocalsKt.getLocalDensity());
            LayoutDirection layoutDirection = (LayoutDirection) composer.consume(CompositionLocalsKt.getLocalLayoutDirection());
            ViewConfiguration viewConfiguration = (ViewConfiguration) composer.consume(CompositionLocalsKt.getLocalViewConfiguration());
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
            kotlin.jvm.functions.Function0 nodeFactory = nodeCompanion.getConstructor();
            kotlin.jvm.functions.Function3 rowContent = LayoutKt.materializerOf(rowModifier);
            if (!(composer.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            composer.disableReusing();
            Composer rowUpdater = k2_2.a(composer);
            k2_2.b(rowUpdater, rowMeasurePolicy, nodeCompanion.getSetMeasurePolicy());
            k2_2.b(rowUpdater, density, nodeCompanion.getSetDensity());
            k2_2.b(rowUpdater, layoutDirection, nodeCompanion.getSetLayoutDirection());
            k2_2.b(rowUpdater, viewConfiguration, nodeCompanion.getSetViewConfiguration());
            composer.enableReusing();
            rowContent.invoke(p1_2.a(p1_2.b(composer)), composer, 0);
            composer.startReplaceableGroup(2058660585);
            RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
            // The icon is drawn in its own layer and then tinted with the gradient.
            Modifier iconModifier = GraphicsLayerModifierKt.graphicsLayer(a0_2.o(companion, x1.g_2.j(20)),
                    (GraphicsLayerScope layer) -> { layer.setAlpha(0.99F); return kotlin.Unit.INSTANCE; });
            // One GradientTintCache is remembered per gradient. It is rebuilt on first composition
            // (empty slot) or when the gradient compares unequal, and reused otherwise.
            composer.startReplaceableGroup(1157296644);
            boolean gradientChanged = composer.changed(gradient);
            Object remembered = composer.rememberedValue();
            if (gradientChanged || remembered == Composer.Companion.getEmpty()) {
                remembered = new GradientTintCache(gradient);
                composer.updateRememberedValue(remembered);
            }
            composer.endReplaceableGroup();
            // drawWithCache calls the remembered function to build a draw block, and rebuilds it
            // when the size or anything it reads changes. Only the icon's change bits, plus a
            // fixed 0x30, are forwarded.
            ImageKt.Image(icon, null, DrawModifierKt.drawWithCache(iconModifier, (kotlin.jvm.functions.Function1) remembered), null, null, 0.0F, null, composer,
                    dirty & 0xe | 0x30, 120);
            SpacerKt.Spacer(a0_2.q(companion, x1.g_2.j(10)), composer, 6);
            AppTypography appTypography = AppTypography.INSTANCE;
            MaterialTheme materialTheme = MaterialTheme.INSTANCE;
            int themeStable = MaterialTheme.$stable;
            // The title text gets the change bits shifted down by 3, moving the title's slot into
            // the first-parameter position the callee expects.
            y_2.b(title, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    appTypography.createBookTextStyle(materialTheme.getTypography(composer, themeStable)), composer,
                    dirty >> 3 & 0xe, 0, 65534);
            SpacerKt.Spacer(rowScope.weight(companion, 1.0F, true), composer, 0);
            // The count is shown as plain decimal digits; 12 becomes "12" with no grouping or
            // localized numerals.
            String countText = String.valueOf(count);
            TextStyle countStyle = appTypography.createBookTextStyle(materialTheme.getTypography(composer, themeStable));
            y_2.b(countText, null, ComposeExtensionsKt.colorAttribute(android.R.attr.textColorSecondary, composer, 6),
                    0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, countStyle, composer, 0, 0, 65530);
            composer.endReplaceableGroup();
            composer.endNode();
            composer.endReplaceableGroup();
            composer.endReplaceableGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            final class SectionItemRestart extends Lambda implements kotlin.jvm.functions.Function2 {
                SectionItemRestart() {
                    super(2);
                }

                public final void recompose(Composer restartComposer, int force) {
                    SectionItem(icon, title, count, restartComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                }

                @Override
                public Object invoke(Object first, Object second) {
                    recompose((Composer) first, ((Number) second).intValue());
                    return kotlin.Unit.INSTANCE;
                }
            }
            scope.updateScope(new SectionItemRestart());
        }
    }

    /**
     * Emits one card column listing a row per non-empty section, in list order, with dividers
     * between rows. If the list is empty or every section has no items, nothing at all is emitted.
     * Each path closes the restart group once and registers its own restart lambda.
     */
    private final void SharedEntitiesSection(List sections, Composer parentComposer, int changed) {
        Composer composer = parentComposer.startRestartGroup(141051217);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(141051217, changed, -1,
                    "com.server.auditor.ssh.client.fragments.SetupTalmeLioSuccessScreen.SharedEntitiesSection (SetupTalmeLioSuccessScreen.kt:294)");
        }
        // Together with the loop this is an "any" test. It looks for the first section that has
        // items; on finding one it draws the card from the whole list and returns. Reaching the
        // code after the loop means no section had items.
        if (!(sections instanceof Collection) || !sections.isEmpty()) {
            Iterator iterator = sections.iterator();
            while (iterator.hasNext()) {
                if (!((SetupTalmeLioShareEntitiesSectionType) iterator.next()).getItems().isEmpty()) {
                    // The card modifier combines the default edge margin, the background color
                    // attribute and a value from v.i_2.c built from 10.
                    Modifier cardModifier = e_2.c(s.o_2.j(Modifier.Companion,
                            PrimitiveResources_androidKt.dimensionResource(R.dimen.default_screen_edge_margin, composer, 6), 0.0F, 2, null),
                            ComposeExtensionsKt.colorAttribute(R.attr.termius_background_background, composer, 6),
                            v.i_2.c(x1.g_2.j(10)));
                    composer.startReplaceableGroup(-483455358);
                    Arrangement.Vertical verticalArrangement = Arrangement.INSTANCE.getTop();
                    Alignment.Horizontal horizontalAlignment = Alignment.Companion.getStart();
                    // index counts every list entry, including empty sections that are skipped
                    // below, so it tracks the position in sections rather than the number of rows
                    // drawn.
                    int index = 0;
                    MeasurePolicy columnMeasurePolicy = ColumnKt.columnMeasurePolicy(verticalArrangement, horizontalAlignment, composer, 0);
                    composer.startReplaceableGroup(-1323940314);
                    Density density = (Density) composer.consume(CompositionLocalsKt.getLocalDensity());
                    LayoutDirection layoutDirection = (LayoutDirection) composer.consume(CompositionLocalsKt.getLocalLayoutDirection());
                    ViewConfiguration viewConfiguration = (ViewConfiguration) composer.consume(CompositionLocalsKt.getLocalViewConfiguration());
                    ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
                    kotlin.jvm.functions.Function0 nodeFactory = nodeCompanion.getConstructor();
                    kotlin.jvm.functions.Function3 columnContent = LayoutKt.materializerOf(cardModifier);
                    if (!(composer.getApplier() instanceof Applier)) {
                        ComposablesKt.invalidApplier();
                    }
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }
                    composer.disableReusing();
                    Composer columnUpdater = k2_2.a(composer);
                    k2_2.b(columnUpdater, columnMeasurePolicy, nodeCompanion.getSetMeasurePolicy());
                    k2_2.b(columnUpdater, density, nodeCompanion.getSetDensity());
                    k2_2.b(columnUpdater, layoutDirection, nodeCompanion.getSetLayoutDirection());
                    k2_2.b(columnUpdater, viewConfiguration, nodeCompanion.getSetViewConfiguration());
                    composer.enableReusing();
                    columnContent.invoke(p1_2.a(p1_2.b(composer)), composer, 0);
                    composer.startReplaceableGroup(2058660585);
                    ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
                    composer.startReplaceableGroup(1710033562);
                    for (Object item : sections) {
                        int nextIndex = index + 1;
                        // index goes negative only after int overflow. throwIndexOverflow stops
                        // the loop there instead of continuing with a wrong position.
                        if (index < 0) {
                            kotlin.collections.CollectionsKt.throwIndexOverflow();
                        }
                        SetupTalmeLioShareEntitiesSectionType type = (SetupTalmeLioShareEntitiesSectionType) item;
                        if (!type.getItems().isEmpty()) {
                            composer.startReplaceableGroup(426484281);
                            // A divider is drawn above a non-empty section only when its list
                            // position is 1 or more, so the entry at position 0 never gets one.
                            if (1 <= index && index <= kotlin.collections.CollectionsKt.getLastIndex(sections)) {
                                DividerJava.a(null, 0.0F,
                                        ComposeExtensionsKt.colorAttribute(R.attr.termius_background_foreground,
                                                composer, 6), composer, 0, 3);
                            }
                            composer.endReplaceableGroup();
                            // Each section type maps to its own icon and string resource; Hosts
                            // and KnownHosts share the gradient host icon. A type not listed here
                            // gets an empty group and no row, but index still advances past it.
                            if (type instanceof SetupTalmeLioShareEntitiesSectionType.Groups) {
                                composer.startReplaceableGroup(-2019323665);
                                SectionItem(VectorResources_androidKt.vectorResource(ImageVector.Companion, R.drawable.ic_group, composer, 56),
                                        StringResources_androidKt.stringResource(R.string.expandable_section_groups, composer, 6),
                                        ((SetupTalmeLioShareEntitiesSectionType.Groups) type).getItems().size(),
                                        composer, 4096);
                                composer.endReplaceableGroup();
                            } else if (type instanceof SetupTalmeLioShareEntitiesSectionType.Hosts) {
                                composer.startReplaceableGroup(-2019323261);
                                SectionItem(VectorResources_androidKt.vectorResource(ImageVector.Companion, R.drawable.ic_gradient_host, composer, 56),
                                        StringResources_androidKt.stringResource(R.string.expandable_section_hosts, composer, 6),
                                        ((SetupTalmeLioShareEntitiesSectionType.Hosts) type).getItems().size(),
                                        composer, 4096);
                                composer.endReplaceableGroup();
                            } else if (type instanceof SetupTalmeLioShareEntitiesSectionType.Snippets) {
                                composer.startReplaceableGroup(-2019322847);
                                SectionItem(VectorResources_androidKt.vectorResource(ImageVector.Companion, R.drawable.ic_snippets, composer, 56),
                                        StringResources_androidKt.stringResource(R.string.expandable_section_snippets, composer, 6),
                                        ((SetupTalmeLioShareEntitiesSectionType.Snippets) type).getItems().size(),
                                        composer, 4096);
                                composer.endReplaceableGroup();
                            } else if (type instanceof SetupTalmeLioShareEntitiesSectionType.SnippetPackages) {
                                composer.startReplaceableGroup(-2019322428);
                                SectionItem(VectorResources_androidKt.vectorResource(ImageVector.Companion, R.drawable.ic_snippet_package, composer, 56),
                                        StringResources_androidKt.stringResource(R.string.expandable_section_snippet_packages, composer, 6),
                                        ((SetupTalmeLioShareEntitiesSectionType.SnippetPackages) type).getItems()
                                        .size(), composer, 4096);
                                composer.endReplaceableGroup();
                            } else if (type instanceof SetupTalmeLioShareEntitiesSectionType.PortForwardings) {
                                composer.startReplaceableGroup(-2019321994);
                                SectionItem(VectorResources_androidKt.vectorResource(ImageVector.Companion, R.drawable.menu_portforward, composer, 56),
                                        StringResources_androidKt.stringResource(R.string.expandable_section_port_forwardings, composer, 6),
                                        ((SetupTalmeLioShareEntitiesSectionType.PortForwardings) type).getItems()
                                        .size(), composer, 4096);
                                composer.endReplaceableGroup();
                            } else if (type instanceof SetupTalmeLioShareEntitiesSectionType.Identities) {
                                composer.startReplaceableGroup(-2019321567);
                                SectionItem(VectorResources_androidKt.vectorResource(ImageVector.Companion, R.drawable.ic_identity, composer, 56),
                                        StringResources_androidKt.stringResource(R.string.expandable_section_identities, composer, 6),
                                        ((SetupTalmeLioShareEntitiesSectionType.Identities) type).getItems().size(),
                                        composer, 4096);
                                composer.endReplaceableGroup();
                            } else if (type instanceof SetupTalmeLioShareEntitiesSectionType.SshKeys) {
                                composer.startReplaceableGroup(-2019321154);
                                SectionItem(VectorResources_androidKt.vectorResource(ImageVector.Companion, R.drawable.ic_key, composer, 56),
                                        StringResources_androidKt.stringResource(R.string.expandable_section_ssh_keys, composer, 6),
                                        ((SetupTalmeLioShareEntitiesSectionType.SshKeys) type).getItems().size(),
                                        composer, 4096);
                                composer.endReplaceableGroup();
                            } else if (type instanceof SetupTalmeLioShareEntitiesSectionType.KnownHosts) {
                                composer.startReplaceableGroup(-2019320745);
                                SectionItem(VectorResources_androidKt.vectorResource(ImageVector.Companion, R.drawable.ic_gradient_host, composer, 56),
                                        StringResources_androidKt.stringResource(R.string.expandable_section_known_hosts, composer, 6),
                                        ((SetupTalmeLioShareEntitiesSectionType.KnownHosts) type).getItems().size(),
                                        composer, 4096);
                                composer.endReplaceableGroup();
                            } else {
                                composer.startReplaceableGroup(-2019320383);
                                composer.endReplaceableGroup();
                            }
                        }
                        index = nextIndex;
                    }
                    composer.endReplaceableGroup();
                    composer.endReplaceableGroup();
                    composer.endNode();
                    composer.endReplaceableGroup();
                    composer.endReplaceableGroup();
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                    // This is where the drawing path ends. It closes the restart group, registers
                    // a restart lambda, and returns so the shared ending below does not close the
                    // group a second time.
                    ScopeUpdateScope scope = composer.endRestartGroup();
                    if (scope != null) {
                        final class SectionRestart extends Lambda implements kotlin.jvm.functions.Function2 {
                            SectionRestart() {
                                super(2);
                            }

                            public final void recompose(Composer restartComposer, int force) {
                                SharedEntitiesSection(sections, restartComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                            }

                            @Override
                            public Object invoke(Object first, Object second) {
                                recompose((Composer) first, ((Number) second).intValue());
                                return kotlin.Unit.INSTANCE;
                            }
                        }
                        scope.updateScope(new SectionRestart());
                    }
                    return;
                }
            }
        }
        // Reached only when no section had items; the restart group closes with nothing emitted
        // inside it.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            final class EmptySectionRestart extends Lambda implements kotlin.jvm.functions.Function2 {
                EmptySectionRestart() {
                    super(2);
                }

                public final void recompose(Composer restartComposer, int force) {
                    SharedEntitiesSection(sections, restartComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                }

                @Override
                public Object invoke(Object first, Object second) {
                    recompose((Composer) first, ((Number) second).intValue());
                    return kotlin.Unit.INSTANCE;
                }
            }
            scope.updateScope(new EmptySectionRestart());
        }
    }

    /**
     * Sets the ComposeView content each time a view is created. The outer lambda collects the view
     * model's UI state and passes it into AppTheme, whose content lambda renders ScreenContent
     * with the latest value.
     */
    private final void initViews() {
        final class ComposeContent extends Lambda implements kotlin.jvm.functions.Function2 {
            ComposeContent() {
                super(2);
            }

            public final void content(Composer composer, int changed) {
                // When nothing is forced or changed and the composer is skipping, (changed & 0xb)
                // is 2 and the existing content is kept. For example, changed 2 gives 2 & 0xb = 2,
                // so it skips.
                if ((changed & 0xb) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1462235118, changed, -1,
                                "com.server.auditor.ssh.client.fragments.SetupTalmeLioSuccessScreen.initViews.<anonymous> (SetupTalmeLioSuccessScreen.kt:137)");
                    }
                    // The first getViewModel call here creates the view model, which runs the
                    // factory and reads the navigation arguments. The flow is collected into a
                    // State tied to the lifecycle, and each new value invalidates readers of that
                    // State.
                    State uiState = FlowExtKt.collectAsStateWithLifecycle(getViewModel().getUiState(), (androidx.lifecycle.LifecycleOwner) null, null, null, composer, 8, 7);
                    AppThemeKt.AppTheme(null, false, false, false, false, true,
                            (kotlin.jvm.functions.Function2) ComposableLambdaKt.composableLambda(composer, 340558563, true,
                            new ScreenContentLambda(SetupTalmeLioSuccessScreen.this, uiState)), composer, 1769472,
                            31);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
            }

            @Override
            public Object invoke(Object first, Object second) {
                content((Composer) first, ((Number) second).intValue());
                return kotlin.Unit.INSTANCE;
            }
        }
        // The fixed key lets Compose identify the same lambda across recompositions. Calling
        // setContent again replaces earlier content, which happens when a new view is created
        // after onDestroyView.
        getBinding().composeView.setContent((kotlin.jvm.functions.Function2) ComposableLambdaKt.composableLambdaInstance(-1462235118, true, new ComposeContent()));
    }

    /**
     * Attaches an InsetsListener built from the system-bar and IME inset types to the root view.
     * It calls getBinding, so it must run after binding is assigned, as onCreateView does.
     */
    private final void applyWindowInsets() {
        InsetsListener listener = new InsetsListener(WindowInsetsCompat.Type.systemBars(),
                WindowInsetsCompat.Type.ime());
        ViewCompat.setOnApplyWindowInsetsListener(getBinding().getRoot(), listener);
    }

    private final SetupTeamVaultSuccessScreenArgs getArgs() {
        return (SetupTeamVaultSuccessScreenArgs) args.getValue();
    }

    /**
     * Throws IllegalStateException with no message whenever the view does not exist, instead of
     * letting a null binding reach callers.
     */
    private final SetupTeamVaultSuccessBinding getBinding() {
        SetupTeamVaultSuccessBinding currentBinding = binding;
        if (currentBinding == null) {
            throw new IllegalStateException();
        }
        return currentBinding;
    }

    /**
     * The first call creates or fetches the view model through the lazy set up in the constructor;
     * later calls return that same instance.
     */
    private final SetupTeamVaultSuccessViewModel getViewModel() {
        return (SetupTeamVaultSuccessViewModel) viewModel.getValue();
    }

    /**
     * The callback is registered with this fragment as lifecycle owner. The dispatcher therefore
     * treats it as active only while the fragment is started and removes it when that lifecycle is
     * destroyed. BackPressHandler runs for each consumed back press.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        OnBackPressedDispatcher onBackPressedDispatcher = requireActivity().getOnBackPressedDispatcher();
        OnBackPressedCallback callback = OnBackPressedDispatcherKt.addCallback(onBackPressedDispatcher, this, true,
                BackPressHandler.INSTANCE);
        onBackPressedCallback = callback;
        callback.setEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = SetupTeamVaultSuccessBinding.inflate(inflater, container, false);
        applyWindowInsets();
        ConstraintLayout root = getBinding().getRoot();
        return root;
    }

    @Override
    public void onDestroyView() {
        // Dropping the reference releases the view hierarchy while the fragment instance may live
        // on, for example on the back stack. Any later getBinding call throws until the next
        // onCreateView.
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onDetach() {
        // Removes the back callback from the dispatcher before the fragment detaches, so the
        // activity handles back presses normally afterwards. If onAttach never assigned the field,
        // this throws NullPointerException.
        OnBackPressedCallback callback = onBackPressedCallback;
        callback.remove();
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    /**
     * Wraps the animation state as a zero-argument function. Each invocation returns the current
     * progress, so the animation call receives a provider instead of a fixed number.
     */
    static final class ProgressProvider extends Lambda implements kotlin.jvm.functions.Function0 {
        final LottieAnimationState progress;

        ProgressProvider(LottieAnimationState progress) {
            super(0);
            this.progress = progress;
        }

        @Override
        public final Float invoke() {
            return getProgress(progress);
        }
    }

    /**
     * drawWithCache invokes this with the cache scope. It allocates one GradientTintDraw per cache
     * build rather than per frame, and gives it the gradient captured at construction.
     */
    static final class GradientTintCache extends Lambda implements kotlin.jvm.functions.Function1 {
        final Brush gradient;

        GradientTintCache(Brush gradient) {
            super(1);
            this.gradient = gradient;
        }

        public final DrawResult buildDrawResult(CacheDrawScope cacheScope) {
            return cacheScope.onDrawWithContent(new GradientTintDraw(gradient));
        }

        @Override
        public Object invoke(Object cacheScope) {
            return buildDrawResult((CacheDrawScope) cacheScope);
        }
    }

    static final class GradientTintDraw extends Lambda implements kotlin.jvm.functions.Function1 {
        final Brush gradient;

        GradientTintDraw(Brush gradient) {
            super(1);
            this.gradient = gradient;
        }

        /**
         * drawContent runs first, so the icon's pixels are already in the layer. The following
         * call then draws the gradient over the same bounds with its blend argument, and that
         * second pass depends on the icon already being drawn.
         */
        public final void drawGradient(ContentDrawScope drawScope) {
            drawScope.drawContent();
            s0.e_2.z(drawScope, gradient, 0L, 0L, 0.0F, null, null, o1_2.b.y(), 62, null);
        }

        @Override
        public Object invoke(Object drawScope) {
            drawGradient((ContentDrawScope) drawScope);
            return kotlin.Unit.INSTANCE;
        }
    }

    /**
     * Holds the fragment and the collected State. It reads the state's value each time it runs, so
     * every new UI state recomposes this lambda and passes the new value to ScreenContent.
     */
    static final class ScreenContentLambda extends Lambda implements kotlin.jvm.functions.Function2 {
        final SetupTalmeLioSuccessScreen screen;
        final State uiState;

        ScreenContentLambda(SetupTalmeLioSuccessScreen screen, State uiState) {
            super(2);
            this.screen = screen;
            this.uiState = uiState;
        }

        public final void content(Composer composer, int changed) {
            // The same skip test as the outer content lambda: with nothing forced or changed and a
            // skipping composer, the previous ScreenContent output is kept.
            if ((changed & 0xb) == 2 && composer.getSkipping()) {
                composer.skipToGroupEnd();
            } else {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(340558563, changed, -1,
                            "com.server.auditor.ssh.client.fragments.SetupTalmeLioSuccessScreen.initViews.<anonymous>.<anonymous> (SetupTalmeLioSuccessScreen.kt:142)");
                }
                screen.ScreenContent(getUiStateValue(uiState), composer, 64);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            }
        }

        @Override
        public Object invoke(Object first, Object second) {
            content((Composer) first, ((Number) second).intValue());
            return kotlin.Unit.INSTANCE;
        }
    }

    // Back presses are consumed and ignored while this screen is shown.
    static final class BackPressHandler extends Lambda implements kotlin.jvm.functions.Function1 {
        /**
         * A single shared instance is enough because the handler keeps no state.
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

    /**
     * Supplies the Bundle that NavArgsLazy parses. The error message includes the fragment's
     * toString so a missing-arguments failure names the fragment instance.
     */
    public static final class ArgumentsProducer extends Lambda implements kotlin.jvm.functions.Function0 {
        final Fragment fragment;

        public ArgumentsProducer(Fragment fragment) {
            super(0);
            this.fragment = fragment;
        }

        @Override
        public final Bundle invoke() {
            Bundle arguments = fragment.getArguments();
            if (arguments == null) {
                throw new IllegalStateException("Fragment " + String.valueOf(fragment) + " has null arguments");
            }
            return arguments;
        }
    }

    /**
     * Returns the fragment itself, so the view model is scoped to this fragment's store and not
     * the activity's.
     */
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

    /**
     * Casts whatever the wrapped producer returns to ViewModelStoreOwner; here that is the
     * fragment, which implements the interface.
     */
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

    /**
     * Resolves the owner through the shared lazy and returns its store; the store is read on each
     * invocation, not cached here.
     */
    public static final class ViewModelStoreProducer extends Lambda implements kotlin.jvm.functions.Function0 {
        final kotlin.Lazy ownerLazy;

        public ViewModelStoreProducer(kotlin.Lazy ownerLazy) {
            super(0);
            this.ownerLazy = ownerLazy;
        }

        @Override
        public final ViewModelStore invoke() {
            ViewModelStore viewModelStore = ((ViewModelStoreOwner) ownerLazy.getValue()).getViewModelStore();
            return viewModelStore;
        }
    }

    /**
     * Supplies creation extras in priority order: the explicit producer's result, then the owner's
     * default extras, then the empty extras. The constructor passes null as the producer, so the
     * first step is always skipped in this class.
     */
    public static final class CreationExtrasProducer extends Lambda implements kotlin.jvm.functions.Function0 {
        final kotlin.jvm.functions.Function0 extrasProducer;
        final kotlin.Lazy ownerLazy;

        public CreationExtrasProducer(kotlin.jvm.functions.Function0 extrasProducer, kotlin.Lazy ownerLazy) {
            super(0);
            this.extrasProducer = extrasProducer;
            this.ownerLazy = ownerLazy;
        }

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
            ViewModelStoreOwner owner = ((ViewModelStoreOwner) ownerLazy.getValue());
            HasDefaultViewModelProviderFactory factoryOwner;
            // An androidx Fragment implements HasDefaultViewModelProviderFactory, so the owner's
            // default extras are normally used. The Empty fallback covers owners without a default
            // factory.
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
