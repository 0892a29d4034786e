/*
 * Shows the user's port-forwarding rules in a grid split into active and inactive groups, with
 * search, connect, disconnect, edit, delete, and copy or move between vaults. refreshItems loads
 * rules from the rules database and narrows them with the vault filter into visibleItems. It then
 * applies the search query and rebuilds the grouped items list that the adapter draws; adapter
 * positions are indexes into items. A long press starts an action mode whose menu is shown in the
 * bottom app bar controller, and vault copy or move runs through bottom sheets that call back into
 * this fragment. The EventBus subscription lasts only from onResume to onPause.
 */
package app.portforwarding2;

import sync.move.ModelMover;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.talmelio.ui.AdaptiveGridHelper;
import app.talmelio.ui.BottomAppBarFabController;
import app.talmelio.ui.EmptyStateView;
import app.talmelio.ui.SearchStateEvent;

import app.di.AdapterLocator;
import app.history.SelectionHelper;
import app.evletec.HostItemListener;
import app.evletec.SpacingItemDecoration;
import org.greenrobot.eventbus.EventBus;
import app.sharing.util.ThemeColors;
import app.sharing.util.SearchViewWrapper;
import app.sharing.util.VaultFilterMenu;
import app.sync.copy.EntityCopier;
import app.sync.graph.EntityGraphHelper;
import app.vault.VaultItemFilter;

import com.valmenex.termius.libtermius.wrappers.NewConnectionFlowQueue;
import com.valmenex.termius.libtermius.wrappers.SessionManager;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.database.adapters.PFRulesDBAdapter;
import com.server.auditor.ssh.client.database.models.RuleDBModel;
import com.server.auditor.ssh.client.database.models.SyncableModel;
import com.server.auditor.ssh.client.fragments.containers.MultiSwipeRefreshLayout;
import com.server.auditor.ssh.client.interactors.TransferStarter;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.models.TypedEntityIdentifier;
import com.server.auditor.ssh.client.models.viewitems.PFRuleViewItem;
import com.server.auditor.ssh.client.navigation.FragmentNavigationContainerActivity;
import com.server.auditor.ssh.client.navigation.HotkeyEvents;
import com.server.auditor.ssh.client.navigation.NavigationPopUpWhenLargeActivity;
import com.server.auditor.ssh.client.navigation.NavigationRouterActivity;
import com.server.auditor.ssh.client.navigation.PortForwardingEditorArgs;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;
import com.server.auditor.ssh.client.navigation.portforwardingwizard.PortForwardingTypeSelector;
import com.server.auditor.ssh.client.navigation.portforwardingwizard.PortForwardingWizardData;
import com.server.auditor.ssh.client.vaults.conflicts.ConflictsArgData;
import com.server.auditor.ssh.client.vaults.conflicts.SourceEntitiesArgData;
import com.server.auditor.ssh.client.widget.CredentialsKindBottomSheetDialog;
import com.server.auditor.ssh.client.widget.CredentialsSheetDialog;
import com.server.auditor.ssh.client.widget.LoadingView;
import com.server.auditor.ssh.client.widget.ProgressView;
import com.server.auditor.ssh.client.widget.SurveyActionListener;
import com.server.auditor.ssh.client.widget.SwipeRefreshUtils;
import com.server.auditor.ssh.client.widget.VaultFilterBottomSheet;

import vaultflow.VaultFlowData;

import kotlin.Unit;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import analytics.Analytics;
import analytics.AnalyticsTypes;

import org.greenrobot.eventbus.Subscribe;

import titles.TitleProvider;

import tracking.SharingUtils;

import trackingrequests.PerformRuleRequest;
import trackingrequests.ShareRulesRequest;

import vault.sharing.RecreatedCredentialsInfo;
import vault.sharing.VaultSelectorVisibility;

import app.hosttype.HostType;

import app.sync.conflicts.ConflictEntities;
import conflicts.ConflictsMapper;

public class PortForwardingFragment extends Fragment implements TitleProvider, ActionMode.Callback, SizeResultCallback.ChangeListener, ProgressView, LoadingView, ModelMover.MoveCallback, SurveyActionListener {
    /**
     * Built over the items list in setupRecyclerView, so it is null until the view exists;
     * refreshItems and applySearchQuery check for that.
     */
    protected SizeResultCallback adapter;

    /**
     * Flat rows for the adapter: header rows made from the active and inactive labels plus one row
     * per rule. setItems rebuilds it in place instead of replacing it, because the adapter was
     * constructed with this same list object.
     */
    protected List<SizeResultCallback.Item> items = new ArrayList<>();
    /**
     * Rules that pass the vault filter, before the search query; searchItems reads from here, so a
     * new query can be applied without reloading the database.
     */
    protected List<PFRuleViewItem> visibleItems = new ArrayList<>();
    protected SelectionHelper actionModeHelper = new SelectionHelper();

    private final Analytics appManager = Analytics.getInstance();

    private final AdaptiveGridHelper scrollHelper = new AdaptiveGridHelper();
    private final PFRulesDBAdapter pfRulesDb = AdapterLocator.getInstance().getPfRulesDb();

    private RecyclerView recyclerView;
    private String activeLabel;
    private String inactiveLabel;
    /**
     * Receives connect and delete requests; set from outside through setListener and may be null,
     * which onItemClick checks before connecting.
     */
    private EntityRepository listener;
    private MultiSwipeRefreshLayout swipeRefresh;
    /**
     * Analytics id for one vault sharing flow. shareRulesToVault sets it fresh, and it is then
     * sent with the vault action, rule action and vault-picker-closed events and in the conflicts
     * screen intents. Starts empty.
     */
    private String wizardId = "";

    private ActivityResultLauncher wizardLauncher;
    private ActivityResultLauncher conflictsLauncher;

    /**
     * Last query typed, kept so refreshItems can reapply it after reloading rules; cleared when
     * the search view collapses.
     */
    private String searchQuery = "";
    /**
     * True while the search view is expanded. While set, the action mode leaves the toolbar menu
     * alone and refreshItems skips refreshing toolbar visibility.
     */
    private boolean searchExpanded = false;

    /**
     * The copy or move vault sheet currently shown, kept so dismissVaultSheet and dismissSheets
     * can close it.
     */
    private CredentialsSheetDialog vaultSelectorSheet;
    private CredentialsKindBottomSheetDialog editorVaultSheet;

    private final EmptyStateView emptyHintHelper = new EmptyStateView();
    private final BottomAppBarFabController toolbar = new BottomAppBarFabController();

    private final VaultItemFilter filterHelper = VaultItemFilter.Companion.getInstance();
    private final TermiusStorage settings = TermiusStorage.getInstance();
    private final PFRulesDBAdapter pfRulesDbLocal = AdapterLocator.getInstance().getPfRulesDb();

    /**
     * Only used to ask whether the conflict data includes port-forwarding conflicts.
     */
    private final TransferStarter conflictChecker = new TransferStarter();

    /**
     * Converts the conflict entities and selected items into arg arrays, then opens the
     * port-forwarding conflicts screen or the ordinary one depending on hasPfConflicts. A null
     * target vault becomes -1L because the intent extra is a primitive long.
     */
    private void startConflictsScreen(ArrayList selectedItems, ConflictEntities conflictEntities, Long targetEncryptedWith, String credentialsMode) {
        ConflictsMapper.Companion companion = ConflictsMapper.Companion;
        ConflictsArgData[] conflictsData = companion.toConflictsArgData(conflictEntities);
        boolean isPfConflict = conflictChecker.hasPfConflicts(conflictsData);
        long encryptedWith = (targetEncryptedWith == null) ? -1L : (long) targetEncryptedWith;
        SourceEntitiesArgData[] sourceData = companion.toSourceEntitiesArgData(selectedItems);
        if (isPfConflict) {
            startPfConflicts(encryptedWith, credentialsMode, conflictsData, sourceData);
        } else {
            startOrdinaryConflicts(encryptedWith, credentialsMode, conflictsData, sourceData);
        }
    }

    /**
     * Rebuilds the bottom bar for the current mode: the grid menu normally, the contextual menu
     * during action mode. The menu must be replaced before onPrepareActionMode runs, so the items
     * it toggles exist, and before setupSearchMenu looks up the search item. The FAB and hide
     * conditions are lambdas the controller evaluates later; refreshVisibility applies them now.
     */
    protected void setupToolbar() {
        toolbar.bind(requireActivity());
        toolbar.replaceMenu(getMenuRes());
        if (actionModeHelper.isActive()) {
            onPrepareActionMode(actionModeHelper.getActionMode(), toolbar.getMenu());
        }
        toolbar.setFabIcon(R.drawable.ic_plus_action);
        setupSearchMenu();
        toolbar.setMenuItemClickListener((item) -> onMenuItemClick(item));
        toolbar.setFabClickListener((view) -> onFabClick(view));
        toolbar.setExtraCondition(this::isResumed);
        toolbar.updateFabCondition(() -> checkHostsAvailable());
        toolbar.updateHideCondition((value) -> shouldEnableRefresh((Boolean) value));
        toolbar.refreshVisibility();
    }

    /**
     * Does nothing for menus without a search item. The item is shown only when there is at least
     * one row, so an empty list offers no search.
     */
    private void setupSearchMenu() {
        MenuItemImpl searchItem = toolbar.findMenuItem(R.id.search);
        if (searchItem == null) return;
        SearchViewWrapper searchViewWrapper = new SearchViewWrapper(getActivity(), searchItem);
        searchViewWrapper.applyTheme();
        searchViewWrapper.setExpandListener(createExpandListener());
        searchViewWrapper.setQueryListener(createQueryListener());
        searchItem.setVisible(items.size() > 0);
    }

    private MenuItem.OnActionExpandListener createExpandListener() {
        return new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                emptyHintHelper.updateVisibility(items.size() == 0, false, null);
                searchQuery = "";
                searchExpanded = false;
                EventBus.getDefault().post(new SearchStateEvent(true));
                if (actionModeHelper.isActive()) {
                    toolbar.replaceMenu(getMenuRes());
                    onPrepareActionMode(actionModeHelper.getActionMode(), null);
                }
                toolbar.refreshVisibility();
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // Expanding only marks search as open, updates the FAB and posts
                // SearchStateEvent(false); filtering starts with the first query change.
                searchExpanded = true;
                toolbar.refreshFabState();
                EventBus.getDefault().post(new SearchStateEvent(false));
                return true;
            }
        };
    }

    private SearchView.OnQueryTextListener createQueryListener() {
        return new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                applySearchQuery(newText);
                return true;
            }
            @Override
            public boolean onQueryTextSubmit(String query) {
                applySearchQuery(query);
                return true;
            }
        };
    }

    /**
     * Also reads the group header labels here for buildGroupedItems, so headers built before this
     * runs are given null labels.
     */
    private void setupRecyclerView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        int horizontalSpace = getResources().getDimensionPixelSize(R.dimen.horizontal_space_grid);
        int verticalSpace = getResources().getDimensionPixelSize(R.dimen.vertical_space_grid);
        activeLabel = getString(R.string.active_pf_rules);
        inactiveLabel = getString(R.string.inactive_pf_rules);
        recyclerView.addItemDecoration(new SpacingItemDecoration(horizontalSpace, verticalSpace));
        adapter = new SizeResultCallback(items, this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    /**
     * True only when the selection is non-empty and every selected rule's encryptedWith equals the
     * given one, with null matching only null. Example: rules with 5, 5 and null give false when
     * checked against 5, and also false against null. The loop does not stop at a mismatch, but
     * the result stays false.
     */
    private boolean allSameEncryption(List<Integer> idsToMove, Long encryptedWith) {
        if (idsToMove.size() <= 0) {
            return false;
        } else {
            boolean result = true;
            for (int i = 0; i < idsToMove.size(); i++) {
                SizeResultCallback.Item item = items.get(idsToMove.get(i));
                if (encryptedWith == null) {
                    if (item.viewItem.getEncryptedWith() != null) {
                        result = false;
                    }
                } else {
                    if (!encryptedWith.equals(item.viewItem.getEncryptedWith())) {
                        result = false;
                    }
                }
            }
            return result;
        }
    }

    private boolean isSingleSelection() {
        List<Integer> selected = adapter.getSelectedPositions();
        return selected.size() == 1;
    }

    private void showMultikeyPromotion() {
        NavigationPopUpWhenLargeActivity.Companion.start(requireActivity(),
                NavigationPopUpWhenLargeActivity.NavigationDestination.MultikeyPromotionFlow.INSTANCE);
    }

    /**
     * Null-aware comparison: two nulls count as the same vault.
     */
    private boolean sameEncryptedWith(Long some, Long other) {
        return Objects.equals(some, other);
    }

    public void resetSearchExpanded() {
        this.searchExpanded = false;
    }

    public void setListener(EntityRepository listener) {
        this.listener = listener;
    }

    /**
     * Used by the swipe-to-refresh listener; it needs no fragment state.
     */
    private static void requestFullSync() {
        AdapterLocator.getInstance().getSyncServiceHelper().startFullSync();
    }

    /**
     * Launched through conflictsLauncher, so its result reaches onWizardResult. The drag-and-drop
     * target is fixed at -1L and the way to move at "context_menu", the same way onVaultSelected
     * passes for moves.
     */
    private void startOrdinaryConflicts(long encryptedWith, String credentialsMode, ConflictsArgData[] conflictsData, SourceEntitiesArgData[] sourceData) {
        Intent intent = new Intent(requireActivity(), NavigationRouterActivity.class);
        intent.setAction("showOrdinaryConflictsScreen");
        intent.putExtra("sourceData", sourceData);
        intent.putExtra("conflictsData", conflictsData);
        intent.putExtra("targetEncryptedWith", encryptedWith);
        intent.putExtra("credentialsMode", credentialsMode);
        intent.putExtra("targetDragAndDropIdArg", -1L);
        intent.putExtra("wizardId", this.wizardId);
        intent.putExtra("wayToMove", "context_menu");
        conflictsLauncher.launch(intent);
    }

    /**
     * Carries the same extras as startOrdinaryConflicts, plus an ordinary-resolution method of "No
     * conflicts" and a different action string for the router.
     */
    private void startPfConflicts(long encryptedWith, String credentialsMode, ConflictsArgData[] conflictsData, SourceEntitiesArgData[] sourceData) {
        Intent intent = new Intent(requireActivity(), NavigationRouterActivity.class);
        intent.setAction("showPFConflictsScreen");
        intent.putExtra("ordinaryConflictsResolveMethod", "No conflicts");
        intent.putExtra("sourceData", sourceData);
        intent.putExtra("conflictsData", conflictsData);
        intent.putExtra("targetEncryptedWith", encryptedWith);
        intent.putExtra("credentialsMode", credentialsMode);
        intent.putExtra("targetDragAndDropIdArg", -1L);
        intent.putExtra("wizardId", this.wizardId);
        intent.putExtra("wayToMove", "context_menu");
        conflictsLauncher.launch(intent);
    }

    private void onFabClick(View view) {
        openPortForwardingWizard();
    }

    /**
     * Scans the hosts for any that is not local; when none exists, the empty-state text switches
     * to the no-hosts hint. Returns true when there is no usable host, search is open, or an
     * action mode is running. The toolbar controller evaluates it as its FAB condition.
     */
    private Boolean checkHostsAvailable() {
        boolean hasAvailableHost = false;
        for (Host host : AdapterLocator.getInstance().getHostsDb().getItemsForBaseAdapter()) {
            if (host.getType() != HostType.local) {
                hasAvailableHost = true;
                break;
            }
        }
        if (!hasAvailableHost) {
            this.emptyHintHelper.setEmptyTextRes(R.string.empty_hint_pfrules_no_hosts);
        }
        return !hasAvailableHost || searchExpanded || actionModeHelper.isActive();
    }

    /**
     * Yields true only when the controller's value is true and the current menu has no visible
     * items; a missing menu counts as having none.
     */
    private Boolean shouldEnableRefresh(Boolean value) {
        Menu currentMenu = this.toolbar.getMenu();
        boolean hasVisibleItems = currentMenu != null && currentMenu.hasVisibleItems();
        return value && !hasVisibleItems;
    }

    /**
     * Only ever stops the spinner. A null or false sync flag clears it, while true leaves it as
     * the swipe gesture set it.
     */
    private void updateRefreshing(Boolean isSwipeRefreshEnabled) {
        if (isSwipeRefreshEnabled == null || !isSwipeRefreshEnabled) {
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Wizard and editor results of RESULT_OK (-1) trigger a full sync.
     */
    private void handleSyncResult(ActivityResult result) {
        if (result.getResultCode() == -1) {
            AdapterLocator.getInstance().getSyncServiceHelper().startFullSync();
        }
    }

    /**
     * Closes the copy or move sheet and records the picker as closed before opening the editor
     * vault sheet, which uses the same fragment tag as showVaultSelectorFor.
     */
    private void showEditorVaultSelector(VaultFlowData item) {
        dismissVaultSheet();
        cancelVaultPicker();
        editorVaultSheet = new CredentialsKindBottomSheetDialog(this, item, true);
        editorVaultSheet.show(requireActivity().getSupportFragmentManager(), "EditorVaultSelectorBottomSheetDialogTag");
    }

    private void cancelVaultPicker() {
        Analytics.getInstance().trackVaultPickerClosed(wizardId);
    }

    /**
     * Launchers are registered here because the Activity Result API requires registration before
     * the fragment is started. wizardLauncher results go to handleSyncResult, and
     * conflictsLauncher results go to onWizardResult.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wizardLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), (result) -> handleSyncResult((ActivityResult) result));
        conflictsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), (result) -> onWizardResult((ActivityResult) result));
    }

    /**
     * Nests the swipeable recycler layout inside the grid layout's content frame. The empty-state
     * view is wired only when the layout has a container for it. The recycler view must exist
     * before setupToolbar runs, and the swipe layout treats only the recycler as its swipeable
     * child.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.grid_view_layout, container, false);
        FrameLayout contentFrame = rootView.findViewById(R.id.content_frame);
        ViewGroup holderView = (ViewGroup) inflater.inflate(R.layout.swipable_recycler_fragment, contentFrame);
        ViewGroup emptyViewContainer = holderView.findViewById(R.id.empty_view_container);
        if (getEmptyLayoutRes() != 0 && emptyViewContainer != null) {
            View emptyView = inflater.inflate(this.getEmptyLayoutRes(), emptyViewContainer);
            emptyHintHelper.bindView(emptyView);
            emptyHintHelper.setEmptyTextRes(R.string.empty_hint_pfrules);
            emptyHintHelper.setSearchQueryView((TextView) rootView.findViewById(R.id.search_hint));
        }

        setupRecyclerView(rootView);
        setupToolbar();

        swipeRefresh = (MultiSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        SwipeRefreshUtils.applySwipeRefreshColors(swipeRefresh);
        swipeRefresh.setSwipeableChildren(R.id.recycler_view);
        swipeRefresh.setOnRefreshListener(createRefreshListener());
        scrollHelper.attachWithDefaultWidth(this.getActivity(), this.recyclerView);

        // Observed with the view lifecycle owner, so updates stop when the view is destroyed.
        TermiusStorage.getInstance().getSyncInProgress().observe(getViewLifecycleOwner(), (value) -> updateRefreshing((Boolean) value));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerMenuProvider();
    }

    /**
     * The vault filter menu is present only while the view is resumed and is removed with the
     * view's lifecycle.
     */
    private void registerMenuProvider() {
        FragmentActivity activity = requireActivity();
        activity.addMenuProvider(menuProvider, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
    }

    /**
     * Inflates the vault filter entry, whose click opens the vault filter sheet.
     * onMenuItemSelected returns false for every item, leaving the click to other handlers.
     */
    private final MenuProvider menuProvider = new MenuProvider() {
        @Override
        public void onCreateMenu(Menu menu, MenuInflater inflater) {
            VaultFilterMenu.Companion.inflate(VaultItemFilter.Companion.getInstance(), menu, inflater, () -> onSelectorRequested());
        }

        @Override
        public boolean onMenuItemSelected(MenuItem menuItem) {
            return false;
        }

        // Returns null where the Kotlin lambda expects Unit.
        private Unit onSelectorRequested() {
            showVaultSelector();
            return null;
        }
    };

    @Override
    public void setOnSurveyActionListener(VaultFlowData item) {
        boolean isFeatureEnabled = TermiusStorage.getInstance().getPreferences().getBoolean("authorized_feature_show_multikey_promotion", true);
        if (!item.getMoveMode().equals("multikey") || !isFeatureEnabled) {
            sendVaultAction(item.getMoveMode());
            onVaultSelected(item);
        } else {
            showMultikeyPromotion();
        }
    }

    @Override
    public void setOnLoadingListener(VaultFlowData item) {
        List<Integer> selected = adapter.getSelectedPositions();
        SizeResultCallback.Item itemForEncryption = items.get(selected.get(0));
        Long initialEncryption = getRuleEncryptedWith(itemForEncryption);
        Long targetEncryption = item.getEncryptedWith();
        if (allSameEncryption(selected, initialEncryption) && sameEncryptedWith(initialEncryption, targetEncryption)) {
            dismissVaultSheet();
        } else {
            shareRulesToVault(item.getActionName(), item.getEncryptedWith() == null);
            if (targetEncryption == null) {
                onVaultSelected(item);
            } else {
                showEditorVaultSelector(item);
            }
        }
    }

    @Override
    public void onConflicts(ArrayList ids, ConflictEntities entity, Long targetEncryptedWith, String credentialsMode) {
        dismissVaultSheet();
        startConflictsScreen(ids, entity, targetEncryptedWith, credentialsMode);
    }

    @Override
    public void showLoading() {
        AnalyticsTypes.VaultPickerType vaultType = AnalyticsTypes.VaultPickerType.VAULT_PICKER;
        List<TypedEntityIdentifier> ids = getSelectedIdentifiers();
        if (!ids.isEmpty()) {
            vaultType = AnalyticsTypes.VaultPickerType.CONTEXT_MULTISELECT_PORT_FORWARDING;
            AnalyticsTypes.ContextMenuType menuType = AnalyticsTypes.ContextMenuType.PORT_FORWARDING_MULTIMINUSSELECT_CONTEXT_MENU;
            AnalyticsTypes.FeatureKind kind = AnalyticsTypes.FeatureKind.PORT_FORWARDING_MULTIMINUSSELECT;
            if (ids.size() == 1) {
                vaultType = AnalyticsTypes.VaultPickerType.CONTEXT_PORT_FORWARDING;
                menuType = AnalyticsTypes.ContextMenuType.PORT_FORWARDING_CONTEXT_MENU;
                kind = AnalyticsTypes.FeatureKind.PORT_FORWARDING;
            }
            appManager.trackContextMenu(menuType, kind);
        }
        actionModeHelper.finish();
        startTalmeLioSetup(ids, vaultType);
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public boolean onItemSelectionStart(int position, HostItemListener listener) {
        return onItemLongPress(position, null, listener);
    }

    @Override
    public boolean onItemLongPress(int position, Point point, HostItemListener listener) {
        adapter.setSelectionDelay(300L);
        if (!actionModeHelper.isActive()) {
            if (adapter.isSelectable(position)) {
                listener.onItemSelected(adapter.getViewAt(position), adapter.getTouchPoint());
                actionModeHelper.start((AppCompatActivity) requireActivity(), this);
            }
        } else {
            onItemClick(position, listener);
        }
        return true;
    }

    @Override
    public void onItemClick(int position, HostItemListener listener) {
        if (actionModeHelper.isActive()) {
            this.adapter.setSelectionDelay(300L);
            if (adapter.isSelectable(position)) {
                listener.onItemSelected(adapter.getViewAt(position), adapter.getTouchPoint());
                if (adapter.getSelectedCount() == 0) {
                    actionModeHelper.getActionMode().finish();
                } else {
                    actionModeHelper.getActionMode().invalidate();
                }
            }
        } else {
            SizeResultCallback.Item item = items.get(position);
            if (this.listener != null && item.getViewType() == 1) {
                this.listener.connect(item.viewItem, item.viewItem.getId());
            }
        }
    }

    @Override
    public void onDisconnectClick(int position) {
        List<Integer> pfSessionsIds = SessionManager.getInstance().getPFSessionsIds();
        if (items.size() > position) {
            SizeResultCallback.Item item = items.get(position);
            PFRuleViewItem rule = item.viewItem;
            if (rule != null && rule.isActive() && pfSessionsIds.contains((int) item.viewItem.getId())) {
                SessionManager.getInstance().getPFSessionById(item.viewItem.getId());
                SessionManager.getInstance().disconnectPFSession(item.viewItem.getId());
                SelectionHelper helper = this.actionModeHelper;
                if (helper != null && helper.isActive()) {
                    adapter.setSelectionDelay(0L);
                    adapter.clearSelection();
                    this.actionModeHelper.finish();
                }
            }
        }
    }

    @Override
    public void setProgress(int progress) {
        filterHelper.updateCount(progress);
        refreshItems();
    }

    /**
     * Replaces all rows with the given rules; buildGroupedItems adds the headers back.
     */
    public void setItems(List<PFRuleViewItem> items) {
        this.items.clear();
        buildGroupedItems(items);
    }

    @Override
    public int getTitleResId() {
        return R.string.port_forwarding;
    }

    /**
     * Collects ids of the selected rows, leaving -1L for rows not of view type 1 and for shared
     * rules when shared items cannot be edited. If any shared rule is blocked, only an alert is
     * shown and nothing is deleted; for example, rules 7 and 9, with 9 shared and editing off,
     * give [7, -1] and the alert. Otherwise the whole array, placeholders included, goes to the
     * listener. The list is refreshed either way.
     */
    public void deleteSelected() {
        List<Integer> positions = adapter.getSelectedPositions();
        boolean networkError = false;
        if (positions.size() == 0) {
            return;
        }
        adapter.setSelectionDelay(0L);
        long[] ids = new long[positions.size()];

        for (int i = 0; i < positions.size(); i++) {
            ids[i] = -1L;
            if (items.get(positions.get(i)).getViewType() == 1) {
                if (items.get(positions.get(i)).viewItem.isShared() && !TermiusStorage.getInstance().canEditSharedItems()) {
                    networkError = true;
                } else {
                    ids[i] = items.get(positions.get(i)).viewItem.getId();
                }
            }
        }
        if (networkError) {
            new MaterialAlertDialogBuilder(getActivity())
                    .setMessage(R.string.delete_shared_item_alert_message)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        } else {
            listener.deleteItems(ids, true);
        }
       refreshItems();
    }

    /**
     * Order matters: the filtered rules are rebuilt first, then the search query is reapplied to
     * them, then the adapter is notified. The rules database receives the queued port-forwarding
     * ids worked out from the open session ids. The toolbar is left alone while search is open or
     * the fragment is detached.
     */
    public void refreshItems() {
        visibleItems.clear();
        List<PFRuleViewItem> nonHiddenItems = pfRulesDb.getItemsForBaseAdapter(
                NewConnectionFlowQueue.INSTANCE.getPortForwardingQueuedIds(
                        SessionManager.getInstance().getPFSessionsIds()
                )
        );

        visibleItems.addAll(filterHelper.filterPfRules(nonHiddenItems));
        filterItems(searchQuery);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (getActivity() != null && !searchExpanded) {
            toolbar.refreshVisibility();
        }
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        List<Integer> selectedPositions = this.adapter.getSelectedPositions();

        switch (item.getItemId()) {
            case R.id.close:
                for (long pos : selectedPositions) {
                    PFRuleViewItem rule = items.get((int) pos).viewItem;
                    SessionManager.getInstance().disconnectPFSession(rule.getId());
                }
                break;
            case R.id.connect:
                if (selectedPositions.size() > 0) {
                    PFRuleViewItem rule = items.get(selectedPositions.get(0)).viewItem;
                    listener.connect(rule, rule.getId());
                }
                break;
            case R.id.copy_to_vault:
                copyOrMoveRules(selectedPositions, "Copy");
                return true;
            case R.id.delete:
                deleteSelected();
                break;
            case R.id.edit:
                editSelectedRule();
                break;
            case R.id.move_to_vault:
                copyOrMoveRules(selectedPositions, "Move");
                return true;
            default:
                return false;
        }
        mode.finish();
        return true;
    }

    @Override
    public void onMoved(RecreatedCredentialsInfo credentialsInfo) {
        dismissSheets();
        performRuleAction("Move");
    }

    /**
     * Analytics only. Stops if the given name yields no source info; otherwise it starts a new
     * wizardId that later events in the same flow reuse. The event is skipped when none of the
     * selected rules are found in the database, and its encryption mode comes from the first rule
     * alone.
     */
    private void shareRulesToVault(String vaultUuid, boolean isToTeams) {
        SharingUtils.Companion helper = SharingUtils.Companion;
        AnalyticsTypes.SourceInfo sourceInfo = helper.getSourceInfo(vaultUuid);
        if (sourceInfo == null) return;
        wizardId = UUID.randomUUID().toString();
        List<Integer> positions = adapter.getSelectedPositions();
        List<RuleDBModel> rules = getSelectedRules(positions);
        if (!rules.isEmpty()) {
            SyncableModel firstAssociatedModel = rules.get(0);
            AnalyticsTypes.ShareMode shareMode = helper.getShareMode(isToTeams);
            AnalyticsTypes.EncryptionMode encryptionMode = helper.getEncryptionMode(firstAssociatedModel.getEncryptedWith());
            AnalyticsTypes.EntitySelection entitySelection = helper.getEntitySelection(rules);
            ShareRulesRequest request = new 
              ShareRulesRequest(sourceInfo, AnalyticsTypes.EntryPoint.CONTEXT_MENU, entitySelection, wizardId, shareMode, encryptionMode);
            Analytics appManager = Analytics.getInstance();
            appManager.shareRules(request);
        }
    }

    /**
     * Logs the copy or move with the current wizardId and the selected rules; stops if the name
     * yields no source info.
     */
    private void performRuleAction(String vaultUuid) {
        SharingUtils.Companion helper = SharingUtils.Companion;
        AnalyticsTypes.SourceInfo sourceInfo = helper.getSourceInfo(vaultUuid);
        if (sourceInfo == null) return;
        List<Integer> positions = adapter.getSelectedPositions();
        List<RuleDBModel> rules = getSelectedRules(positions);
        AnalyticsTypes.EntitySelection entitySelection = helper.getEntitySelection(rules);
        PerformRuleRequest request = new 
          PerformRuleRequest(sourceInfo, wizardId, entitySelection, AnalyticsTypes.EntryPoint.CONTEXT_MENU);
        Analytics appManager = Analytics.getInstance();
        appManager.trackRuleAction(request);
    }

    /**
     * Logs the chosen vault action under the current wizardId.
     */
    private void sendVaultAction(String vaultUuid) {
        SharingUtils.Companion helper = SharingUtils.Companion;
        AnalyticsTypes.SourceItem sourceItem = helper.getSourceItem(vaultUuid);
        Analytics appManager = Analytics.getInstance();
        appManager.sendVaultAction(sourceItem, wizardId);
    }

    /**
     * Only a result code of 1001 from the conflicts screen reloads the list; other codes leave it
     * unchanged.
     */
    private void onWizardResult(ActivityResult result) {
        int resultCode = result.getResultCode();
        if (resultCode == 1001) {
            this.refreshItems();
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        appManager.setScreenKind(AnalyticsTypes.ScreenKind.PORT_FORWARDING);
        actionModeHelper.init(mode, menu, 0);
        if (!searchExpanded) {
            toolbar.replaceMenu(getMenuRes());
        }
        requireActivity().getWindow().setStatusBarColor(ThemeColors.getColorFromAttr(requireContext(), R.attr.termius_background_foreground));
        if (!searchExpanded) {
            toolbar.refreshFabState();
        }
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        boolean isDeleteEnabled = this.isDeleteAllowed();
        Menu currentMenu = toolbar.getMenu();
        if (currentMenu == null) {
            return false;
        } else {
            List<Integer> selectedPositions = adapter.getSelectedPositions();
            if (selectedPositions.isEmpty()) {
                mode.finish();
                return false;
            } else {
                mode.setTitle(getString(R.string.d_selected, selectedPositions.size()));
                if (this.searchExpanded) {
                    return true;
                } else {
                    if (selectedPositions.size() == 1) {
                        int pos = selectedPositions.get(0);
                        PFRuleViewItem rule = items.get(pos).viewItem;

                        boolean isActive = rule.isActive();
                        currentMenu.findItem(R.id.connect).setVisible(!isActive);
                        currentMenu.findItem(R.id.close).setVisible(isActive);
                        currentMenu.findItem(R.id.edit).setVisible(true);
                        if (rule.isShared()) {
                            currentMenu.findItem(R.id.delete).setVisible(isDeleteEnabled);
                        } else {
                            currentMenu.findItem(R.id.delete).setVisible(true);
                        }
                    } else {
                        // Set when any selected rule is shared, which makes delete depend on edit
                        // permission.
                        boolean isDeleteAllowed = false;
                        boolean isDeleteIconVisible = true;
                        for (long pos : selectedPositions) {
                            PFRuleViewItem item = items.get((int) pos).viewItem;
                            if (item.isShared()) {
                                isDeleteAllowed = true;
                            }
                            // "close" stays visible only while every selected rule is active
                            if (isDeleteIconVisible && !item.isActive()) {
                                isDeleteIconVisible = false;
                            }
                        }

                        currentMenu.findItem(R.id.connect).setVisible(false);
                        currentMenu.findItem(R.id.close).setVisible(isDeleteIconVisible);
                        currentMenu.findItem(R.id.edit).setVisible(false);
                        if (isDeleteAllowed) {
                            currentMenu.findItem(R.id.delete).setVisible(isDeleteEnabled);
                        } else {
                            currentMenu.findItem(R.id.delete).setVisible(true);
                        }
                    }

                    // Vault copy and move entries follow their own visibility rules; the overflow
                    // then hides if none of its entries remain visible.
                    VaultSelectorVisibility.instance.updateMenuVisibility(currentMenu);
                    hideEmptyOverflow(currentMenu);
                    return true;
                }
            }
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        actionModeHelper.reset();
        if (!this.searchExpanded) {
            this.setupToolbar();
        }

        if (adapter.getSelectedCount() > 0) {
            adapter.clearSelection();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        refreshItems();
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Subscribe
    public void onSessionStorageServiceConnected(SessionManager.OnSessionStorageServiceConnectedEvent event) {
        refreshItems();
    }

    @Subscribe
    public void onNewItemEvent(HotkeyEvents.NewItemEvent event) {
        onNewRuleRequested();
        EventBus.getDefault().post(new SshNavigationDrawerActivity.HotkeysToastEvent(this.getString(R.string.hotkey_new_rule_toast)));
    }

    @Override
    public void onDestroyView() {
        scrollHelper.detach();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (swipeRefresh != null)
            swipeRefresh.setEnabled(TermiusStorage.getInstance().isSyncAvailable());
    }

    /**
     * Picks which vault the sheet treats as the source. That is a single rule's own encryptedWith,
     * the shared encryptedWith of several rules, or -1L when their values differ. An empty
     * selection does nothing. The string is passed on as the action, "Copy" or "Move".
     */
    private void copyOrMoveRules(List<Integer> idsToMove, String vaultUuid) {
        if (idsToMove.size() > 0) {
            SizeResultCallback.Item itemForEncryption = items.get(idsToMove.get(0));
            Long initialEncryptedWith = getRuleEncryptedWith(itemForEncryption);
            if (isSingleSelection()) {
                showVaultSelectorFor(initialEncryptedWith, vaultUuid);
            } else {
                if (!allSameEncryption(idsToMove, initialEncryptedWith)) {
                    showVaultSelectorFor(-1L, vaultUuid);
                } else {
                    showVaultSelectorFor(initialEncryptedWith, vaultUuid);
                }
            }
        }
    }

    /**
     * Keeps the sheet in vaultSelectorSheet so callbacks can dismiss it later.
     */
    private void showVaultSelectorFor(Long encryptedWith, String vaultUuid) {
        VaultFlowData args = ConflictsMapper.Companion.toVaultSelectorArgs(encryptedWith, vaultUuid);
        CredentialsSheetDialog dialog = new CredentialsSheetDialog(args, false, this);
        vaultSelectorSheet = dialog;
        dialog.show(requireActivity().getSupportFragmentManager(), "EditorVaultSelectorBottomSheetDialogTag");
    }

    /**
     * The member flow is offered only when isTalmeLioEnabled is false.
     */
    private void showVaultSelector() {
        boolean vaultMemberFlowAvailable = !settings.isTalmeLioEnabled();
        VaultFilterBottomSheet sheet = new VaultFilterBottomSheet(this, vaultMemberFlowAvailable);
        sheet.show(requireActivity().getSupportFragmentManager(), "VaultSelectorBottomSheetDialogTag");
    }

    /**
     * Skips rows whose rule is no longer in the database, so the result can be shorter than the
     * selection.
     */
    private List<RuleDBModel> getSelectedRules(List<Integer> positions) {
        List<RuleDBModel> rules = new ArrayList<>();
        for (int index : positions) {
            long id = items.get(index).viewItem.getId();
            RuleDBModel rule = pfRulesDbLocal.getItemByLocalId(id);
            if (rule != null)
                rules.add(rule);
        }
        return rules;
    }

    /**
     * Same lookup as getSelectedRules, turned into database id and model class pairs for the setup
     * flow.
     */
    private List<TypedEntityIdentifier> getSelectedIdentifiers() {
        List<TypedEntityIdentifier> identifiers = new ArrayList<>();
        List<Integer> positions = adapter.getSelectedPositions();
        for (int position : positions) {
            SizeResultCallback.Item item = items.get(position);
            long id = item.viewItem.getId();
            RuleDBModel rule = pfRulesDbLocal.getItemByLocalId(id);
            if (rule == null)
                continue;
            TypedEntityIdentifier identifier = new TypedEntityIdentifier(rule.getIdInDatabase(), rule.getClass());
            identifiers.add(identifier);
        }
        return identifiers;
    }

    /**
     * Uses its own fresh UUID, separate from wizardId, to tie the picker type to this setup flow.
     */
    private void startTalmeLioSetup(List<TypedEntityIdentifier> ids, AnalyticsTypes.VaultPickerType vaultType) {
        String setupWizardId = UUID.randomUUID().toString();
        appManager.setVaultPickerType(vaultType, setupWizardId);
        NavigationPopUpWhenLargeActivity.Companion.start(requireActivity(),
                new NavigationPopUpWhenLargeActivity.NavigationDestination.SetupTalmeLioFlow(
                        new NavigationPopUpWhenLargeActivity.SetupTalmeLioFlowStartDestination.Onboarding(ids, setupWizardId)));
    }

    private boolean isDeleteAllowed() {
        return settings.canEditSharedItems();
    }

    private Long getRuleEncryptedWith(SizeResultCallback.Item item) {
        return item.viewItem.getEncryptedWith();
    }

    /**
     * Outside action mode, bottom-bar clicks are consumed without any action.
     */
    private boolean onMenuItemClick(MenuItem item) {
        return actionModeHelper.isActive()
                ? onActionItemClicked(actionModeHelper.getActionMode(), item)
                : true;
    }

    /**
     * Lowercases with a fixed locale to match the lowercased fields in the match helpers, then
     * rebuilds the rows and the empty state for this query.
     */
    private void filterItems(String query) {
        List<PFRuleViewItem> filtered = searchItems(query.toLowerCase(Locale.ENGLISH));
        setItems(filtered);
        emptyHintHelper.updateVisibility(items.size() == 0, false, query);
    }

    private void onNewRuleRequested() {
        openPortForwardingWizard();
    }

    /**
     * Edits only when exactly one row of view type 1 is selected and its rule still exists.
     * Results go to wizardLauncher, so RESULT_OK triggers a full sync.
     */
    private void editSelectedRule() {
        List<Integer> selected = this.adapter.getSelectedPositions();
        if (selected != null && selected.size() == 1) {
            SizeResultCallback.Item item = (SizeResultCallback.Item) this.items.get(selected.get(0));
            if (item.getViewType() == 1) {
                long ruleId = item.viewItem.getId();
                Intent intent = new Intent(this.requireActivity(), FragmentNavigationContainerActivity.class);
                intent.setAction("portForwardingEditRule");
                PortForwardingWizardData wizardData = this.buildWizardData(ruleId);
                if (wizardData == null)
                    return;
                PortForwardingEditorArgs.Builder argsBuilder = new PortForwardingEditorArgs.Builder(wizardData);
                Bundle args = argsBuilder.build().toBundle();
                intent.putExtras(args);
                this.wizardLauncher.launch(intent);
            }

        }
    }

    protected SwipeRefreshLayout.OnRefreshListener createRefreshListener() {
        return () -> requestFullSync();
    }

    /**
     * Splits the query on whitespace and keeps any rule whose URI, description, host or label
     * contains at least one term; the terms are alternatives, not all required. For example, "db
     * web" keeps rules that mention either word. Results follow term order, then list order,
     * without duplicates. An empty query keeps every visible rule.
     */
    protected List<PFRuleViewItem> searchItems(String query) {
        List<PFRuleViewItem> results = new ArrayList<>(this.visibleItems.size());
        if (query.isEmpty()) {
            results.addAll(this.visibleItems);
        } else {
            for (String searchTerm : query.split("\\s+")) {
                for (PFRuleViewItem item : this.visibleItems) {
                    this.matchUri(results, searchTerm, item);
                    this.matchDescription(results, searchTerm, item);
                    this.matchHost(results, searchTerm, item);
                    this.matchLabel(results, searchTerm, item);
                }
            }
        }
        return results;
    }

    private int getMenuRes() {
        return actionModeHelper.isActive()
                ? getContextMenuRes()
                : R.menu.grid_menu;
    }

    /**
     * Reads the selected positions before ending the action mode, whose teardown clears the
     * selection. Copy runs at once and is logged; move passes this fragment as the callback, so
     * onMoved or onConflicts follows. The list is reloaded and a full sync requested in every
     * case, even when the action name matches neither.
     */
    private void onVaultSelected(VaultFlowData item) {
        List<Integer> selectedPositions = this.adapter.getSelectedPositions();
        actionModeHelper.finish();
        List<RuleDBModel> rulesToRemove = getSelectedRules(selectedPositions);
        List idsToMove = EntityGraphHelper.INSTANCE.collectEntities(rulesToRemove, item.getEncryptedWith());
        Long targetEncryptedWith = item.getEncryptedWith();
        String credentialsMode = item.getActionName();
        switch (credentialsMode) {
            case "Copy":
                EntityCopier.Companion.copy(idsToMove, targetEncryptedWith, item.getMoveMode());
                this.dismissSheets();
                this.performRuleAction(credentialsMode);
                break;
            case "Move":
                ModelMover.Companion mover = ModelMover.Companion;
                String wayToMove = "context_menu";
                mover.moveModelsWithCallback(idsToMove, targetEncryptedWith, item.getMoveMode(), wayToMove, this);
                break;
            default:
                break;
        }
        this.refreshItems();
        AdapterLocator.getInstance().getSyncServiceHelper().startFullSync();
    }

    /**
     * Launched through wizardLauncher, so a successful wizard triggers a full sync.
     */
    private void openPortForwardingWizard() {
        Intent intent = new Intent(this.requireActivity(), FragmentNavigationContainerActivity.class);
        intent.setAction("portForwardingWizardFeature");
        this.wizardLauncher.launch(intent);
        Analytics.getInstance().trackPortForwardingWizardOpened();
    }

    private int getEmptyLayoutRes() {
        return R.layout.port_forwarding_empty_layout;
    }

    public int getContextMenuRes() {
        return R.menu.pfrules_contextual_menu;
    }

    /**
     * Unlike refreshItems, this keeps the current visibleItems and only refilters them.
     */
    private void applySearchQuery(String query) {
        this.searchQuery = query;
        this.filterItems(query);
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Hides the overflow entry when its submenu has no visible items, so an empty overflow never
     * shows.
     */
    private void hideEmptyOverflow(Menu menu) {
        MenuItem overflow = menu.findItem(R.id.custom_overflow_item);
        if (overflow != null) {
            Menu overflowMenu = overflow.getSubMenu();
            if (overflowMenu != null) {
                overflow.setVisible(overflowMenu.hasVisibleItems());
            }
        }
    }

    /**
     * Inserts each header once, before the first rule of its group, and keeps the incoming order.
     * For example, [A active, B inactive, C active] becomes [active header, A, inactive header, B,
     * C]. A group with no rules gets no header.
     */
    private void buildGroupedItems(List<PFRuleViewItem> items) {
        SizeResultCallback.Item inactiveHeader = new SizeResultCallback.Item(this.inactiveLabel);
        SizeResultCallback.Item activeHeader = new SizeResultCallback.Item(this.activeLabel);

        for (PFRuleViewItem item : items) {
            if (item.isActive()) {
                if (activeHeader != null) {
                    this.items.add(activeHeader);
                    activeHeader = null;
                }
            } else if (inactiveHeader != null) {
                this.items.add(inactiveHeader);
                inactiveHeader = null;
            }

            SizeResultCallback.Item grouped = new SizeResultCallback.Item(item);
            this.items.add(grouped);
        }

    }

    /**
     * Each match helper ignores a null field and skips rules already in results, so a rule
     * matching several fields or terms appears once.
     */
    private void matchLabel(List<PFRuleViewItem> results, String query, PFRuleViewItem item) {
        String label = item.getLabel();
        if (label != null && label.toLowerCase(Locale.ENGLISH).contains(query) && !results.contains(item)) {
            results.add(item);
        }
    }

    private void matchHost(List<PFRuleViewItem> results, String query, PFRuleViewItem item) {
        String host = item.getHost();
        if (host != null && host.toLowerCase(Locale.ENGLISH).contains(query) && !results.contains(item)) {
            results.add(item);
        }
    }

    private void matchDescription(List<PFRuleViewItem> results, String query, PFRuleViewItem item) {
        String description = item.getDescription();
        if (description != null && description.toLowerCase(Locale.ENGLISH).contains(query) && !results.contains(item)) {
            results.add(item);
        }
    }

    private void matchUri(List<PFRuleViewItem> results, String query, PFRuleViewItem item) {
        URI uri = item.getUri();
        if (uri != null && uri.toString().toLowerCase(Locale.ENGLISH).contains(query) && !results.contains(item)) {
            results.add(item);
        }
    }

    /**
     * Also forgets the sheet, so later calls do nothing.
     */
    private void dismissVaultSheet() {
        if (vaultSelectorSheet != null) {
            vaultSelectorSheet.dismiss();
            vaultSelectorSheet = null;
        }
    }

    /**
     * Closes both sheets but keeps the references.
     */
    private void dismissSheets() {
        if (vaultSelectorSheet != null) {
            vaultSelectorSheet.dismiss();
        }
        if (editorVaultSheet != null) {
            editorVaultSheet.dismiss();
        }
    }

    /**
     * Returns null when the rule is gone. Otherwise it fills the edit-mode wizard with the rule's
     * fields. The initial and target vaults both start as the rule's current encryptedWith, so
     * editing alone keeps the rule where it is.
     */
    private PortForwardingWizardData buildWizardData(long ruleId) {
        RuleDBModel rule = AdapterLocator.getInstance().getPfRulesDb().getItemByLocalId(ruleId);
        if (rule == null)
            return null;
        int tunnelType = PortForwardingTypeSelector.Companion.ruleTypeIndex(rule.getType());
        PortForwardingWizardData data = new PortForwardingWizardData();
        data.setIdOfExistRule(ruleId);
        data.setPortForwardingType(tunnelType);
        data.setRuleLabel(rule.getLabel());
        data.setLocalPortNumber(rule.getLocalPort());
        data.setBindAddress(rule.getBoundAddress());
        data.setIntermediateHostId(rule.getHostId());
        data.setDestinationAddress(rule.getHost());
        data.setDestinationPortNumber(rule.getRemotePort());
        data.setOpenToEditExistRule(true);
        data.setInitialEncryptedWith(rule.getEncryptedWith());
        data.setTargetEncryptedWith(rule.getEncryptedWith());
        return data;
    }
}
