/*
 * Draws an expandable section header as a Compose row: a gradient-backed icon, a bold title, an
 * arrow that turns with the expanded flag, a flexible spacer, the count and a three-state checkbox
 * icon. The public function drives the Compose runtime directly. It packs per-parameter change
 * flags into one int and skips its body when nothing changed and the composer allows skipping.
 * Otherwise it emits a row layout node and fills it with children. Before it returns, it registers
 * a restart lambda that repeats the same call. Two private helpers pick the checkbox drawable for
 * a state and read the animated arrow angle.
 */
package views;

import androidx.compose.animation.core.AnimateAsStateKt;
import androidx.compose.animation.core.AnimationSpecKt;
import androidx.compose.animation.core.EasingKt;
import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.interaction.InteractionSourceKt;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.y_2;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.State;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.RotateKt;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.ColorFilter;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.platform.ViewConfiguration;
import androidx.compose.ui.res.ColorResources_androidKt;
import androidx.compose.ui.res.VectorResources_androidKt;
import androidx.compose.ui.state.ToggleableState;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

import a0.k2_2;
import a0.p1_2;

import com.server.auditor.ssh.client.R;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.collections.CollectionsKt;

import kotlin.Unit;
import kotlin.NoWhenBranchMatchedException;

import app.sharing.util.ComposeExtensionsKt;

import q0.c2_2;
import q0.d2_2;

import ui.buttons.AppTypography;

public abstract class SetupTalmeLioExpandableSectionHeaderKt {
    /**
     * Unboxes whatever number the State holds; animateFloatAsState supplies a Float, and a
     * non-Number value would throw ClassCastException.
     */
    private static final float readFloatState(State floatState) {
        return ((Number) floatState.getValue()).floatValue();
    }

    private static final ImageVector getCheckboxIconByState(ToggleableState toggleableState, Composer composer, int changedFlags) {
        int checkBox;
        // The fixed group key lets the composer match the vectorResource call across
        // recompositions; changedFlags is used only for tracing.
        composer.startReplaceableGroup(-1998025496);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1998025496, changedFlags, -1, "com.server.auditor.ssh.client.views.getCheckboxIconByState (SetupTalmeLioExpandableSectionHeader.kt:146)");
        }
        // Each of the three states maps to one drawable, so only the icon resource changes while
        // the icon size and position stay the same.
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
        // The drawable id picked above is resolved into an ImageVector inside the group, so a
        // change of state swaps only this resource lookup.
        ImageVector icon = VectorResources_androidKt.vectorResource(ImageVector.Companion, checkBox, composer, 8);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceableGroup();
        return icon;
    }

    /**
     * Only modifier has a default (Modifier.Companion, applied below). The null checks make a null
     * icon, text, state or callback throw before any group is started.
     */
    public static final void SetupTalmeLioExpandableSectionHeader(ImageVector icon, String text, boolean isExpanded, int count, ToggleableState checkmarkToggleableState, int animationDuration, Function0 onHeaderClicked, Function0 onCheckmarkClicked, Modifier modifier, Composer composer, int changedFlags, int defaultFlags) {
        int dirty = changedFlags;
        Intrinsics.checkNotNullParameter(icon, "icon");
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(checkmarkToggleableState, "checkmarkToggleableState");
        Intrinsics.checkNotNullParameter(onHeaderClicked, "onHeaderClicked");
        Intrinsics.checkNotNullParameter(onCheckmarkClicked, "onCheckmarkClicked");
        Composer restartComposer = composer.startRestartGroup(-999142068);
        // Record for every parameter whether it is defaulted, changed or unchanged
        if ((defaultFlags & 1) != 0) {
            // Each parameter owns a three-bit slot in dirty. A defaulted parameter gets the value
            // 6 there. When the caller gave no information for it, the composer's comparison sets
            // 4 if the value changed and 2 if it did not. For icon: changed gives dirty = 4 |
            // changedFlags, unchanged gives 2 | changedFlags. The following parameters repeat this
            // pattern three bits further left each time.
            dirty = changedFlags | 6;
        } else if ((changedFlags & 0xe) == 0) {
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
            dirty |= restartComposer.changed(isExpanded) ? 256 : 128;
        }
        if ((defaultFlags & 8) != 0) {
            dirty |= 0xc00;
        } else if ((changedFlags & 0x1c00) == 0) {
            dirty |= restartComposer.changed(count) ? 2048 : 1024;
        }
        if ((defaultFlags & 0x10) != 0) {
            dirty |= 0x6000;
        } else if ((0xe000 & changedFlags) == 0) {
            dirty |= restartComposer.changed(checkmarkToggleableState) ? 16384 : 8192;
        }
        if ((defaultFlags & 0x20) != 0) {
            dirty |= 0x30000;
        } else if ((0x70000 & changedFlags) == 0) {
            dirty |= restartComposer.changed(animationDuration) ? 131072 : 65536;
        }
        if ((defaultFlags & 0x40) != 0) {
            dirty |= 1572864;
        } else if ((0x380000 & changedFlags) == 0) {
            // The callbacks are compared with changedInstance, so a new lambda object counts as a
            // change even if it behaves the same.
            dirty |= restartComposer.changedInstance(onHeaderClicked) ? 1048576 : 524288;
        }
        if ((defaultFlags & 0x80) != 0) {
            dirty |= 12582912;
        } else if ((0x1c00000 & changedFlags) == 0) {
            dirty |= restartComposer.changedInstance(onCheckmarkClicked) ? 8388608 : 4194304;
        }
        int modifierDefault = defaultFlags & 0x100;
        Modifier actualModifier = modifier;
        if (modifierDefault != 0) {
            dirty |= 0x6000000;
        } else if ((0xe000000 & changedFlags) == 0) {
            dirty |= restartComposer.changed(modifier) ? 67108864 : 33554432;
        }
        // When the masked bits equal this fixed pattern and the composer reports skipping,
        // skipToGroupEnd keeps the previous output. The restart scope below is still registered in
        // this case.
        if ((dirty & 0xb6db6db) == 38347922 && restartComposer.getSkipping()) {
            restartComposer.skipToGroupEnd();
        } else {
            // The default modifier is substituted only here. On the skip path actualModifier keeps
            // the passed value, and the restart lambda passes defaultFlags back in, so the next
            // run applies the default again.
            if (modifierDefault != 0) {
                actualModifier = Modifier.Companion;
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-999142068, dirty, -1, "com.server.auditor.ssh.client.views.SetupTalmeLioExpandableSectionHeader (SetupTalmeLioExpandableSectionHeader.kt:58)");
            }
            // The target is 0 degrees when expanded and 180 when collapsed, reached with a tween
            // that has no delay. With animationDuration 300, collapsing moves the angle from 0 to
            // 180 over 300 ms. The value is read below through readFloatState, so each animation
            // frame recomposes the arrow.
            State arrowRotation = AnimateAsStateKt.animateFloatAsState(isExpanded ? 0.0F : 180.0F, AnimationSpecKt.tween(animationDuration, 0, EasingKt.getFastOutSlowInEasing()), 0.0F, "arrowRotationDegree", null, restartComposer, 3072, 20);
            Alignment.Vertical verticalAlignment = Alignment.Companion.getCenterVertically();
            Modifier rowModifier = s.a0_2.l(SizeKt.wrapContentHeight(actualModifier, Alignment.Companion.getCenterVertically(), false), 0.0F, 1, null);
            // On the first composition rememberedValue returns the Empty sentinel, so a new
            // MutableInteractionSource is created and stored. Later recompositions get the same
            // instance back from the slot.
            restartComposer.startReplaceableGroup(-492369756);
            Object headerInteraction = restartComposer.rememberedValue();
            Composer.Companion composerCompanion = Composer.Companion;
            if (headerInteraction == composerCompanion.getEmpty()) {
                headerInteraction = InteractionSourceKt.MutableInteractionSource();
                restartComposer.updateRememberedValue(headerInteraction);
            }
            restartComposer.endReplaceableGroup();
            Modifier clickableModifier = p.i_2.c(rowModifier, (MutableInteractionSource) headerInteraction, null, false, null, null, onHeaderClicked, 28, null);
            float spacing = 10;
            Modifier paddedModifier = s.o_2.j(clickableModifier, x1.g_2.j(spacing), x1.g_2.j(15), 0, null);
            // Row layout: icon, title, arrow, flexible space, count and checkbox
            restartComposer.startReplaceableGroup(693286680);
            // Children start at the row's start edge and are centred vertically.
            MeasurePolicy measurePolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), verticalAlignment, restartComposer, 48);
            restartComposer.startReplaceableGroup(-1323940314);
            Density density = (Density) restartComposer.consume(CompositionLocalsKt.getLocalDensity());
            LayoutDirection layoutDirection = (LayoutDirection) restartComposer.consume(CompositionLocalsKt.getLocalLayoutDirection());
            ViewConfiguration viewConfiguration = (ViewConfiguration) restartComposer.consume(CompositionLocalsKt.getLocalViewConfiguration());
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
            Function0 nodeConstructor = nodeCompanion.getConstructor();
            Function3 content = LayoutKt.materializerOf(paddedModifier);
            // Node creation below needs an Applier; any other applier goes to invalidApplier
            // before any node work starts.
            if (!(restartComposer.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }
            restartComposer.startReusableNode();
            // The first composition creates the node from its constructor, and later ones reuse
            // the existing node. The four node properties are set between disableReusing and
            // enableReusing.
            if (restartComposer.getInserting()) {
                restartComposer.createNode(nodeConstructor);
            } else {
                restartComposer.useNode();
            }
            restartComposer.disableReusing();
            Composer updater = k2_2.a(restartComposer);
            k2_2.b(updater, measurePolicy, nodeCompanion.getSetMeasurePolicy());
            k2_2.b(updater, density, nodeCompanion.getSetDensity());
            k2_2.b(updater, layoutDirection, nodeCompanion.getSetLayoutDirection());
            k2_2.b(updater, viewConfiguration, nodeCompanion.getSetViewConfiguration());
            restartComposer.enableReusing();
            // The materializer built from paddedModifier runs before the row's children are
            // emitted.
            content.invoke(p1_2.a(p1_2.b(restartComposer)), restartComposer, 0);
            restartComposer.startReplaceableGroup(2058660585);
            RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
            ColorFilter whiteTint = d2_2.a_2.b(d2_2.b, c2_2.b.f(), 0, 2, null);
            Modifier.Companion modifierCompanion = Modifier.Companion;
            Modifier iconModifier = s.a0_2.o(modifierCompanion, x1.g_2.j(25));
            // The gradient's two colours come from the palette_blue and palette_green resources
            // and fill the background behind the icon image.
            Brush gradient = graphics.BrushDefaults.Companion.linearGradient(graphics.BrushDefaults.Companion,
                    CollectionsKt.listOf(new Object[]{c2_2.g(ColorResources_androidKt.colorResource(R.color.palette_blue, restartComposer, 6)),
                    c2_2.g(ColorResources_androidKt.colorResource(R.color.palette_green, restartComposer, 6))}), 0L, 0L, 0, 14, null);
            float iconPadding = 5;
            // dirty & 0xe passes the icon parameter's own slot through unchanged, so the Image
            // call sees whether icon changed.
            ImageKt.Image(icon, null, s.o_2.h(BackgroundKt.background(iconModifier, gradient, v.i_2.c(iconPadding), 1.0F), iconPadding),
                    null, null, 0.0F, whiteTint, restartComposer, dirty & 0xe | 0x180030, 56);
            SpacerKt.Spacer(s.a0_2.q(modifierCompanion, x1.g_2.j(spacing)), restartComposer, 6);
            TextStyle textStyle = AppTypography.INSTANCE.createMediumTextStyle(MaterialTheme.INSTANCE.getTypography(restartComposer, MaterialTheme.$stable));
            FontWeight fontWeight = FontWeight.Companion.getBold();
            // dirty >> 3 & 0xe moves the text slot down into the first-parameter position. For
            // example, a changed text sets 32 in dirty, and 32 >> 3 = 4, which & 0xe keeps as 4.
            y_2.b(text, null, 0L, 0L, null, fontWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, restartComposer,
                    dirty >> 3 & 0xe | 0x30000, 0, 65502);
            SpacerKt.Spacer(s.a0_2.q(modifierCompanion, x1.g_2.j(spacing)), restartComposer, 6);
            ImageVector arrowIcon = VectorResources_androidKt.vectorResource(ImageVector.Companion, R.drawable.ic_expand_less, restartComposer, 56);
            long arrowTint = ComposeExtensionsKt.colorAttribute(16842808, restartComposer, 6);
            // The animated angle is read on each recomposition, so the arrow follows the animation
            // frame by frame.
            androidx.compose.material3.m_2.b(arrowIcon, null, RotateKt.rotate(modifierCompanion, readFloatState(arrowRotation)), arrowTint, restartComposer, 48, 0);
            // A weight of 1 with fill true takes all the remaining width, which pushes the count
            // and checkbox to the end of the row.
            SpacerKt.Spacer(rowScope.weight(modifierCompanion, 1.0F, true), restartComposer, 0);
            // The count is shown with String.valueOf, so 0 shows as "0" and a negative count keeps
            // its minus sign.
            y_2.b(String.valueOf(count), modifierCompanion, ComposeExtensionsKt.colorAttribute(16842808, restartComposer, 6), 0L, null, null, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, null, restartComposer, 48, 0, 131064);
            SpacerKt.Spacer(s.a0_2.q(modifierCompanion, x1.g_2.j(spacing)), restartComposer, 6);
            // dirty >> 12 & 0xe moves the state's slot down for the helper, which passes it only
            // to tracing.
            ImageVector checkboxIcon = getCheckboxIconByState(checkmarkToggleableState, restartComposer, dirty >> 12 & 0xe);
            Modifier checkboxModifier = s.a0_2.o(modifierCompanion, x1.g_2.j(16));
            // A second remembered slot holds its own interaction source, separate from the
            // header's instance.
            restartComposer.startReplaceableGroup(-492369756);
            Object checkboxInteraction = restartComposer.rememberedValue();
            if (checkboxInteraction == composerCompanion.getEmpty()) {
                checkboxInteraction = InteractionSourceKt.MutableInteractionSource();
                restartComposer.updateRememberedValue(checkboxInteraction);
            }
            restartComposer.endReplaceableGroup();
            ImageKt.Image(checkboxIcon, null, p.i_2.c(checkboxModifier, (MutableInteractionSource) checkboxInteraction, null, false, null, null, onCheckmarkClicked, 28, null),
                    null, null, 0.0F, null, restartComposer, 48, 120);
            // Groups close in the reverse of the order they were opened: row content, the node,
            // then the two outer layout groups. Any imbalance would misalign the composer's slot
            // table.
            restartComposer.endReplaceableGroup();
            restartComposer.endNode();
            restartComposer.endReplaceableGroup();
            restartComposer.endReplaceableGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // A non-null scope means the runtime may run this function again later, so it gets a
        // lambda that repeats the call.
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope != null) {
            // Captures actualModifier, which on the skip path is still the value the caller
            // passed.
            Modifier restartModifier = actualModifier;
            // Re-runs this composable when its scope is invalidated
            final class RestartLambda extends Lambda implements Function2 {
                RestartLambda() {
                    super(2);
                }

                public final void recompose(Composer nextComposer, int ignored) {
                    // Repeats the call with the original arguments and defaultFlags, passing
                    // changedFlags with its lowest bit set through updateChangedFlags.
                    SetupTalmeLioExpandableSectionHeaderKt.SetupTalmeLioExpandableSectionHeader(icon, text, isExpanded, count, checkmarkToggleableState, animationDuration, onHeaderClicked, onCheckmarkClicked, restartModifier, nextComposer, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1), defaultFlags);
                }

                @Override
                public Object invoke(Object first, Object second) {
                    // Bridges the Function2 call: the second argument is unboxed to an int, and
                    // Unit is returned because the runtime expects a value.
                    recompose((Composer) first, ((Number) second).intValue());
                    return Unit.INSTANCE;
                }
            }
            scope.updateScope(new RestartLambda());
        }
    }
}
