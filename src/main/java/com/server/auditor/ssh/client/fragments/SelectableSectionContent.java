/*
 * Draws one section inside an AnimatedVisibility as a clickable row. The row shows the caller's
 * innerContent, a spacer and a circle checkbox image. selected picks the clip shape and checked
 * picks the checkbox drawable. The row's layout node is built by hand: the measure policy and
 * composition locals are read first. The node is then created or reused and given those values,
 * and only then are its children composed. Clicks go to onClick, through a
 * MutableInteractionSource remembered across recompositions.
 */
package com.server.auditor.ssh.client.fragments;

import androidx.compose.foundation.ImageKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.res.PrimitiveResources_androidKt;
import androidx.compose.ui.res.ColorResources_androidKt;

import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.res.VectorResources_androidKt;
import androidx.compose.ui.res.ColorResources_androidKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.Alignment;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.foundation.interaction.InteractionSourceKt;
import androidx.compose.foundation.interaction.MutableInteractionSource;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;

import a0.k2_2;
import a0.p1_2;

import androidx.compose.ui.platform.ViewConfiguration;

import com.server.auditor.ssh.client.R;


import kotlin.Unit;


import p.e_2;



import s.a0_2;
import s.o_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class SelectableSectionContent extends Lambda implements Function3 {
    /**
     * Affects only the background clip shape; the checkbox icon is driven separately by checked.
     */
    final boolean selected;
    final Function0 onClick;
    /**
     * Row-scoped composable placed before the spacer and the checkbox.
     */
    final Function3 innerContent;
    /**
     * The parent's change flags; bits from it are passed on to innerContent.
     */
    final int changed;
    final boolean checked;

    SelectableSectionContent(boolean selected, Function0 onClick, Function3 innerContent, int changed, boolean checked) {
        super(3);
        this.selected = selected;
        this.onClick = onClick;
        this.innerContent = innerContent;
        this.changed = changed;
        this.checked = checked;
    }

    public final void content(AnimatedVisibilityScope $this$AnimatedVisibility, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter($this$AnimatedVisibility, "$this$AnimatedVisibility");
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1861937475, changed, -1, "com.server.auditor.ssh.client.fragments.SetupTalmeLioEntitiesToShareScreen.SelectableSectionContainer.<anonymous> (SetupTalmeLioEntitiesToShareScreen.kt:587)");
        }

        Alignment.Vertical verticalAlignment = Alignment.Companion.getCenterVertically();
        Arrangement.Horizontal arrangement = Arrangement.INSTANCE.getStart();
        Modifier.Companion modifier = Modifier.Companion;
        // The modifier chain starts from the edge-margin dimension resource; the background colour
        // and clip shape are layered onto it below.
        Modifier paddedModifier = a0_2.l(o_2.j(modifier, PrimitiveResources_androidKt.dimensionResource(R.dimen.default_screen_edge_margin, composer, 6), 0.0F, 2, null), 0.0F, 1, null);
        long backgroundColor = ColorResources_androidKt.colorResource(R.color.colorSetupTalmeLioExpandableContentBackground, composer, 6);
        // Selected sections get rounded corners, others a plain rectangle
        Shape clipShape;
        if (this.selected) {
            float cornerRadius = SetupTalmeLioEntitiesToShareScreen.invokeGetSectionSpacing();
            // Both numeric arguments come from invokeGetSectionSpacing.
            clipShape = v.i_2.e(0.0F, 0.0F, SetupTalmeLioEntitiesToShareScreen.invokeGetSectionSpacing(), cornerRadius, 3, null);
        } else {
            clipShape = RectangleShapeKt.getRectangleShape();
        }

        // The shape chosen above is passed together with the background colour, so the background
        // follows the rounded or rectangular outline.
        Modifier backgroundModifier = o_2.h(e_2.c(paddedModifier, backgroundColor, clipShape), x1.g_2.j((float) 10));
        composer.startReplaceableGroup(-492369756);
        Object interactionSource = composer.rememberedValue();
        // On the first composition rememberedValue returns Composer.Companion.getEmpty(). A new
        // MutableInteractionSource is then stored, and later recompositions reuse that same
        // instance instead of creating a fresh one.
        if (interactionSource == Composer.Companion.getEmpty()) {
            interactionSource = InteractionSourceKt.MutableInteractionSource();
            composer.updateRememberedValue(interactionSource);
        }

        composer.endReplaceableGroup();
        // onClick is attached to the whole row modifier, so a tap anywhere on the row, checkbox
        // included, triggers it.
        Modifier clickableModifier = p.i_2.c(backgroundModifier, (MutableInteractionSource) interactionSource, null, false, null, null, this.onClick, 28, null);
        Function3 content = this.innerContent;
        int sectionChanged = this.changed;
        boolean isChecked = this.checked;
        // Row layout node holding the section content and its checkbox
        composer.startReplaceableGroup(693286680);
        // Row measure policy with start arrangement and vertical centring: children are laid out
        // left to right and centred vertically.
        MeasurePolicy measurePolicy = RowKt.rowMeasurePolicy(arrangement, verticalAlignment, composer, 54);
        composer.startReplaceableGroup(-1323940314);
        // Density, layout direction and view configuration are read from the composition locals
        // before the node is opened, because they are written onto the node below.
        Density density = (Density) composer.consume(CompositionLocalsKt.getLocalDensity());
        LayoutDirection layoutDirection = (LayoutDirection) composer.consume(CompositionLocalsKt.getLocalLayoutDirection());
        ViewConfiguration viewConfiguration = (ViewConfiguration) composer.consume(CompositionLocalsKt.getLocalViewConfiguration());
        ComposeUiNode.Companion uiNode = ComposeUiNode.Companion;
        Function0 factory = uiNode.getConstructor();
        Function3 skippableContent = LayoutKt.materializerOf(clickableModifier);
        // Composition fails through invalidApplier when the composer's applier is not an Applier.
        if (!(composer.getApplier() instanceof Applier)) {
            ComposablesKt.invalidApplier();
        }

        composer.startReusableNode();
        // getInserting is true when this node is new, so it is built with the ComposeUiNode
        // constructor; otherwise the existing node is reused with useNode.
        if (composer.getInserting()) {
            composer.createNode(factory);
        } else {
            composer.useNode();
        }

        // Node properties are written between disableReusing and enableReusing.
        composer.disableReusing();
        Composer updater = k2_2.a(composer);
        // Each value read above is paired with its matching ComposeUiNode setter: measure policy,
        // density, layout direction and view configuration.
        k2_2.b(updater, measurePolicy, uiNode.getSetMeasurePolicy());
        k2_2.b(updater, density, uiNode.getSetDensity());
        k2_2.b(updater, layoutDirection, uiNode.getSetLayoutDirection());
        k2_2.b(updater, viewConfiguration, uiNode.getSetViewConfiguration());
        composer.enableReusing();
        // The materializer built from clickableModifier runs before the children, so the padding,
        // background, clip and click handling apply to the row node.
        skippableContent.invoke(p1_2.a(p1_2.b(composer)), composer, 0);
        composer.startReplaceableGroup(2058660585);
        // innerContent receives RowScopeInstance, so it can use row-scoped modifiers.
        content.invoke(RowScopeInstance.INSTANCE, composer, sectionChanged >> 12 & 112 | 6);
        SpacerKt.Spacer(a0_2.q(modifier, x1.g_2.j((float) 6)), composer, 6);
        // The drawable is ic_circle_checkbox_checked when checked is true and
        // ic_circle_checkbox_unchecked otherwise; the image has no content description.
        ImageKt.Image(VectorResources_androidKt.vectorResource(ImageVector.Companion, isChecked ? R.drawable.ic_circle_checkbox_checked : R.drawable.ic_circle_checkbox_unchecked, composer, 8), null, null, null, null, 0.0F, null, composer, 48, 124);
        // Groups close in reverse of how they were opened: the content group, then the node, then
        // the two outer replaceable groups.
        composer.endReplaceableGroup();
        composer.endNode();
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

    }

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        // Compose's generic entry point; it unboxes the change flags and forwards the call to
        // content.
        this.content((AnimatedVisibilityScope) scope, (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
