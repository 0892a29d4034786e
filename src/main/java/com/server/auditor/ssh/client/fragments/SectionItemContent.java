/*
 * Draws the body of one selected section row inside the selectable container's row scope. It
 * dispatches on the section type, casts that type's item list to its concrete model, takes the
 * item at the captured index and hands it to the matching item renderer on the screen. The section
 * type and index are fixed when ExpandableItemsContent creates this lambda; only the scope and
 * change bits vary per call.
 */
package com.server.auditor.ssh.client.fragments;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.database.models.KnownHostsDBModel;
import com.server.auditor.ssh.client.database.models.RuleDBModel;
import com.server.auditor.ssh.client.database.models.SnippetDBModel;
import com.server.auditor.ssh.client.database.models.SnippetPackageDBModel;
import com.server.auditor.ssh.client.database.models.SshKeyDBModel;
import com.server.auditor.ssh.client.models.SetupTalmeLioShareEntitiesSectionType;

import kotlin.Unit;

import androidx.compose.foundation.layout.RowScope;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class SectionItemContent extends Lambda implements Function3 {
    final SetupTalmeLioShareEntitiesSectionType sectionType;
    final SetupTalmeLioEntitiesToShareScreen screen;
    final int index;

    SectionItemContent(SetupTalmeLioShareEntitiesSectionType sectionType, SetupTalmeLioEntitiesToShareScreen screen, int index) {
        super(3);
        this.sectionType = sectionType;
        this.screen = screen;
        this.index = index;
    }

    @Override
    public Object invoke(Object var1, Object var2, Object var3) {
        // Unboxes the change bits before composing the row body.
        this.renderSectionItem((RowScope)var1, (Composer)var2, ((Number)var3).intValue());
        return Unit.INSTANCE;
    }

    public final void renderSectionItem(RowScope $this$SelectableSectionContainer, Composer $composer, int $changed) {
        Intrinsics.checkNotNullParameter($this$SelectableSectionContainer, "$this$SelectableSectionContainer");
        // If the caller left the scope's bits at 0, the Composer decides: 4 if the row scope
        // changed and 2 if not, so $changed 0 with the same scope becomes 2.
        if (($changed & 14) == 0) {
            $changed |= $composer.changed((Object)$this$SelectableSectionContainer) ? 4 : 2;
        }

        // The mask 91 covers the forced bit 1, the scope's 2 and 8, and 16 and 64. Skipping
        // requires exactly 2 and 16, which means an unchanged scope, the caller setting 16, and
        // neither the forced bit nor 8 or 64 set.
        if (($changed & 91) == 18 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1444324420, $changed, -1, "com.server.auditor.ssh.client.fragments.SetupTalmeLioEntitiesToShareScreen.expandableSectionItems.<anonymous>.<anonymous> (SetupTalmeLioEntitiesToShareScreen.kt:531)");
            }

            // Each branch uses its own replaceable group key, so a change of section type swaps
            // groups instead of reusing the previous branch's slots.
            SetupTalmeLioShareEntitiesSectionType type = this.sectionType;
            if (type instanceof SetupTalmeLioShareEntitiesSectionType.Groups) {
                $composer.startReplaceableGroup(-511456814);
                // Only the scope's change bits (mask 14) are forwarded, with 576 added; a $changed
                // of 2 reaches the renderer as 578. The index must be within this section's item
                // list or get throws.
                SetupTalmeLioEntitiesToShareScreen.invokeGroupItemContent(this.screen, $this$SelectableSectionContainer, (GroupDBModel)((SetupTalmeLioShareEntitiesSectionType.Groups)this.sectionType).getItems().get(this.index), $composer, $changed & 14 | 576);
                $composer.endReplaceableGroup();
            } else if (type instanceof SetupTalmeLioShareEntitiesSectionType.Hosts) {
                $composer.startReplaceableGroup(-511456633);
                SetupTalmeLioEntitiesToShareScreen.invokeHostItemContent(this.screen, $this$SelectableSectionContainer, (HostDBModel)((SetupTalmeLioShareEntitiesSectionType.Hosts)this.sectionType).getItems().get(this.index), $composer, $changed & 14 | 576);
                $composer.endReplaceableGroup();
            } else if (type instanceof SetupTalmeLioShareEntitiesSectionType.SnippetPackages) {
                // Snippet packages are tested before snippets here, the reverse of the order in
                // the header; each branch still matches one subtype.
                $composer.startReplaceableGroup(-511456444);
                SetupTalmeLioEntitiesToShareScreen.invokeSnippetPackageItemContent(this.screen, $this$SelectableSectionContainer, (SnippetPackageDBModel)((SetupTalmeLioShareEntitiesSectionType.SnippetPackages)this.sectionType).getItems().get(this.index), $composer, $changed & 14 | 576);
                $composer.endReplaceableGroup();
            } else if (type instanceof SetupTalmeLioShareEntitiesSectionType.Snippets) {
                $composer.startReplaceableGroup(-511456242);
                SetupTalmeLioEntitiesToShareScreen.invokeSnippetItemContent(this.screen, $this$SelectableSectionContainer, (SnippetDBModel)((SetupTalmeLioShareEntitiesSectionType.Snippets)this.sectionType).getItems().get(this.index), $composer, $changed & 14 | 576);
                $composer.endReplaceableGroup();
            } else if (type instanceof SetupTalmeLioShareEntitiesSectionType.PortForwardings) {
                $composer.startReplaceableGroup(-511456047);
                // Port forwarding items are rule models, so the list element is cast to that model
                // type.
                SetupTalmeLioEntitiesToShareScreen.invokePortForwardingItemContent(this.screen, $this$SelectableSectionContainer, (RuleDBModel)((SetupTalmeLioShareEntitiesSectionType.PortForwardings)this.sectionType).getItems().get(this.index), $composer, $changed & 14 | 576);
                $composer.endReplaceableGroup();
            } else if (type instanceof SetupTalmeLioShareEntitiesSectionType.Identities) {
                $composer.startReplaceableGroup(-511455843);
                SetupTalmeLioEntitiesToShareScreen.invokeIdentityItemContent(this.screen, $this$SelectableSectionContainer, (IdentityDBModel)((SetupTalmeLioShareEntitiesSectionType.Identities)this.sectionType).getItems().get(this.index), $composer, $changed & 14 | 576);
                $composer.endReplaceableGroup();
            } else if (type instanceof SetupTalmeLioShareEntitiesSectionType.SshKeys) {
                $composer.startReplaceableGroup(-511455654);
                SetupTalmeLioEntitiesToShareScreen.invokeSshKeyItemContent(this.screen, $this$SelectableSectionContainer, (SshKeyDBModel)((SetupTalmeLioShareEntitiesSectionType.SshKeys)this.sectionType).getItems().get(this.index), $composer, $changed & 14 | 576);
                $composer.endReplaceableGroup();
            } else if (type instanceof SetupTalmeLioShareEntitiesSectionType.KnownHosts) {
                $composer.startReplaceableGroup(-511455466);
                // Known host items are cast to the known-hosts model before rendering.
                SetupTalmeLioEntitiesToShareScreen.invokeKnownHostItemContent(this.screen, $this$SelectableSectionContainer, (KnownHostsDBModel)((SetupTalmeLioShareEntitiesSectionType.KnownHosts)this.sectionType).getItems().get(this.index), $composer, $changed & 14 | 576);
                $composer.endReplaceableGroup();
            } else {
                // An unmatched section type opens and closes an empty group and draws nothing,
                // whereas the header throws in the same case.
                $composer.startReplaceableGroup(-511455332);
                $composer.endReplaceableGroup();
            }

            // The trace is closed only when tracing was active, matching the start call above.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }

        }
    }
}
