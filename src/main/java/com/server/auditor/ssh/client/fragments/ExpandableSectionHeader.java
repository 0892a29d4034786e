/*
 * Composes the header of one expandable section. It maps the section type to a drawable and a
 * localized title, then builds a column whose layout node is inserted on first composition and
 * reused after that. Inside the column it places a spacer, for every header except the first,
 * followed by the header view, which gets the expanded flag, the selected count, a check state
 * derived from that count and the section's size, and the two click callbacks. The replaceable
 * groups and the node must be opened and closed in strictly nested order for the Composer to stay
 * balanced.
 */
package com.server.auditor.ssh.client.fragments;

import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import a0.p1_2;
import a0.k2_2;

import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.platform.ViewConfiguration;

import views.SetupTalmeLioExpandableSectionHeaderKt;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.SetupTalmeLioShareEntitiesSectionType;

import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;

import androidx.compose.ui.res.ColorResources_androidKt;
import androidx.compose.ui.res.PrimitiveResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.res.VectorResources_androidKt;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;

import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;

import p.e_2;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import s.o_2;
import s.a0_2;
import androidx.compose.foundation.layout.SpacerKt;

import androidx.compose.foundation.lazy.LazyItemScope;

import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import v.i_2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import androidx.compose.ui.unit.Density;
import x1.g_2;
import androidx.compose.ui.unit.LayoutDirection;

final class ExpandableSectionHeader extends Lambda implements Function3 {
    final SetupTalmeLioEntitiesToShareScreen screen;
    final SetupTalmeLioShareEntitiesSectionType sectionType;
    final int index;
    final boolean expanded;
    final int count;
    final Function0 onHeaderClick;
    final Function0 onToggle;

    ExpandableSectionHeader(SetupTalmeLioShareEntitiesSectionType sectionType, int index, boolean expanded, int count, SetupTalmeLioEntitiesToShareScreen screen, Function0 onHeaderClick, Function0 onToggle) {
        super(3);
        this.sectionType = sectionType;
        this.index = index;
        this.expanded = expanded;
        this.count = count;
        this.screen = screen;
        this.onHeaderClick = onHeaderClick;
        this.onToggle = onToggle;
    }

    /**
     * The scope parameter is not read beyond the null check; the header depends only on the
     * captured fields.
     */
    public final void renderHeader(LazyItemScope $this$item, Composer $composer, int $changed) {
        Intrinsics.checkNotNullParameter($this$item, "$this$item");
        // Only bits 1, 16 and 64 are tested: skipping happens when the caller sets 16 with neither
        // the forced bit 1 nor 64, and the Composer is in skipping mode.
        if (($changed & 81) == 16 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1327605160, $changed, -1, "com.server.auditor.ssh.client.fragments.SetupTalmeLioEntitiesToShareScreen.expandableSectionHeader.<anonymous> (SetupTalmeLioEntitiesToShareScreen.kt:415)");
            }
            SetupTalmeLioShareEntitiesSectionType it = this.sectionType;
            String title;
            int iconRes;
            // Each branch opens its own replaceable group with a distinct key, so switching a
            // section's type replaces the group rather than reusing the previous branch's slots.
            if (it instanceof SetupTalmeLioShareEntitiesSectionType.Groups) {
                $composer.startReplaceableGroup(-1601858280);
                iconRes = R.drawable.ic_group;
                title = (String)StringResources_androidKt.stringResource(R.string.expandable_section_groups, $composer, 6);
                $composer.endReplaceableGroup();
            } else if (it instanceof SetupTalmeLioShareEntitiesSectionType.Hosts) {
                $composer.startReplaceableGroup(-1601858019);
                iconRes = R.drawable.ic_gradient_host;
                title = (String)StringResources_androidKt.stringResource(R.string.expandable_section_hosts, $composer, 6);
                $composer.endReplaceableGroup();
            } else if (it instanceof SetupTalmeLioShareEntitiesSectionType.Snippets) {
                $composer.startReplaceableGroup(-1601857747);
                iconRes = R.drawable.ic_snippets;
                title = (String)StringResources_androidKt.stringResource(R.string.expandable_section_snippets, $composer, 6);
                $composer.endReplaceableGroup();
            } else if (it instanceof SetupTalmeLioShareEntitiesSectionType.SnippetPackages) {
                $composer.startReplaceableGroup(-1601857470);
                iconRes = R.drawable.ic_snippet_package;
                title = (String)StringResources_androidKt.stringResource(R.string.expandable_section_snippet_packages, $composer, 6);
                $composer.endReplaceableGroup();
            } else if (it instanceof SetupTalmeLioShareEntitiesSectionType.PortForwardings) {
                $composer.startReplaceableGroup(-1601857178);
                iconRes = R.drawable.menu_portforward;
                title = (String)StringResources_androidKt.stringResource(R.string.expandable_section_port_forwardings, $composer, 6);
                $composer.endReplaceableGroup();
            } else if (it instanceof SetupTalmeLioShareEntitiesSectionType.Identities) {
                $composer.startReplaceableGroup(-1601856893);
                iconRes = R.drawable.ic_identity;
                title = (String)StringResources_androidKt.stringResource(R.string.expandable_section_identities, $composer, 6);
                $composer.endReplaceableGroup();
            } else if (it instanceof SetupTalmeLioShareEntitiesSectionType.SshKeys) {
                $composer.startReplaceableGroup(-1601856622);
                iconRes = R.drawable.ic_key;
                title = (String)StringResources_androidKt.stringResource(R.string.expandable_section_ssh_keys, $composer, 6);
                $composer.endReplaceableGroup();
            } else if (it instanceof SetupTalmeLioShareEntitiesSectionType.KnownHosts) {
                $composer.startReplaceableGroup(-1601856355);
                // Known hosts reuse the same icon as hosts; only the title string differs.
                iconRes = R.drawable.ic_gradient_host;
                title = (String)StringResources_androidKt.stringResource(R.string.expandable_section_known_hosts, $composer, 6);
                $composer.endReplaceableGroup();
            } else {
                $composer.startReplaceableGroup(-1601875757);
                $composer.endReplaceableGroup();
                // A section type outside the eight handled subtypes throws here after closing its
                // group, so nothing is drawn for it.
                throw new NoWhenBranchMatchedException();
            }
            // Inlined Column layout
            $composer.startReplaceableGroup(-483455358);
            Modifier.Companion modifier = Modifier.Companion;
            // Children are stacked from the top and aligned to the start edge, with no extra
            // spacing between them.
            MeasurePolicy measurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), $composer, 0);
            $composer.startReplaceableGroup(-1323940314);
            Density density = (Density)$composer.consume(CompositionLocalsKt.getLocalDensity());
            LayoutDirection layoutDirection = (LayoutDirection)$composer.consume(CompositionLocalsKt.getLocalLayoutDirection());
            ViewConfiguration viewConfiguration = (ViewConfiguration)$composer.consume(CompositionLocalsKt.getLocalViewConfiguration());
            ComposeUiNode.Companion uiNode = ComposeUiNode.Companion;
            Function0 constructor = uiNode.getConstructor();
            Function3 skippableUpdate = LayoutKt.materializerOf(modifier);
            // Fails composition early if the Composer's applier is not an Applier, before any node
            // work is started.
            if (!($composer.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }
            $composer.startReusableNode();
            // A new layout node is created only while inserting (first composition); on
            // recomposition the existing node is reused in place.
            if ($composer.getInserting()) {
                $composer.createNode(constructor);
            } else {
                $composer.useNode();
            }
            // Reuse is switched off while the measure policy, density, layout direction and view
            // configuration are written to the node, then switched back on.
            $composer.disableReusing();
            Composer updater = k2_2.a($composer);
            k2_2.b(updater, measurePolicy, uiNode.getSetMeasurePolicy());
            k2_2.b(updater, density, uiNode.getSetDensity());
            k2_2.b(updater, layoutDirection, uiNode.getSetLayoutDirection());
            k2_2.b(updater, viewConfiguration, uiNode.getSetViewConfiguration());
            $composer.enableReusing();
            // Materializes the modifier onto the node after its properties are set.
            skippableUpdate.invoke(p1_2.a(p1_2.b($composer)), $composer, 0);
            $composer.startReplaceableGroup(2058660585);
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            $composer.startReplaceableGroup(814088641);
            // No spacer above the header at index 0, so the first section starts flush and each
            // later header is separated from the one above it.
            if (this.index > 0) {
                SpacerKt.Spacer(a0_2.m(modifier, g_2.j(10)), $composer, 6);
            }
            $composer.endReplaceableGroup();
            // The check state is computed from the section's total item count and the selected
            // count. When expanded, the section spacing is passed for the first two values and 0
            // for the last two; when collapsed it is passed once to i_2.c. The default edge-margin
            // dimension and the expandable content background colour are both read from resources
            // during composition.
            SetupTalmeLioExpandableSectionHeaderKt.SetupTalmeLioExpandableSectionHeader(VectorResources_androidKt.vectorResource(ImageVector.Companion, iconRes, $composer, 8), title, this.expanded, this.count, SetupTalmeLioEntitiesToShareScreen.invokeComputeCheckState(this.screen, this.sectionType.getItems().size(), this.count), 450, this.onHeaderClick, this.onToggle, e_2.c(o_2.j(modifier, PrimitiveResources_androidKt.dimensionResource(R.dimen.default_screen_edge_margin, $composer, 6), 0.0F, 2, null), ColorResources_androidKt.colorResource(R.color.colorSetupTalmeLioExpandableContentBackground, $composer, 6), this.expanded ? i_2.e(SetupTalmeLioEntitiesToShareScreen.invokeGetSectionSpacing(), SetupTalmeLioEntitiesToShareScreen.invokeGetSectionSpacing(), 0.0F, 0.0F, 12, null) : i_2.c(SetupTalmeLioEntitiesToShareScreen.invokeGetSectionSpacing())), $composer, 196608, 0);
            // Closes the inner group first, then the node, the layout group and the column group,
            // in reverse order of opening.
            $composer.endReplaceableGroup();
            $composer.endNode();
            $composer.endReplaceableGroup();
            $composer.endReplaceableGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }

    @Override
    public Object invoke(Object var1, Object var2, Object var3) {
        this.renderHeader((LazyItemScope)var1, (Composer)var2, ((Number)var3).intValue());
        return Unit.INSTANCE;
    }
}
