package com.server.auditor.ssh.client.fragments;

import a0.k2_2;
import a0.m_2;
import a0.p1_2;

import androidx.compose.ui.platform.l3_2;
import androidx.compose.ui.platform.s0_2;

import com.server.auditor.ssh.client.R;

import d1.w_2;

import kotlin.Unit;

import n.d_2;

import p.e_2;

import q0.d3_2;
import q0.y2_2;

import r.l_2;

import s.a0_2;
import s.d0_2;
import s.o_2;
import s.x_2;
import s.z_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Row for one section: clickable background, section content and a checkbox icon.
 */
final class SelectableSectionContent extends Lambda implements Function3 {
    final boolean selected;
    final Function0 onClick;
    final Function3 innerContent;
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

    public final void content(d_2 $this$AnimatedVisibility, a0.k_2 composer, int changed) {
        Intrinsics.checkNotNullParameter($this$AnimatedVisibility, "$this$AnimatedVisibility");
        if (m_2.M()) {
            m_2.X(1861937475, changed, -1, "com.server.auditor.ssh.client.fragments.SetupTalmeLioEntitiesToShareScreen.SelectableSectionContainer.<anonymous> (SetupTalmeLioEntitiesToShareScreen.kt:587)");
        }

        l0.b_2.c_2 verticalAlignment = l0.b_2.a.f();
        s.a_2.e_2 arrangement = s.a_2.a.c();
        l0.g_2.a_2 modifier = l0.g_2.p_3;
        l0.g_2 paddedModifier = a0_2.l(o_2.j(modifier, i1.f_2.a(R.dimen.default_screen_edge_margin, composer, 6), 0.0F, 2, null), 0.0F, 1, null);
        long backgroundColor = i1.b_2.a(R.color.colorSetupTalmeLioExpandableContentBackground, composer, 6);
        // Selected sections get rounded corners, others a plain rectangle
        d3_2 clipShape;
        // The clip shape uses the expanded corner radius on only two of its corners, chosen by the
        // selected flag; otherwise the clip is a plain rectangle.
        if (this.selected) {
            float cornerRadius = SetupTalmeLioEntitiesToShareScreen.getExpandedCornerRadius();
            clipShape = v.i_2.e(0.0F, 0.0F, SetupTalmeLioEntitiesToShareScreen.getExpandedCornerRadius(), cornerRadius, 3, null);
        } else {
            clipShape = y2_2.a();
        }

        // Padding is applied after the background, so the 10dp sits inside the coloured area.
        l0.g_2 backgroundModifier = o_2.h(e_2.c(paddedModifier, backgroundColor, clipShape), x1.g_2.j((float) 10));
        composer.v(-492369756);
        // The interaction source is created once and remembered across recompositions; the empty
        // sentinel marks the first composition.
        Object interactionSource = composer.w();
        if (interactionSource == a0.k_2.a.a()) {
            interactionSource = l_2.a();
            composer.p(interactionSource);
        }

        composer.M();
        // Clicks anywhere on the padded background run the section's onClick.
        l0.g_2 clickableModifier = p.i_2.c(backgroundModifier, (r.m_2) interactionSource, null, false, null, null, this.onClick, 28, null);
        Function3 content = this.innerContent;
        int sectionChanged = this.changed;
        boolean isChecked = this.checked;
        // Row layout node holding the section content and its checkbox
        composer.v(693286680);
        w_2 measurePolicy = x_2.a(arrangement, verticalAlignment, composer, 54);
        composer.v(-1323940314);
        x1.d_2 density = (x1.d_2) composer.x(s0_2.c());
        x1.o_2 layoutDirection = (x1.o_2) composer.x(s0_2.f());
        l3_2 viewConfiguration = (l3_2) composer.x(s0_2.h());
        androidx.compose.ui.node.c_2.a_2 uiNode = androidx.compose.ui.node.c_2.h;
        Function0 factory = uiNode.a();
        Function3 skippableContent = d1.o_2.a(clickableModifier);
        // Layout nodes may only be emitted under the expected applier; any other applier is
        // reported as an error.
        if (!(composer.k() instanceof a0.e_2)) {
            a0.h_2.b();
        }

        composer.C();
        // While inserting, a new node is created from the factory; otherwise the existing node is
        // reused.
        if (composer.g()) {
            composer.F(factory);
        } else {
            composer.o();
        }

        composer.D();
        a0.k_2 updater = k2_2.a(composer);
        // Measure policy, density, layout direction and view configuration are written to the node
        // only when they change.
        k2_2.b(updater, measurePolicy, uiNode.d());
        k2_2.b(updater, density, uiNode.b());
        k2_2.b(updater, layoutDirection, uiNode.c());
        k2_2.b(updater, viewConfiguration, uiNode.f());
        composer.d();
        skippableContent.invoke(p1_2.a(p1_2.b(composer)), composer, 0);
        composer.v(2058660585);
        // Shifts the parent's changed flags into the slot the inner content expects and marks its
        // scope argument stable.
        content.invoke(z_2.a, composer, sectionChanged >> 12 & 112 | 6);
        // Keeps a 6dp gap between the section content and the checkbox icon.
        d0_2.a(a0_2.q(modifier, x1.g_2.j((float) 6)), composer, 6);
        // The icon reflects the checked flag, not the selected flag.
        p.w_2.b(i1.i_2.b(u0.c_2.j, isChecked ? R.drawable.ic_circle_checkbox_checked : R.drawable.ic_circle_checkbox_unchecked, composer, 8), null, null, null, null, 0.0F, null, composer, 48, 124);
        // These end calls close the groups opened above in reverse order; any mismatch breaks
        // composition.
        composer.M();
        composer.q();
        composer.M();
        composer.M();
        if (m_2.M()) {
            m_2.W();
        }

    }

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        this.content((d_2) scope, (a0.k_2) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
