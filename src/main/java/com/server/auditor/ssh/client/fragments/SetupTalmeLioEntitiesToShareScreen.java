/*
 * Shows a screen where the user picks which saved items go into a shared vault: groups, hosts,
 * identities, known hosts, port-forwarding rules, snippets, snippet packages and SSH keys. It is a
 * Fragment whose view holds a toolbar and a Compose area. A view model, created lazily from the
 * navigation arguments, holds the UI state and receives the user's actions: back presses from the
 * toolbar and the system, the share button, and retries that an error screen reports through the
 * back stack entry's saved state. screenContent lays out a lazy list of sections above a divider
 * and a share button. renderSection adds each non-empty section as a header followed by its rows,
 * and each row type draws through basicItemContent with its own icon and label. The binding exists
 * only between onCreateView and onDestroyView, and the back callback only between onAttach and
 * onDetach.
 */
package com.server.auditor.ssh.client.fragments;

import androidx.compose.runtime.snapshots.SnapshotStateMap;

import androidx.compose.foundation.ImageKt;
import androidx.compose.ui.graphics.ColorFilter;
import androidx.compose.ui.res.PrimitiveResources_androidKt;

import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.res.VectorResources_androidKt;
import androidx.compose.ui.res.ColorResources_androidKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.Alignment;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.navigation.fragment.FragmentKt;
import androidx.compose.animation.core.AnimationSpecKt;
import androidx.compose.animation.core.EasingKt;
import androidx.compose.animation.EnterExitTransitionKt;
import androidx.compose.animation.AnimatedVisibilityKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.state.ToggleableState;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;

import a0.k2_2;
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
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.platform.ViewConfiguration;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavArgsLazy;

import app.talmelio.ui.SetupTalmeLioEntitiesToShareScreenArgs;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.database.models.KnownHostsDBModel;
import com.server.auditor.ssh.client.database.models.RuleDBModel;
import com.server.auditor.ssh.client.database.models.SnippetDBModel;
import com.server.auditor.ssh.client.database.models.SnippetPackageDBModel;
import com.server.auditor.ssh.client.database.models.SshKeyDBModel;
import com.server.auditor.ssh.client.models.SetupTalmeLioShareEntitiesSectionType;
import com.server.auditor.ssh.client.viewmodels.SetupTeamVaultEntitiesToShareScreenViewModel;

import kotlin.text.StringsKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;


import java.util.List;
import java.util.Set;

import p.e_2;

import q0.c2_2;
import q0.d2_2;

import app.ui.binding.SetupTalmeLioEntitiesToShareScreenBinding;

import s.a0_2;


import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;


import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import x1.q_2;

public final class SetupTalmeLioEntitiesToShareScreen extends Fragment {
    public static final Companion Companion = new Companion(null);
    public static final int $stable;
    /**
     * Computed once in the static block from x1.g_2.j(10). Because the field is private, code
     * outside this class reads it only through invokeGetSectionSpacing.
     */
    private static final float sectionSpacing;
    /**
     * Assigned in onCreateView and set back to null in onDestroyView. Read it through getBinding,
     * which throws IllegalStateException while it is null, so any view code must run only while
     * the view exists.
     */
    private SetupTalmeLioEntitiesToShareScreenBinding binding;
    /**
     * Assigned in onAttach and removed in onDetach. If onDetach runs without an earlier onAttach
     * having assigned it, throwUninitializedPropertyAccessException is raised instead of a plain
     * NullPointerException.
     */
    private OnBackPressedCallback onBackPressedCallback;
    /**
     * The arguments are resolved on the first getArgs() call. The fragment has to be opened with
     * SetupTalmeLioEntitiesToShareScreenArgs for that call to succeed.
     */
    private final NavArgsLazy args = new NavArgsLazy(Reflection.getOrCreateKotlinClass(SetupTalmeLioEntitiesToShareScreenArgs.class),
            new FragmentArgumentsProvider(this));
    /**
     * Resolved on the first getViewModel call through the lazy built in the constructor. The
     * factory that creates the model reads the navigation arguments, so that first access must
     * come after the fragment has been given its argument bundle.
     */
    private final Lazy viewModel;

    static {
        $stable = 8;
        sectionSpacing = x1.g_2.j(10);
    }

    /**
     * Builds the view model lazy without creating anything yet. The store owner is itself a lazy
     * in NONE mode around this fragment, so it is not synchronized and must be touched from one
     * thread. The store, the creation extras and the factory are derived from that owner or from
     * the arguments only when the view model is first requested.
     */
    public SetupTalmeLioEntitiesToShareScreen() {
        final class ViewModelFactoryProducer extends Lambda implements Function0 {
            ViewModelFactoryProducer() {
                super(0);
            }

            @Override
            public final ViewModelProvider.Factory invoke() {
                // Each call builds a new factory from the vault id, the required entities count
                // and the source. All three getArgs calls go through the same NavArgsLazy, which
                // reads the fragment's argument bundle.
                return new bl.SetupTalmeLioEntitiesToShareScreenViewModelFactory(
                        SetupTalmeLioEntitiesToShareScreen.invokeGetArgs(SetupTalmeLioEntitiesToShareScreen.this).getVaultId(),
                        SetupTalmeLioEntitiesToShareScreen.invokeGetArgs(SetupTalmeLioEntitiesToShareScreen.this).getRequiredEntitiesCount(),
                        SetupTalmeLioEntitiesToShareScreen.invokeGetArgs(SetupTalmeLioEntitiesToShareScreen.this).getSource());
            }
        }
        ViewModelFactoryProducer factoryProducer = new ViewModelFactoryProducer();
        FragmentProvider fragmentProducer =
                new FragmentProvider(this);
        Lazy ownerProducer = LazyKt.lazy(LazyThreadSafetyMode.NONE,
                new ViewModelStoreOwnerProvider(fragmentProducer));
        viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(SetupTeamVaultEntitiesToShareScreenViewModel.class),
                new ViewModelStoreProvider(ownerProducer),
                new CreationExtrasProvider(null, ownerProducer),
                factoryProducer);
    }

    /**
     * Adds one section to the lazy list: a header item first, then one item per entry. A section
     * whose getItems list is empty adds nothing at all, so it gets neither a header nor rows. The
     * header receives selectedItems.size() as its selected count. It also receives a
     * SectionSelectionAction, built from the selected set, the item action and the section type,
     * as its toggleSectionClickAction.
     */
    private final void renderSection(LazyListScope lazyListScope, int requiredEntitiesCount,
            SetupTalmeLioShareEntitiesSectionType sectionType, Set selectedItems, boolean allEntitiesRequired,
            Function0 toggleMultipleSelectionClickAction, Function1 itemSelectionAction) {
        if (sectionType.getItems().isEmpty()) {
            return;
        }
        renderSectionHeader(lazyListScope, requiredEntitiesCount, sectionType, selectedItems.size(),
                allEntitiesRequired, toggleMultipleSelectionClickAction,
                new SectionSelectionAction(selectedItems, itemSelectionAction,
                        sectionType));
        renderSectionItems(lazyListScope, sectionType, selectedItems, allEntitiesRequired, itemSelectionAction);
    }

    private final void renderSectionHeader(LazyListScope lazyListScope, int requiredEntitiesCount,
            SetupTalmeLioShareEntitiesSectionType sectionType, int selectedCount, boolean allEntitiesRequired,
            Function0 toggleMultipleSelectionClickAction, Function0 toggleSectionClickAction) {
        // sectionType.hashCode() is handed over together with the header lambda. The lambda
        // captures the required count, the required flag, the selected count and both toggle
        // actions at the moment renderSection runs, so it sees new values only when the list
        // content is built again.
        t.z_2.b(lazyListScope, sectionType.hashCode(), null,
                ComposableLambdaKt.composableLambdaInstance(-1327605160, true, new ExpandableSectionHeader(sectionType,
                        requiredEntitiesCount, allEntitiesRequired, selectedCount, this,
                        toggleMultipleSelectionClickAction, toggleSectionClickAction)),
                2, null);
    }

    private final void renderSectionItems(LazyListScope lazyListScope, SetupTalmeLioShareEntitiesSectionType sectionType,
            Set selectedItems, boolean allEntitiesRequired, Function1 itemSelectionAction) {
        List items = sectionType.getItems();
        ItemKeyHashFunction keySelector =
                ItemKeyHashFunction.INSTANCE;
        // Each index is turned into a key by IndexedItemMapper, which applies ItemKeyHashFunction
        // to the item list. LazyColumn requires keys to be unique within the list, so two entries
        // that yield the same key make the list throw. The content type comes from
        // NullContentType, and each row is drawn by ExpandableItemsContent, which receives the
        // selected set, the required flag and the item action.
        lazyListScope.items(items.size(),
                keySelector != null ? new IndexedItemMapper(keySelector, items) : null,
                new NullContentType(items),
                (kotlin.jvm.functions.Function4) ComposableLambdaKt.composableLambdaInstance(-1091073711, true, new ExpandableItemsContent(items, this,
                        sectionType, allEntitiesRequired, selectedItems, itemSelectionAction)));
    }

    /**
     * The cast holds because args was created for SetupTalmeLioEntitiesToShareScreenArgs. Parsing
     * fails if the fragment was opened without those arguments.
     */
    private final SetupTalmeLioEntitiesToShareScreenArgs getArgs() {
        return (SetupTalmeLioEntitiesToShareScreenArgs) args.getValue();
    }

    /**
     * Called from setupToolbar, setupComposeView, setupInsetsLayout and onCreateView. Each of
     * these runs after the binding is inflated and before onDestroyView clears it.
     */
    private final SetupTalmeLioEntitiesToShareScreenBinding getBinding() {
        SetupTalmeLioEntitiesToShareScreenBinding currentBinding = binding;
        if (currentBinding == null) {
            throw new IllegalStateException();
        }
        return currentBinding;
    }

    /**
     * Equality is tested first, so a full selection gives On even when the section is empty: 0 of
     * 0 gives On. Examples with 5 items: 5 selected gives On, 2 selected gives Indeterminate, 0
     * selected gives Off. A selected count above the item count matches neither test and gives
     * Off.
     */
    private final ToggleableState computeCheckState(int itemsCount, int selectedCount) {
        return selectedCount == itemsCount ? ToggleableState.On
                : 1 <= selectedCount && selectedCount < itemsCount ? ToggleableState.Indeterminate : ToggleableState.Off;
    }

    /**
     * The first call creates the view model through the factory from the constructor, which in
     * turn resolves the navigation arguments. Later calls return the same instance.
     */
    private final SetupTeamVaultEntitiesToShareScreenViewModel getViewModel() {
        return (SetupTeamVaultEntitiesToShareScreenViewModel) viewModel.getValue();
    }

    /**
     * The toolbar back arrow and the system back callback registered in onAttach both end at
     * onBackButtonPressed, so the view model alone decides what back does.
     */
    private final void setupToolbar() {
        getBinding().toolbar.title.setText(getString(R.string.team_vault_setup));
        SetupTalmeLioEntitiesToShareScreen screen = this;
        getBinding().toolbar.backButton.setOnClickListener(view -> onBackButtonClick(screen, view));
    }

    /**
     * Static target of the back arrow's click listener. It receives the screen explicitly and
     * forwards the press to the view model.
     */
    private static final void onBackButtonClick(SetupTalmeLioEntitiesToShareScreen screen, View view) {
        Intrinsics.checkNotNullParameter(screen, "this$0");
        screen.getViewModel().onBackButtonPressed();
    }

    /**
     * Installs the Compose content into the binding's ComposeView. The content function either
     * skips, when its caller reports no changes and the composer may skip, or draws ScreenContent
     * wrapped in AppTheme.
     */
    private final void setupComposeView() {
        final class ComposeViewContent extends Lambda implements Function2 {
            ComposeViewContent() {
                super(2);
            }

            public final void compose(Composer composer, int changed) {
                // When the changed flags masked by 0xb equal 2 and the composer allows skipping,
                // the previous output is kept and nothing below runs.
                if ((changed & 0xb) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Trace events are emitted only while a trace is running. Each start is
                    // matched by the end call below, so the trace nesting stays balanced.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1704817787, changed, -1,
                                "com.server.auditor.ssh.client.fragments.SetupTalmeLioEntitiesToShareScreen.initComposeView.<anonymous> (SetupTalmeLioEntitiesToShareScreen.kt:172)");
                    }
                    // The screen's own content is passed to AppTheme as a composable lambda held
                    // by the composer. ScreenContent can then recompose on its own without running
                    // this outer function again.
                    ui.AppThemeKt.AppTheme(null, false, false, false, false, true,
                            (Function2) ComposableLambdaKt.composableLambda(composer, -1429306228, true,
                            new ScreenContent(
                                    SetupTalmeLioEntitiesToShareScreen.this)), composer,
                            1769472, 31);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
            }

            @Override
            public Object invoke(Object composer, Object changed) {
                compose((Composer) composer, ((Number) changed).intValue());
                return Unit.INSTANCE;
            }
        }
        // Needs the ComposeView from the binding, so this must run after onCreateView has inflated
        // the layout.
        getBinding().composeView.setContent((Function2) ComposableLambdaKt.composableLambdaInstance(1704817787, true, new ComposeViewContent()));
    }

    /**
     * requireActivity throws IllegalStateException if the fragment is not attached, so this must
     * run while attached. The result code is set before finish so that the activity's caller
     * receives it.
     */
    private final void finishWithResult(int resultCode) {
        Activity activity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity(...)");
        activity.setResult(resultCode);
        activity.finish();
    }

    private final void navigateToSuccess(int resultCode, List sectionTypes) {
        // Every element of sectionTypes must be a SetupTalmeLioShareEntitiesSectionType, or
        // toArray throws ArrayStoreException. An empty list gives an empty array.
        SetupTalmeLioEntitiesToShareScreenDirections.ActionToSetupTalmeLioSuccessScreen action =
                SetupTalmeLioEntitiesToShareScreenDirections.actionToSetupTalmeLioSuccessScreen(resultCode,
                (SetupTalmeLioShareEntitiesSectionType[]) sectionTypes.toArray(new SetupTalmeLioShareEntitiesSectionType[0]));
        Intrinsics.checkNotNullExpressionValue(action, "actionSetupTalmeLioEnti\u2026amVaultSuccessScreen(...)");
        // NavController.navigate throws IllegalArgumentException if the current destination has no
        // matching action, so this must be called while this screen is the current destination.
        FragmentKt.findNavController(this).navigate(action);
    }

    /**
     * Draws one row body: an icon sized by x1.g_2.j(25) on a background of iconColor with an inset
     * of 5, then a spacer of x1.g_2.j(10), then the label as text. The defaults mask marks
     * parameters the caller left out. Every caller in this file passes defaults 2 with iconColor
     * 0L, so the background color always comes from R.color.palette_dark_blue_solid. The
     * surrounding changed and dirty bookkeeping decides whether the row can be skipped.
     */
    private final void basicItemContent(RowScope rowScope, ImageVector icon, long iconColor, String label, Composer composer,
            int changed, int defaults) {
        int dirty = changed;
        Composer restartComposer = composer.startRestartGroup(-1925894636);
        // Each parameter owns a 3-bit slot in dirty: rowScope at 0xe, icon at 0x70, iconColor at
        // 0x380 and label at 0x1c00. When the caller gave no information for a slot, the composer
        // compares the value with the one it saw last time and writes a changed or unchanged code.
        // For the label that is 2048 if it changed and 1024 if not.
        if ((defaults & 0x80000000) != 0) {
            dirty = changed | 6;
        } else if ((changed & 0xe) == 0) {
            dirty = (restartComposer.changed(rowScope) ? 4 : 2) | changed;
        }
        if ((defaults & 1) != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x70) == 0) {
            dirty |= restartComposer.changed(icon) ? 32 : 16;
        }
        if ((changed & 0x380) == 0) {
            int colorFlag;
            // A defaulted color is never compared here, because its real value is only computed
            // below. It therefore gets the unchanged code 128.
            if ((defaults & 2) == 0 && restartComposer.changed(iconColor)) {
                colorFlag = 256;
            } else {
                colorFlag = 128;
            }
            dirty |= colorFlag;
        }
        if ((defaults & 4) != 0) {
            dirty |= 0xc00;
        } else if ((changed & 0x1c00) == 0) {
            dirty |= restartComposer.changed(label) ? 2048 : 1024;
        }
        // Masks dirty to the flag bits of the four slots and compares the result with 1170, which
        // is 2 + 16 + 128 + 1024, the unchanged code of every slot. The body is skipped only when
        // none of the four arguments changed and the composer allows skipping.
        if ((dirty & 0x16db) == 1170 && restartComposer.getSkipping()) {
            restartComposer.skipToGroupEnd();
        } else {
            restartComposer.startDefaults();
            // A restart call sets bit 1 of changed through updateChangedFlags(changed | 1) below.
            // When defaults are still valid, the defaults step is skipped and the iconColor passed
            // in, already resolved by the earlier run, is used as it is.
            if ((changed & 1) != 0 && !restartComposer.getDefaultsInvalid()) {
                restartComposer.skipToGroupEnd();
                if ((defaults & 2) != 0) {
                    dirty &= ~0x380;
                }
            } else if ((defaults & 2) != 0) {
                // Default icon background color
                iconColor = ColorResources_androidKt.colorResource(R.color.palette_dark_blue_solid, restartComposer, 6);
                // Clearing the color slot makes the computed default count as unknown rather than
                // carrying over the caller's flags for the 0L it passed.
                dirty &= ~0x380;
            }
            restartComposer.endDefaults();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1925894636, dirty, -1,
                        "com.server.auditor.ssh.client.fragments.SetupTalmeLioEntitiesToShareScreen.BasicItemContent (SetupTalmeLioEntitiesToShareScreen.kt:638)");
            }
            ColorFilter iconTint = d2_2.a_2.b(d2_2.b, c2_2.b.f(), 0, 2, null);
            Modifier.Companion modifierCompanion = Modifier.Companion;
            Modifier iconSizeModifier = a0_2.o(modifierCompanion, x1.g_2.j(25));
            float iconInset = 5;
            // dirty >> 3 & 0xe moves the icon's slot down to the first slot, where Image's first
            // parameter, the icon, sits: 0x70 >> 3 = 0xe. This lets Image reuse what is already
            // known about whether the icon changed.
            ImageKt.Image(icon, null, s.o_2.h(e_2.c(iconSizeModifier, iconColor, v.i_2.c(x1.g_2.j(iconInset))),
                    x1.g_2.j(iconInset)), null, null, 0.0F, iconTint, restartComposer,
                    dirty >> 3 & 0xe | 0x180030, 56);
            SpacerKt.Spacer(a0_2.q(modifierCompanion, x1.g_2.j(10)), restartComposer, 6);
            long fontSize = q_2.g(14);
            int overflow = w1.q_2.a.b();
            // The label's flags move the same way: 0x1c00 >> 9 = 0xe puts them into the text
            // call's first slot. The label gets weight 1 with fill true, so it takes all the row
            // width left after the icon and the spacer.
            androidx.compose.material3.y_2.b(label, rowScope.weight(modifierCompanion, 1.0F, true), 0L,
                    fontSize, null, null, null, 0L, null,
                    null, 0L, overflow, false, 1, 0, null, null, restartComposer, dirty >> 9 & 0xe | 0xc00, 3120,
                    120820);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // endRestartGroup returns null when this group needs no restart. Otherwise the lambda
        // registered below lets the runtime rerun just this row with the same arguments.
        ScopeUpdateScope scopeUpdater = restartComposer.endRestartGroup();
        if (scopeUpdater != null) {
            // Captures the color after the defaults step, so a restart passes the resolved color
            // instead of the caller's 0L.
            long color = iconColor;
            final class BasicItemRestart extends Lambda implements Function2 {
                BasicItemRestart() {
                    super(2);
                }

                public final void compose(Composer nextComposer, int ignored) {
                    // changed | 1 marks the call as a restart, which the defaults check above
                    // reads.
                    SetupTalmeLioEntitiesToShareScreen.invokeBasicItemContent(SetupTalmeLioEntitiesToShareScreen.this,
                            rowScope, icon, color, label, nextComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
                }

                @Override
                public Object invoke(Object nextComposer, Object ignored) {
                    compose((Composer) nextComposer, ((Number) ignored).intValue());
                    return Unit.INSTANCE;
                }
            }
            scopeUpdater.updateScope(new BasicItemRestart());
        }
    }

    /**
     * Label is the group's title, which must be non-null or the check throws, and the icon is
     * R.drawable.ic_group. changed & 0xe forwards only the rowScope slot, because the group model
     * itself is not a parameter of basicItemContent.
     */
    private final void groupItemContent(RowScope rowScope, GroupDBModel group, Composer composer, int changed) {
        Composer restartComposer = composer.startRestartGroup(1145200479);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1145200479, changed, -1,
                    "com.server.auditor.ssh.client.fragments.SetupTalmeLioEntitiesToShareScreen.GroupItemContent (SetupTalmeLioEntitiesToShareScreen.kt:664)");
        }
        ImageVector icon = VectorResources_androidKt.vectorResource(ImageVector.Companion, R.drawable.ic_group, restartComposer, 56);
        String title = group.getTitle();
        Intrinsics.checkNotNullExpressionValue(title, "getTitle(...)");
        basicItemContent(rowScope, icon, 0L, title, restartComposer, changed & 0xe | 0x8000, 2);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        ScopeUpdateScope scopeUpdater = restartComposer.endRestartGroup();
        if (scopeUpdater != null) {
            final class GroupItemRestart extends Lambda implements Function2 {
                GroupItemRestart() {
                    super(2);
                }

                public final void compose(Composer nextComposer, int ignored) {
                    SetupTalmeLioEntitiesToShareScreen.invokeGroupItemContent(SetupTalmeLioEntitiesToShareScreen.this,
                            rowScope, group, nextComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                }

                @Override
                public Object invoke(Object nextComposer, Object ignored) {
                    compose((Composer) nextComposer, ((Number) ignored).intValue());
                    return Unit.INSTANCE;
                }
            }
            scopeUpdater.updateScope(new GroupItemRestart());
        }
    }

    private final void hostItemContent(RowScope rowScope, HostDBModel host, Composer composer, int changed) {
        Composer restartComposer = composer.startRestartGroup(-1332396141);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1332396141, changed, -1,
                    "com.server.auditor.ssh.client.fragments.SetupTalmeLioEntitiesToShareScreen.HostItemContent (SetupTalmeLioEntitiesToShareScreen.kt:672)");
        }
        ImageVector.Companion vectorCompanion = ImageVector.Companion;
        tg.OsIconResolver.Companion iconResolver = tg.OsIconResolver.Companion;
        // getOsModelType must return non-null or the check below throws. The resolver turns that
        // type into the drawable used as the row icon.
        os.OsModel.OsModelType osModelType = host.getOsModelType();
        Intrinsics.checkNotNullExpressionValue(osModelType, "getOsModelType(...)");
        ImageVector icon = VectorResources_androidKt.vectorResource(vectorCompanion, iconResolver.getIconRes(osModelType), restartComposer, 8);
        String title = host.getTitle();
        Intrinsics.checkNotNull(title);
        // When StringsKt.isBlank holds for the title, the title is dropped and the host address is shown
        // instead. The chosen label is checked for null before it is drawn.
        if (StringsKt.isBlank(title)) {
            title = null;
        }
        // Example: a title of "  " becomes null, so the host address is shown. A title of "web" is
        // shown as it is. The title itself must be non-null, because the check above runs before
        // the blank test.
        String label = title == null ? host.getAddress() : title;
        Intrinsics.checkNotNull(label);
        basicItemContent(rowScope, icon, 0L, label, restartComposer, changed & 0xe | 0x8000, 2);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        ScopeUpdateScope scopeUpdater = restartComposer.endRestartGroup();
        if (scopeUpdater != null) {
            final class HostItemRestart extends Lambda implements Function2 {
                HostItemRestart() {
                    super(2);
                }

                public final void compose(Composer nextComposer, int ignored) {
                    SetupTalmeLioEntitiesToShareScreen.invokeHostItemContent(SetupTalmeLioEntitiesToShareScreen.this,
                            rowScope, host, nextComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                }

                @Override
                public Object invoke(Object nextComposer, Object ignored) {
                    compose((Composer) nextComposer, ((Number) ignored).intValue());
                    return Unit.INSTANCE;
                }
            }
            scopeUpdater.updateScope(new HostItemRestart());
        }
    }

    /**
     * Uses the same title rule as hosts, with the username as the fallback. A title of "" or "   "
     * shows the username, while a non-blank title is shown as given. A null title throws before
     * the blank test.
     */
    private final void identityItemContent(RowScope rowScope, IdentityDBModel identity, Composer composer, int changed) {
        Composer restartComposer = composer.startRestartGroup(351266495);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(351266495, changed, -1,
                    "com.server.auditor.ssh.client.fragments.SetupTalmeLioEntitiesToShareScreen.IdentityItemContent (SetupTalmeLioEntitiesToShareScreen.kt:717)");
        }
        ImageVector icon = VectorResources_androidKt.vectorResource(ImageVector.Companion, R.drawable.ic_identity, restartComposer, 56);
        String title = identity.getTitle();
        Intrinsics.checkNotNull(title);
        if (StringsKt.isBlank(title)) {
            title = null;
        }
        String label = title == null ? identity.getUsername() : title;
        Intrinsics.checkNotNull(label);
        basicItemContent(rowScope, icon, 0L, label, restartComposer, changed & 0xe | 0x8000, 2);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        ScopeUpdateScope scopeUpdater = restartComposer.endRestartGroup();
        if (scopeUpdater != null) {
            final class IdentityItemRestart extends Lambda implements Function2 {
                IdentityItemRestart() {
                    super(2);
                }

                public final void compose(Composer nextComposer, int ignored) {
                    SetupTalmeLioEntitiesToShareScreen.invokeIdentityItemContent(
                            SetupTalmeLioEntitiesToShareScreen.this, rowScope, identity, nextComposer,
                            RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                }

                @Override
                public Object invoke(Object nextComposer, Object ignored) {
                    compose((Composer) nextComposer, ((Number) ignored).intValue());
                    return Unit.INSTANCE;
                }
            }
            scopeUpdater.updateScope(new IdentityItemRestart());
        }
    }

    /**
     * Known hosts have no fallback: the hostname is always the label and must be non-null. The
     * icon is R.drawable.ic_gradient_host.
     */
    private final void knownHostItemContent(RowScope rowScope, KnownHostsDBModel knownHost, Composer composer,
            int changed) {
        Composer restartComposer = composer.startRestartGroup(127128650);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(127128650, changed, -1,
                    "com.server.auditor.ssh.client.fragments.SetupTalmeLioEntitiesToShareScreen.KnownHostItemContent (SetupTalmeLioEntitiesToShareScreen.kt:733)");
        }
        ImageVector icon = VectorResources_androidKt.vectorResource(ImageVector.Companion, R.drawable.ic_gradient_host, restartComposer, 56);
        String hostname = knownHost.getHostname();
        Intrinsics.checkNotNullExpressionValue(hostname, "getHostname(...)");
        basicItemContent(rowScope, icon, 0L, hostname, restartComposer, changed & 0xe | 0x8000, 2);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        ScopeUpdateScope scopeUpdater = restartComposer.endRestartGroup();
        if (scopeUpdater != null) {
            final class KnownHostItemRestart extends Lambda implements Function2 {
                KnownHostItemRestart() {
                    super(2);
                }

                public final void compose(Composer nextComposer, int ignored) {
                    SetupTalmeLioEntitiesToShareScreen.invokeKnownHostItemContent(
                            SetupTalmeLioEntitiesToShareScreen.this, rowScope, knownHost, nextComposer,
                            RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                }

                @Override
                public Object invoke(Object nextComposer, Object ignored) {
                    compose((Composer) nextComposer, ((Number) ignored).intValue());
                    return Unit.INSTANCE;
                }
            }
            scopeUpdater.updateScope(new KnownHostItemRestart());
        }
    }

    /**
     * Sets up the toolbar first, then the Compose content. Both need the binding, which is why
     * onViewCreated calls this.
     */
    private final void initViews() {
        setupToolbar();
        setupComposeView();
    }

    /**
     * Chooses the row icon from the rule's type string and uses the rule's label, which must be
     * non-null, as the text.
     */
    private final void portForwardingItemContent(RowScope rowScope, RuleDBModel portForwarding, Composer composer,
            int changed) {
        Composer restartComposer = composer.startRestartGroup(748794013);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(748794013, changed, -1,
                    "com.server.auditor.ssh.client.fragments.SetupTalmeLioEntitiesToShareScreen.PortForwardingItemContent (SetupTalmeLioEntitiesToShareScreen.kt:702)");
        }
        ImageVector.Companion vectorCompanion = ImageVector.Companion;
        String type = portForwarding.getType();
        int iconRes;
        if (type != null) {
            // The hash comparison only narrows the branch; the equals check decides. "Local Rule",
            // "Remote Rule" and "Dynamic Rule" get their own icons, while a null type or any other
            // string, even one with a matching hash, falls back to menu_portforward.
            int hashCode = type.hashCode();
            if (hashCode != -1056972079) {
                if (hashCode != -459872618) {
                    if (hashCode == 686636669 && type.equals("Dynamic Rule")) {
                        iconRes = R.drawable.ic_pf_dynamic;
                    } else {
                        iconRes = R.drawable.menu_portforward;
                    }
                } else if (type.equals("Remote Rule")) {
                    iconRes = R.drawable.ic_pf_remote;
                } else {
                    iconRes = R.drawable.menu_portforward;
                }
            } else if (type.equals("Local Rule")) {
                iconRes = R.drawable.ic_pf_local;
            } else {
                iconRes = R.drawable.menu_portforward;
            }
        } else {
            iconRes = R.drawable.menu_portforward;
        }
        ImageVector icon = VectorResources_androidKt.vectorResource(vectorCompanion, iconRes, restartComposer, 8);
        String label = portForwarding.getLabel();
        Intrinsics.checkNotNullExpressionValue(label, "getLabel(...)");
        basicItemContent(rowScope, icon, 0L, label, restartComposer, changed & 0xe | 0x8000, 2);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        ScopeUpdateScope scopeUpdater = restartComposer.endRestartGroup();
        if (scopeUpdater != null) {
            final class PortForwardingItemRestart extends Lambda implements Function2 {
                PortForwardingItemRestart() {
                    super(2);
                }

                public final void compose(Composer nextComposer, int ignored) {
                    SetupTalmeLioEntitiesToShareScreen.invokePortForwardingItemContent(
                            SetupTalmeLioEntitiesToShareScreen.this, rowScope, portForwarding, nextComposer,
                            RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                }

                @Override
                public Object invoke(Object nextComposer, Object ignored) {
                    compose((Composer) nextComposer, ((Number) ignored).intValue());
                    return Unit.INSTANCE;
                }
            }
            scopeUpdater.updateScope(new PortForwardingItemRestart());
        }
    }

    /**
     * popBackStack returns false when this NavController has no entry it can pop. In that case the
     * whole activity is closed with result code 1002 instead.
     */
    private final void exitIfNoBackStack() {
        if (!FragmentKt.findNavController(this).popBackStack()) {
            finishWithResult(1002);
        }
    }

    /**
     * Lays out the whole screen inside one column: a LazyColumn of sections that fills the free
     * height, then an inner column holding a divider, spacing, the share button and spacing. Row
     * selection state lives in a map remembered here, which the list builder receives alongside
     * uiState.
     */
    private final void screenContent(SetupTeamVaultEntitiesToShareScreenViewModel.UiState uiState, Composer composer,
            int changed) {
        Composer restartComposer = composer.startRestartGroup(404713835);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(404713835, changed, -1,
                    "com.server.auditor.ssh.client.fragments.SetupTalmeLioEntitiesToShareScreen.ScreenContent (SetupTalmeLioEntitiesToShareScreen.kt:233)");
        }
        // The map's starting entries come from InitialSelectionProvider over the uiState passed on
        // the first composition. After that the map is kept by the composer rather than rebuilt
        // from uiState on each recomposition.
        SnapshotStateMap selectionState = app.sharing.util.ComposeExtensionsKt.rememberSavableSnapshotStateMap(
                new InitialSelectionProvider(uiState), restartComposer, 0);
        Modifier.Companion modifierCompanion = Modifier.Companion;
        Modifier rootModifier = e_2.d(a0_2.j(modifierCompanion, 0.0F, 1, null),
                app.sharing.util.ComposeExtensionsKt.colorAttribute(R.attr.termius_background_foreground, restartComposer, 6), null, 2,
                null);
        // Outer column: list of sections above the bottom button area
        restartComposer.startReplaceableGroup(-483455358);
        Arrangement arrangement = Arrangement.INSTANCE;
        Arrangement.Vertical verticalArrangement = arrangement.getTop();
        Alignment.Companion alignment = Alignment.Companion;
        // The column node is created while the composer is inserting and reused otherwise. Its
        // measure policy, density, layout direction and view configuration are each passed to
        // k2_2.b together with the matching ComposeUiNode setter.
        MeasurePolicy measurePolicy = ColumnKt.columnMeasurePolicy(verticalArrangement, alignment.getStart(), restartComposer, 0);
        restartComposer.startReplaceableGroup(-1323940314);
        Density density = (Density) restartComposer.consume(CompositionLocalsKt.getLocalDensity());
        LayoutDirection layoutDirection = (LayoutDirection) restartComposer.consume(CompositionLocalsKt.getLocalLayoutDirection());
        ViewConfiguration viewConfiguration = (ViewConfiguration) restartComposer.consume(CompositionLocalsKt.getLocalViewConfiguration());
        ComposeUiNode.Companion nodeFactory = ComposeUiNode.Companion;
        Function0 nodeConstructor = nodeFactory.getConstructor();
        kotlin.jvm.functions.Function3 materializer = LayoutKt.materializerOf(rootModifier);
        // The applier check runs before any node is created. invalidApplier stops composition when
        // the composer cannot build layout nodes.
        if (!(restartComposer.getApplier() instanceof Applier)) {
            ComposablesKt.invalidApplier();
        }
        restartComposer.startReusableNode();
        if (restartComposer.getInserting()) {
            restartComposer.createNode(nodeConstructor);
        } else {
            restartComposer.useNode();
        }
        restartComposer.disableReusing();
        Composer updater = k2_2.a(restartComposer);
        k2_2.b(updater, measurePolicy, nodeFactory.getSetMeasurePolicy());
        k2_2.b(updater, density, nodeFactory.getSetDensity());
        k2_2.b(updater, layoutDirection, nodeFactory.getSetLayoutDirection());
        k2_2.b(updater, viewConfiguration, nodeFactory.getSetViewConfiguration());
        restartComposer.enableReusing();
        materializer.invoke(p1_2.a(p1_2.b(restartComposer)), restartComposer, 0);
        restartComposer.startReplaceableGroup(2058660585);
        // Weight 1 with fill true gives the list all the height the bottom column leaves free. The
        // button area therefore stays pinned below while the list scrolls.
        LazyDslKt.LazyColumn(ColumnScopeInstance.INSTANCE.weight(modifierCompanion, 1.0F, true), null, null, false, null, null, null, false,
                new LazyColumnBuilder(uiState, selectionState, this), restartComposer, 0,
                254);
        Modifier bottomModifier = a0_2.l(modifierCompanion, 0.0F, 1, null);
        // Inner column: divider and share button
        restartComposer.startReplaceableGroup(-483455358);
        // Same node setup as the outer column: the inner column is created or reused and gets the
        // same four values written, this time for the bottom area.
        MeasurePolicy bottomMeasurePolicy = ColumnKt.columnMeasurePolicy(arrangement.getTop(), alignment.getStart(), restartComposer, 0);
        restartComposer.startReplaceableGroup(-1323940314);
        Density bottomDensity = (Density) restartComposer.consume(CompositionLocalsKt.getLocalDensity());
        LayoutDirection bottomLayoutDirection = (LayoutDirection) restartComposer.consume(CompositionLocalsKt.getLocalLayoutDirection());
        ViewConfiguration bottomViewConfiguration = (ViewConfiguration) restartComposer.consume(CompositionLocalsKt.getLocalViewConfiguration());
        Function0 bottomNodeConstructor = nodeFactory.getConstructor();
        kotlin.jvm.functions.Function3 bottomMaterializer = LayoutKt.materializerOf(bottomModifier);
        if (!(restartComposer.getApplier() instanceof Applier)) {
            ComposablesKt.invalidApplier();
        }
        restartComposer.startReusableNode();
        if (restartComposer.getInserting()) {
            restartComposer.createNode(bottomNodeConstructor);
        } else {
            restartComposer.useNode();
        }
        restartComposer.disableReusing();
        Composer bottomUpdater = k2_2.a(restartComposer);
        k2_2.b(bottomUpdater, bottomMeasurePolicy, nodeFactory.getSetMeasurePolicy());
        k2_2.b(bottomUpdater, bottomDensity, nodeFactory.getSetDensity());
        k2_2.b(bottomUpdater, bottomLayoutDirection, nodeFactory.getSetLayoutDirection());
        k2_2.b(bottomUpdater, bottomViewConfiguration, nodeFactory.getSetViewConfiguration());
        restartComposer.enableReusing();
        bottomMaterializer.invoke(p1_2.a(p1_2.b(restartComposer)), restartComposer, 0);
        restartComposer.startReplaceableGroup(2058660585);
        androidx.compose.material3.DividerJava.a(null, 0.0F, ColorResources_androidKt.colorResource(R.color.colorDividerAlt, restartComposer, 6),
                restartComposer, 0, 3);
        SpacerKt.Spacer(a0_2.m(modifierCompanion, PrimitiveResources_androidKt.dimensionResource(R.dimen.default_screen_edge_margin, restartComposer, 6)),
                restartComposer, 0);
        // Forwards the tap to the view model's onShareButtonClicked. The view model then decides
        // whether to navigate, finish or show an error.
        final class ShareClickAction extends Lambda implements Function0 {
            ShareClickAction() {
                super(0);
            }

            @Override
            public Object invoke() {
                onShareClicked();
                return Unit.INSTANCE;
            }

            public final void onShareClicked() {
                SetupTalmeLioEntitiesToShareScreen.invokeGetViewModelOf(SetupTalmeLioEntitiesToShareScreen.this)
                        .onShareButtonClicked();
            }
        }
        // The button's text comes from ContinueButtonLabel, which receives uiState. Its horizontal
        // padding is default_screen_edge_margin.
        ui.buttons.PrimaryButtonKt.PrimaryButton(new ShareClickAction(),
                a0_2.l(s.o_2.j(modifierCompanion,
                        PrimitiveResources_androidKt.dimensionResource(R.dimen.default_screen_edge_margin, restartComposer, 6), 0.0F, 2, null), 0.0F, 1,
                        null),
                false, (kotlin.jvm.functions.Function3) ComposableLambdaKt.composableLambda(restartComposer, -1467751836, true,
                        new ContinueButtonLabel(uiState)),
                restartComposer, 3072, 4);
        SpacerKt.Spacer(a0_2.m(modifierCompanion, PrimitiveResources_androidKt.dimensionResource(R.dimen.default_screen_edge_margin, restartComposer, 6)),
                restartComposer, 0);
        // These six end-group calls and two endNode calls close, in reverse order, exactly what
        // was opened above: three groups and one node for each column. Adding a child between them
        // must keep every start paired with its end, or the composer fails.
        restartComposer.endReplaceableGroup();
        restartComposer.endNode();
        restartComposer.endReplaceableGroup();
        restartComposer.endReplaceableGroup();
        restartComposer.endReplaceableGroup();
        restartComposer.endNode();
        restartComposer.endReplaceableGroup();
        restartComposer.endReplaceableGroup();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        ScopeUpdateScope scopeUpdater = restartComposer.endRestartGroup();
        if (scopeUpdater != null) {
            final class ScreenContentRestart extends Lambda implements Function2 {
                ScreenContentRestart() {
                    super(2);
                }

                public final void compose(Composer nextComposer, int ignored) {
                    SetupTalmeLioEntitiesToShareScreen.invokeScreenContent(SetupTalmeLioEntitiesToShareScreen.this,
                            uiState, nextComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                }

                @Override
                public Object invoke(Object nextComposer, Object ignored) {
                    compose((Composer) nextComposer, ((Number) ignored).intValue());
                    return Unit.INSTANCE;
                }
            }
            scopeUpdater.updateScope(new ScreenContentRestart());
        }
    }

    /**
     * Wraps one section row in an animated show and hide. The row's body is built by
     * SelectableSectionContent from the last-item flag, the click action, the content and the
     * enabled flag.
     */
    private final void selectableSectionContainer(int itemsCount, int itemIndex, boolean visible, boolean enabled,
            Function0 onClick, kotlin.jvm.functions.Function3 content, Composer composer, int changed) {
        int dirty = changed;
        Composer restartComposer = composer.startRestartGroup(772093035);
        // Six parameter slots are filled the same way as in basicItemContent. The lambdas are
        // compared with changedInstance, that is by identity, so a new lambda object counts as
        // changed even when it does the same thing.
        if ((changed & 0xe) == 0) {
            dirty = (restartComposer.changed(itemsCount) ? 4 : 2) | changed;
        }
        if ((changed & 0x70) == 0) {
            dirty |= restartComposer.changed(itemIndex) ? 32 : 16;
        }
        if ((changed & 0x380) == 0) {
            dirty |= restartComposer.changed(visible) ? 256 : 128;
        }
        if ((changed & 0x1c00) == 0) {
            dirty |= restartComposer.changed(enabled) ? 2048 : 1024;
        }
        if ((0xe000 & changed) == 0) {
            dirty |= restartComposer.changedInstance(onClick) ? 16384 : 8192;
        }
        if ((0x70000 & changed) == 0) {
            dirty |= restartComposer.changedInstance(content) ? 131072 : 65536;
        }
        // 74898 is 2 + 16 + 128 + 1024 + 8192 + 65536, the unchanged code of all six slots. The
        // container is skipped only when nothing changed.
        if ((0x5b6db & dirty) == 74898 && restartComposer.getSkipping()) {
            restartComposer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(772093035, dirty, -1,
                        "com.server.auditor.ssh.client.fragments.SetupTalmeLioEntitiesToShareScreen.SelectableSectionContainer (SetupTalmeLioEntitiesToShareScreen.kt:577)");
            }
            // Example: with itemsCount 4, only itemIndex 3 is the last item. With itemsCount 0, no
            // index matches, since the comparison is against -1.
            boolean isLastItem = itemIndex == itemsCount - 1;
            // Enter and exit each combine a fade with one further transition. All four animations
            // use tween with a duration of 450 and FastOutSlowInEasing. dirty >> 6 & 0xe moves the
            // visible flag's slot (0x380) into AnimatedVisibility's first slot.
            AnimatedVisibilityKt.AnimatedVisibility(visible, null,
                    EnterExitTransitionKt.fadeIn(AnimationSpecKt.tween(450, 0, EasingKt.getFastOutSlowInEasing()), 0.0F)
                    .plus(n.h_2.r(AnimationSpecKt.tween(450, 0, EasingKt.getFastOutSlowInEasing()), null, false, null, 14, null)),
                    EnterExitTransitionKt.fadeOut(AnimationSpecKt.tween(450, 0, EasingKt.getFastOutSlowInEasing()), 0.0F)
                    .plus(n.h_2.A(AnimationSpecKt.tween(450, 0, EasingKt.getFastOutSlowInEasing()), null, false, null, 14, null)), null,
                    (kotlin.jvm.functions.Function3) ComposableLambdaKt.composableLambda(restartComposer, 1861937475, true,
                            new SelectableSectionContent(isLastItem, onClick,
                                    content, dirty, enabled)),
                    restartComposer,
                    dirty >> 6 & 0xe | 0x30d80, 18);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        ScopeUpdateScope scopeUpdater = restartComposer.endRestartGroup();
        if (scopeUpdater != null) {
            final class SectionContainerRestart extends Lambda implements Function2 {
                SectionContainerRestart() {
                    super(2);
                }

                public final void compose(Composer nextComposer, int ignored) {
                    SetupTalmeLioEntitiesToShareScreen.invokeSelectableSectionContainer(
                            SetupTalmeLioEntitiesToShareScreen.this, itemsCount, itemIndex, visible, enabled, onClick,
                            content, nextComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                }

                @Override
                public Object invoke(Object nextComposer, Object ignored) {
                    compose((Composer) nextComposer, ((Number) ignored).intValue());
                    return Unit.INSTANCE;
                }
            }
            scopeUpdater.updateScope(new SectionContainerRestart());
        }
    }

    private final void snippetItemContent(RowScope rowScope, SnippetDBModel snippet, Composer composer, int changed) {
        Composer restartComposer = composer.startRestartGroup(302088159);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(302088159, changed, -1,
                    "com.server.auditor.ssh.client.fragments.SetupTalmeLioEntitiesToShareScreen.SnippetItemContent (SetupTalmeLioEntitiesToShareScreen.kt:692)");
        }
        ImageVector icon = VectorResources_androidKt.vectorResource(ImageVector.Companion, R.drawable.ic_snippets, restartComposer, 56);
        String title = snippet.getTitle();
        Intrinsics.checkNotNull(title);
        if (StringsKt.isBlank(title)) {
            title = null;
        }
        // Example: a blank title shows the snippet's expression instead, and a non-blank title is
        // shown as given. A null title, or a null expression when the title is blank, makes the
        // checks throw NullPointerException.
        String label = title == null ? snippet.getExpression() : title;
        Intrinsics.checkNotNull(label);
        basicItemContent(rowScope, icon, 0L, label, restartComposer, changed & 0xe | 0x8000, 2);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        ScopeUpdateScope scopeUpdater = restartComposer.endRestartGroup();
        if (scopeUpdater != null) {
            final class SnippetItemRestart extends Lambda implements Function2 {
                SnippetItemRestart() {
                    super(2);
                }

                public final void compose(Composer nextComposer, int ignored) {
                    SetupTalmeLioEntitiesToShareScreen.invokeSnippetItemContent(
                            SetupTalmeLioEntitiesToShareScreen.this, rowScope, snippet, nextComposer,
                            RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                }

                @Override
                public Object invoke(Object nextComposer, Object ignored) {
                    compose((Composer) nextComposer, ((Number) ignored).intValue());
                    return Unit.INSTANCE;
                }
            }
            scopeUpdater.updateScope(new SnippetItemRestart());
        }
    }

    private final void snippetPackageItemContent(RowScope rowScope, SnippetPackageDBModel snippetPackage,
            Composer composer, int changed) {
        Composer restartComposer = composer.startRestartGroup(-1488724267);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1488724267, changed, -1,
                    "com.server.auditor.ssh.client.fragments.SetupTalmeLioEntitiesToShareScreen.SnippetPackageItemContent (SetupTalmeLioEntitiesToShareScreen.kt:684)");
        }
        // The label is the package label and the icon is R.drawable.ic_snippet_package. Both go
        // straight into basicItemContent with the same default color as every other row.
        basicItemContent(rowScope, VectorResources_androidKt.vectorResource(ImageVector.Companion, R.drawable.ic_snippet_package, restartComposer, 56), 0L,
                snippetPackage.getLabel(), restartComposer, changed & 0xe | 0x8000, 2);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        ScopeUpdateScope scopeUpdater = restartComposer.endRestartGroup();
        if (scopeUpdater != null) {
            final class SnippetPackageItemRestart extends Lambda implements Function2 {
                SnippetPackageItemRestart() {
                    super(2);
                }

                public final void compose(Composer nextComposer, int ignored) {
                    SetupTalmeLioEntitiesToShareScreen.invokeSnippetPackageItemContent(
                            SetupTalmeLioEntitiesToShareScreen.this, rowScope, snippetPackage, nextComposer,
                            RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                }

                @Override
                public Object invoke(Object nextComposer, Object ignored) {
                    compose((Composer) nextComposer, ((Number) ignored).intValue());
                    return Unit.INSTANCE;
                }
            }
            scopeUpdater.updateScope(new SnippetPackageItemRestart());
        }
    }

    private final void sshKeyItemContent(RowScope rowScope, SshKeyDBModel sshKey, Composer composer, int changed) {
        Composer restartComposer = composer.startRestartGroup(-665320719);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-665320719, changed, -1,
                    "com.server.auditor.ssh.client.fragments.SetupTalmeLioEntitiesToShareScreen.SshKeyItemContent (SetupTalmeLioEntitiesToShareScreen.kt:725)");
        }
        // The label is the key's label, which must be non-null, and the icon is R.drawable.ic_key.
        ImageVector icon = VectorResources_androidKt.vectorResource(ImageVector.Companion, R.drawable.ic_key, restartComposer, 56);
        String label = sshKey.getLabel();
        Intrinsics.checkNotNullExpressionValue(label, "getLabel(...)");
        basicItemContent(rowScope, icon, 0L, label, restartComposer, changed & 0xe | 0x8000, 2);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        ScopeUpdateScope scopeUpdater = restartComposer.endRestartGroup();
        if (scopeUpdater != null) {
            final class SshKeyItemRestart extends Lambda implements Function2 {
                SshKeyItemRestart() {
                    super(2);
                }

                public final void compose(Composer nextComposer, int ignored) {
                    SetupTalmeLioEntitiesToShareScreen.invokeSshKeyItemContent(
                            SetupTalmeLioEntitiesToShareScreen.this, rowScope, sshKey, nextComposer,
                            RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                }

                @Override
                public Object invoke(Object nextComposer, Object ignored) {
                    compose((Composer) nextComposer, ((Number) ignored).intValue());
                    return Unit.INSTANCE;
                }
            }
            scopeUpdater.updateScope(new SshKeyItemRestart());
        }
    }

    // Accessors used by the lambda classes of this screen
    public static final void invokeBasicItemContent(SetupTalmeLioEntitiesToShareScreen screen, RowScope rowScope,
            ImageVector icon, long iconColor, String label, Composer composer, int changed, int defaults) {
        screen.basicItemContent(rowScope, icon, iconColor, label, composer, changed, defaults);
    }

    public static final void invokeGroupItemContent(SetupTalmeLioEntitiesToShareScreen screen, RowScope rowScope,
            GroupDBModel model, Composer composer, int changed) {
        screen.groupItemContent(rowScope, model, composer, changed);
    }

    public static final void invokeHostItemContent(SetupTalmeLioEntitiesToShareScreen screen, RowScope rowScope,
            HostDBModel model, Composer composer, int changed) {
        screen.hostItemContent(rowScope, model, composer, changed);
    }

    public static final void invokeIdentityItemContent(SetupTalmeLioEntitiesToShareScreen screen, RowScope rowScope,
            IdentityDBModel model, Composer composer, int changed) {
        screen.identityItemContent(rowScope, model, composer, changed);
    }

    public static final void invokeKnownHostItemContent(SetupTalmeLioEntitiesToShareScreen screen, RowScope rowScope,
            KnownHostsDBModel model, Composer composer, int changed) {
        screen.knownHostItemContent(rowScope, model, composer, changed);
    }

    public static final void invokePortForwardingItemContent(SetupTalmeLioEntitiesToShareScreen screen,
            RowScope rowScope, RuleDBModel model, Composer composer, int changed) {
        screen.portForwardingItemContent(rowScope, model, composer, changed);
    }

    public static final void invokeScreenContent(SetupTalmeLioEntitiesToShareScreen screen,
            SetupTeamVaultEntitiesToShareScreenViewModel.UiState uiState, Composer composer, int changed) {
        screen.screenContent(uiState, composer, changed);
    }

    public static final void invokeSelectableSectionContainer(SetupTalmeLioEntitiesToShareScreen screen,
            int itemsCount, int itemIndex, boolean visible, boolean enabled, Function0 onClick, kotlin.jvm.functions.Function3 content,
            Composer composer, int changed) {
        screen.selectableSectionContainer(itemsCount, itemIndex, visible, enabled, onClick, content, composer,
                changed);
    }

    public static final void invokeSnippetItemContent(SetupTalmeLioEntitiesToShareScreen screen, RowScope rowScope,
            SnippetDBModel model, Composer composer, int changed) {
        screen.snippetItemContent(rowScope, model, composer, changed);
    }

    public static final void invokeSnippetPackageItemContent(SetupTalmeLioEntitiesToShareScreen screen,
            RowScope rowScope, SnippetPackageDBModel model, Composer composer, int changed) {
        screen.snippetPackageItemContent(rowScope, model, composer, changed);
    }

    public static final void invokeSshKeyItemContent(SetupTalmeLioEntitiesToShareScreen screen, RowScope rowScope,
            SshKeyDBModel model, Composer composer, int changed) {
        screen.sshKeyItemContent(rowScope, model, composer, changed);
    }

    public static final void invokeFinishWithResult(SetupTalmeLioEntitiesToShareScreen screen, int resultCode) {
        screen.finishWithResult(resultCode);
    }

    public static final void invokeRenderSection(SetupTalmeLioEntitiesToShareScreen screen, LazyListScope lazyListScope,
            int requiredEntitiesCount, SetupTalmeLioShareEntitiesSectionType sectionType, Set selectedItems,
            boolean allEntitiesRequired, Function0 toggleMultipleSelectionClickAction,
            Function1 itemSelectionAction) {
        screen.renderSection(lazyListScope, requiredEntitiesCount, sectionType, selectedItems, allEntitiesRequired,
                toggleMultipleSelectionClickAction, itemSelectionAction);
    }

    /**
     * Called three times by the view model factory in the constructor, each time through the same
     * NavArgsLazy.
     */
    public static final SetupTalmeLioEntitiesToShareScreenArgs invokeGetArgs(
            SetupTalmeLioEntitiesToShareScreen screen) {
        return screen.getArgs();
    }

    /**
     * Gives code outside this class access to computeCheckState, the checkbox rule that section
     * headers can use.
     */
    public static final ToggleableState invokeComputeCheckState(SetupTalmeLioEntitiesToShareScreen screen, int itemsCount,
            int selectedCount) {
        return screen.computeCheckState(itemsCount, selectedCount);
    }

    public static final float invokeGetSectionSpacing() {
        return sectionSpacing;
    }

    /**
     * Used by the share button and the system back handler, so both actions reach the same view
     * model instance as the toolbar does.
     */
    public static final SetupTeamVaultEntitiesToShareScreenViewModel invokeGetViewModelOf(
            SetupTalmeLioEntitiesToShareScreen screen) {
        return screen.getViewModel();
    }

    public static final void invokeExitIfNoBackStack(SetupTalmeLioEntitiesToShareScreen screen) {
        screen.exitIfNoBackStack();
    }

    public static final void invokeNavigateToSuccess(SetupTalmeLioEntitiesToShareScreen screen, int resultCode,
            List sectionTypes) {
        screen.navigateToSuccess(resultCode, sectionTypes);
    }

    /** Opens an error screen of the share (the graph's action [action]). */
    public static final void invokeNavigateToError(SetupTalmeLioEntitiesToShareScreen screen, int action) {
        FragmentKt.findNavController(screen).navigate(action);
    }

    /**
     * Registers one listener on the binding root for system bar and IME insets. It must run after
     * the binding is inflated, which onCreateView ensures.
     */
    private final void setupInsetsLayout() {
        insets.InsetsListener callback = new insets.InsetsListener(WindowInsetsCompat.Type.systemBars(),
                WindowInsetsCompat.Type.ime());
        ViewCompat.setOnApplyWindowInsetsListener(getBinding().getRoot(), callback);
    }

    /**
     * Registers system back handling as soon as the fragment is attached, before any view exists.
     * This way a back press is routed to the view model at every later point in the lifecycle.
     */
    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        OnBackPressedDispatcher onBackPressedDispatcher = requireActivity().getOnBackPressedDispatcher();
        Intrinsics.checkNotNullExpressionValue(onBackPressedDispatcher, "<get-onBackPressedDispatcher>(...)");
        final class BackPressHandler extends Lambda implements Function1 {
            BackPressHandler() {
                super(1);
            }

            public final void onBackPressed(OnBackPressedCallback callback) {
                Intrinsics.checkNotNullParameter(callback, "$this$addCallback");
                SetupTalmeLioEntitiesToShareScreen.invokeGetViewModelOf(SetupTalmeLioEntitiesToShareScreen.this)
                        .onBackButtonPressed();
            }

            @Override
            public Object invoke(Object callback) {
                onBackPressed((OnBackPressedCallback) callback);
                return Unit.INSTANCE;
            }
        }
        // Passing this as the lifecycle owner ties the callback to the fragment's lifecycle. It is
        // also removed explicitly in onDetach. With enabled set to true it takes back presses
        // ahead of callbacks added earlier.
        OnBackPressedCallback callback = OnBackPressedDispatcherKt.addCallback(onBackPressedDispatcher, this, true,
                new BackPressHandler());
        onBackPressedCallback = callback;
        if (callback == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onBackPressedCallback");
            callback = null;
        }
        callback.setEnabled(true);
    }

    /**
     * The layout is inflated with attachToRoot false because the fragment manager adds the
     * returned root itself. The insets listener is set up here, right after inflation, because it
     * needs the binding.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        super.onCreateView(inflater, container, savedInstanceState);
        binding = SetupTalmeLioEntitiesToShareScreenBinding.inflate(inflater, container, false);
        setupInsetsLayout();
        ConstraintLayout root = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    /**
     * Dropping the binding after the view is destroyed makes any later getBinding call throw
     * rather than touch a dead view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * Removes the back callback before detaching, so back presses stop reaching this fragment's
     * view model once it leaves the activity.
     */
    @Override
    public void onDetach() {
        OnBackPressedCallback callback = onBackPressedCallback;
        if (callback == null) {
            Intrinsics.throwUninitializedPropertyAccessException("onBackPressedCallback");
            callback = null;
        }
        callback.remove();
        super.onDetach();
    }

    /**
     * initViews runs here, once the binding exists. The retry observer is bound to the view
     * lifecycle, so it is dropped with the view and added again the next time the view is created.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // An error screen's "try again" comes back through this entry's saved state.
        androidx.navigation.NavBackStackEntry entry = FragmentKt.findNavController(this).getCurrentBackStackEntry();
        if (entry != null) {
            entry.getSavedStateHandle().getLiveData(SetupTalmeLioErrorScreen.RETRY_RESULT_KEY).observe(getViewLifecycleOwner(), retry -> {
                // The key is removed before the retry is handled. A later getLiveData for this
                // key, for example after the view is recreated, then starts with no value instead
                // of replaying the same retry.
                entry.getSavedStateHandle().remove(SetupTalmeLioErrorScreen.RETRY_RESULT_KEY);
                getViewModel().onRetryRequested();
            });
        }
    }

    /**
     * Has no members besides its two constructors. The public one takes a DefaultConstructorMarker
     * and delegates to the private one.
     */
    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
