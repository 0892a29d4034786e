package views;

import runtime.TransferCallbacks;
import runtime.FloatState;
import runtime.ComposerUtils;
import runtime.EntityKey;
import runtime.NodeUpdater;
import runtime.Composer;
import runtime.ComposerKt;
import runtime.ScopeUpdateScope;
import runtime.ComposeNodeHelper;

import androidx.compose.material3.p_2;
import androidx.compose.material3.y_2;
import androidx.compose.ui.platform.l3_2;
import androidx.compose.ui.platform.s0_2;

import com.server.auditor.ssh.client.R;

import measure.MeasurePolicy;
import measure.LayoutMaterializer;

import ui.SignInActionBarBinding;
import ui.Alignment;

import text.PortForwardingWizardDirections;

import animation.AnimationDefaults;
import animation.FloatAnimation;

import foundation.EditBiometricKeyScreenDirections;
import foundation.ImageComposable;
import foundation.BackgroundModifier;

import graphics.ColorStop;
import graphics.ShapeValue;
import graphics.BrushDefaults;

import interaction.InteractionSourceFactory;
import interaction.InteractionSource;

import layout.LayoutModifiers;
import layout.SpacerComposable;
import layout.PaddingModifiers;
import layout.TimeFormatter;
import layout.RowScope;
import layout.RowScopeWeight;
import layout.Arrangement;

import vector.EntityRepository;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import unit.Density;
import unit.Dp;
import unit.LayoutDirection;

import collections.CollectionUtils;

import kotlin.Unit;
import kotlin.NoWhenBranchMatchedException;

import app.sharing.util.ComposeExtensionsKt;

import typography.AppTextStyles;

import state.ToggleableState;

import resources.ColorResources;
import resources.ImageResources;

import draw.RotateModifiers;

import font.TextStyleDefaults;

import shape.CornerSizes;

public abstract class SetupTalmeLioExpandableSectionHeaderKt {
    /**
     * Unboxes the animated value so it can be passed to the rotate modifier.
     */
    private static final float readFloatState(FloatState floatState) {
        return ((Number) floatState.getValue()).floatValue();
    }

    /**
     * Maps the three checkbox states to their drawables. Any other value throws
     * NoWhenBranchMatchedException.
     */
    private static final EntityRepository getCheckboxIconByState(ToggleableState toggleableState, Composer composer, int changedFlags) {
        int checkBox;
        composer.startReplaceableGroup(-1998025496);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1998025496, changedFlags, -1, "com.server.auditor.ssh.client.views.getCheckboxIconByState (SetupTalmeLioExpandableSectionHeader.kt:146)");
        }
        switch (toggleableState) {
            case On:
                checkBox = R.drawable.ic_circle_checkbox_checked;
                break;
            case Indeterminate:
                checkBox = R.drawable.ic_circle_checkbox_indeterminate;
                break;
            case Off:
                checkBox = R.drawable.ic_circle_checkbox_unchecked;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        EntityRepository icon = ImageResources.vectorResource(EntityRepository.Companion, checkBox, composer, 8);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceableGroup();
        return icon;
    }

    /**
     * Header row for an expandable section: icon, title, rotating arrow, count and tri-state
     * checkbox. Tapping the row calls onHeaderClicked and tapping the checkbox calls
     * onCheckmarkClicked. Bit n of defaultFlags marks parameter n as defaulted, and only the
     * modifier (bit 0x100) is replaced by a default.
     */
    public static final void SetupTalmeLioExpandableSectionHeader(EntityRepository icon, String text, boolean isExpanded, int count, ToggleableState checkmarkToggleableState, int animationDuration, Function0 onHeaderClicked, Function0 onCheckmarkClicked, SignInActionBarBinding modifier, Composer composer, int changedFlags, int defaultFlags) {
        int dirty = changedFlags;
        Intrinsics.checkNotNullParameter(icon, "icon");
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(checkmarkToggleableState, "checkmarkToggleableState");
        Intrinsics.checkNotNullParameter(onHeaderClicked, "onHeaderClicked");
        Intrinsics.checkNotNullParameter(onCheckmarkClicked, "onCheckmarkClicked");
        Composer restartComposer = composer.startRestartGroup(-999142068);
        // Record for every parameter whether it is defaulted, changed or unchanged
        if ((defaultFlags & 1) != 0) {
            // Each parameter takes a 3-bit slot in dirty. Defaulted parameters are marked "static"
            // (0b110) so they never force a recomposition.
            dirty = changedFlags | 6;
        } else if ((changedFlags & 0xe) == 0) {
            // A parameter is only compared when the caller left its slot unknown. Then 4 means
            // changed and 2 means unchanged.
            dirty = (restartComposer.changed(icon) ? 4 : 2) | changedFlags;
        }
        if ((defaultFlags & 2) != 0) {
            dirty |= 0x30;
        } else if ((changedFlags & 0x70) == 0) {
            dirty |= restartComposer.changed(text) ? 32 : 16;
        }
        if ((defaultFlags & 4) != 0) {
            dirty |= 0x180;
        } else if ((changedFlags & 0x380) == 0) {
            dirty |= restartComposer.changedBoolean(isExpanded) ? 256 : 128;
        }
        if ((defaultFlags & 8) != 0) {
            dirty |= 0xc00;
        } else if ((changedFlags & 0x1c00) == 0) {
            dirty |= restartComposer.changedInt(count) ? 2048 : 1024;
        }
        if ((defaultFlags & 0x10) != 0) {
            dirty |= 0x6000;
        } else if ((0xe000 & changedFlags) == 0) {
            dirty |= restartComposer.changed(checkmarkToggleableState) ? 16384 : 8192;
        }
        if ((defaultFlags & 0x20) != 0) {
            dirty |= 0x30000;
        } else if ((0x70000 & changedFlags) == 0) {
            dirty |= restartComposer.changedInt(animationDuration) ? 131072 : 65536;
        }
        if ((defaultFlags & 0x40) != 0) {
            dirty |= 1572864;
        } else if ((0x380000 & changedFlags) == 0) {
            dirty |= restartComposer.changedInstance(onHeaderClicked) ? 1048576 : 524288;
        }
        if ((defaultFlags & 0x80) != 0) {
            dirty |= 12582912;
        } else if ((0x1c00000 & changedFlags) == 0) {
            dirty |= restartComposer.changedInstance(onCheckmarkClicked) ? 8388608 : 4194304;
        }
        int modifierDefault = defaultFlags & 0x100;
        SignInActionBarBinding actualModifier = modifier;
        if (modifierDefault != 0) {
            dirty |= 0x6000000;
        } else if ((0xe000000 & changedFlags) == 0) {
            dirty |= restartComposer.changed(modifier) ? 67108864 : 33554432;
        }
        // 0xb6db6db picks the "changed" and "static" bits of all nine slots. 38347922 is every
        // slot set to unchanged (0b010), so the body is skipped only when nothing changed and the
        // composer allows skipping.
        if ((dirty & 0xb6db6db) == 38347922 && restartComposer.getSkipping()) {
            restartComposer.skipToGroupEnd();
        } else {
            if (modifierDefault != 0) {
                actualModifier = SignInActionBarBinding.Companion;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-999142068, dirty, -1, "com.server.auditor.ssh.client.views.SetupTalmeLioExpandableSectionHeader (SetupTalmeLioExpandableSectionHeader.kt:58)");
            }
            // The arrow points up at 0 degrees when expanded and turns to 180 degrees when
            // collapsed, over animationDuration milliseconds.
            FloatState arrowRotation = FloatAnimation.animateFloatAsState(isExpanded ? 0.0F : 180.0F, AnimationDefaults.tween(animationDuration, 0, null, 6, null), 0.0F, "arrowRotationDegree", null, restartComposer, 3072, 20);
            Alignment.AlignmentVertical verticalAlignment = Alignment.Companion.getCenterVertically();
            SignInActionBarBinding rowModifier = LayoutModifiers.fillMaxWidth(LayoutModifiers.wrapContentHeight(actualModifier, null, false, 3, null), 0.0F, 1, null);
            restartComposer.startReplaceableGroup(-492369756);
            // The interaction source is kept across recompositions. Creating a new one on each
            // pass would reset the pressed and ripple state.
            Object headerInteraction = restartComposer.rememberedValue();
            Composer.Companion composerCompanion = Composer.Companion;
            if (headerInteraction == composerCompanion.getEmpty()) {
                headerInteraction = InteractionSourceFactory.create();
                restartComposer.updateRememberedValue(headerInteraction);
            }
            restartComposer.endReplaceableGroup();
            SignInActionBarBinding clickableModifier = EditBiometricKeyScreenDirections.clickable(rowModifier, (InteractionSource) headerInteraction, null, false, null, null, onHeaderClicked, 28, null);
            // Spacing of 10 dp is used both for horizontal padding and for the gaps between row
            // children.
            float spacing = 10;
            SignInActionBarBinding paddedModifier = PaddingModifiers.symmetricPadding(clickableModifier, Dp.of(spacing), Dp.of(15));
            // Row layout: icon, title, arrow, flexible space, count and checkbox
            restartComposer.startReplaceableGroup(693286680);
            MeasurePolicy measurePolicy = TimeFormatter.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), verticalAlignment, restartComposer, 48);
            restartComposer.startReplaceableGroup(-1323940314);
            Density density = (Density) restartComposer.consume(s0_2.c());
            LayoutDirection layoutDirection = (LayoutDirection) restartComposer.consume(s0_2.f());
            l3_2 viewConfiguration = (l3_2) restartComposer.consume(s0_2.h());
            androidx.compose.ui.node.c_2.a_2 nodeCompanion = androidx.compose.ui.node.c_2.h;
            Function0 nodeConstructor = nodeCompanion.a();
            Function3 content = LayoutMaterializer.materializerOf(paddedModifier);
            // The row node can only be emitted into a UI-node applier. Any other applier is
            // rejected first.
            if (!(restartComposer.getApplier() instanceof TransferCallbacks)) {
                EntityKey.invalidApplier();
            }
            restartComposer.startReusableNode();
            // A new node is created on first composition. On later passes the existing node is
            // reused and only its properties are updated.
            if (restartComposer.getInserting()) {
                restartComposer.createNode(nodeConstructor);
            } else {
                restartComposer.useNode();
            }
            restartComposer.disableReusing();
            Composer updater = NodeUpdater.create(restartComposer);
            NodeUpdater.set(updater, measurePolicy, nodeCompanion.d());
            NodeUpdater.set(updater, density, nodeCompanion.b());
            NodeUpdater.set(updater, layoutDirection, nodeCompanion.c());
            NodeUpdater.set(updater, viewConfiguration, nodeCompanion.f());
            restartComposer.enableReusing();
            content.invoke(ComposeNodeHelper.box(ComposeNodeHelper.create(restartComposer)), restartComposer, 0);
            restartComposer.startReplaceableGroup(2058660585);
            RowScope rowScope = RowScope.INSTANCE;
            ShapeValue whiteTint = ShapeValue.Companion.tint(ShapeValue.Companion, ColorStop.Companion.getWhite(), 0, 2, null);
            SignInActionBarBinding.Companion modifierCompanion = SignInActionBarBinding.Companion;
            SignInActionBarBinding iconModifier = LayoutModifiers.size(modifierCompanion, Dp.of(25));
            BrushDefaults gradient = BrushDefaults.Companion.linearGradient(BrushDefaults.Companion,
                    CollectionUtils.listOf(new ColorStop[]{ColorStop.box(ColorResources.colorResource(R.color.palette_blue, restartComposer, 6)),
                    ColorStop.box(ColorResources.colorResource(R.color.palette_green, restartComposer, 6))}), 0L, 0L, 0, 14, null);
            float iconPadding = 5;
            // The 25 dp icon sits on a blue-to-green gradient with 5 dp rounded corners and 5 dp
            // inner padding, tinted white. The low bits of dirty pass on the icon's change state.
            ImageComposable.image(icon, null, PaddingModifiers.padding(BackgroundModifier.background(iconModifier, gradient, ((CornerSizes) null).rounded(Dp.of(iconPadding)), 0.0F, 4, null), Dp.of(iconPadding)),
                    null, null, 0.0F, whiteTint, restartComposer, dirty & 0xe | 0x180030, 56);
            SpacerComposable.spacer(LayoutModifiers.width(modifierCompanion, Dp.of(spacing)), restartComposer, 6);
            PortForwardingWizardDirections textStyle = AppTextStyles.INSTANCE.headerStyle(p_2.a.c(restartComposer, p_2.b));
            TextStyleDefaults fontWeight = TextStyleDefaults.Companion.getHeaderWeight();
            // Shifting dirty right by 3 moves the text parameter's slot down to position 0 for the
            // text call.
            y_2.b(text, null, 0L, 0L, null, fontWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, restartComposer,
                    dirty >> 3 & 0xe | 0x30000, 0, 65502);
            SpacerComposable.spacer(LayoutModifiers.width(modifierCompanion, Dp.of(spacing)), restartComposer, 6);
            EntityRepository arrowIcon = ImageResources.vectorResource(EntityRepository.Companion, R.drawable.ic_expand_less, restartComposer, 56);
            // Color taken from a platform theme attribute, shared by the arrow and the count.
            long arrowTint = ComposeExtensionsKt.colorFromAttr(16842808, restartComposer, 6);
            androidx.compose.material3.m_2.b(arrowIcon, null, RotateModifiers.rotate(modifierCompanion, readFloatState(arrowRotation)), arrowTint, restartComposer, 48, 0);
            // The weighted spacer takes the remaining width, which pushes the count and checkbox
            // to the end of the row.
            SpacerComposable.spacer(RowScopeWeight.weight(rowScope, modifierCompanion, 1.0F, false, 2, null), restartComposer, 0);
            y_2.b(String.valueOf(count), modifierCompanion, ComposeExtensionsKt.colorFromAttr(16842808, restartComposer, 6), 0L, null, null, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, null, restartComposer, 48, 0, 131064);
            SpacerComposable.spacer(LayoutModifiers.width(modifierCompanion, Dp.of(spacing)), restartComposer, 6);
            // Shifting dirty right by 12 moves the toggleable-state slot to position 0 for the
            // helper.
            EntityRepository checkboxIcon = getCheckboxIconByState(checkmarkToggleableState, restartComposer, dirty >> 12 & 0xe);
            SignInActionBarBinding checkboxModifier = LayoutModifiers.size(modifierCompanion, Dp.of(16));
            restartComposer.startReplaceableGroup(-492369756);
            // The checkbox has its own remembered interaction source, so its tap feedback stays
            // separate from the row's.
            Object checkboxInteraction = restartComposer.rememberedValue();
            if (checkboxInteraction == composerCompanion.getEmpty()) {
                checkboxInteraction = InteractionSourceFactory.create();
                restartComposer.updateRememberedValue(checkboxInteraction);
            }
            restartComposer.endReplaceableGroup();
            ImageComposable.image(checkboxIcon, null, EditBiometricKeyScreenDirections.clickable(checkboxModifier, (InteractionSource) checkboxInteraction, null, false, null, null, onCheckmarkClicked, 28, null),
                    null, null, 0.0F, null, restartComposer, 48, 120);
            // These end calls close the groups and the node opened above in reverse order.
            // Changing the order would corrupt the slot table.
            restartComposer.endReplaceableGroup();
            restartComposer.endNode();
            restartComposer.endReplaceableGroup();
            restartComposer.endReplaceableGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // The scope is null when nothing read during this pass can trigger recomposition, so no
        // restart lambda is needed.
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            SignInActionBarBinding restartModifier = actualModifier;
            // Re-runs this composable when its scope is invalidated
            final class RestartLambda extends Lambda implements Function2 {
                RestartLambda() {
                    super(2);
                }

                public final void recompose(Composer nextComposer, int ignored) {
                    // Restarts with the same arguments. Setting bit 1 in changedFlags forces this
                    // restart to recompose instead of skipping.
                    SetupTalmeLioExpandableSectionHeaderKt.SetupTalmeLioExpandableSectionHeader(icon, text, isExpanded, count, checkmarkToggleableState, animationDuration, onHeaderClicked, onCheckmarkClicked, restartModifier, nextComposer, ComposerUtils.updateChangedFlags(changedFlags | 1), defaultFlags);
                }

                @Override
                public Object invoke(Object first, Object second) {
                    recompose((Composer) first, ((Number) second).intValue());
                    return Unit.INSTANCE;
                }
            }
            scope.updateScope(new RestartLambda());
        }
    }
}
