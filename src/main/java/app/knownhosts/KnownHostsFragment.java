/*
 * Shows stored known hosts in a searchable grid and lets the user multi-select them to delete,
 * move to another vault, or turn one into a new connection. reloadHosts reads known hosts through
 * the vault filter, along with every saved host. filterHosts then narrows them by the search query
 * into items, the list the adapter draws, and each row carries the aliases of saved hosts with the
 * same host name. Taps, long presses and drags go through the selection helper's action mode,
 * whose callbacks rebuild the bottom app bar menu. Deleting and selecting a host are delegated to
 * a KnownHostsActions object, which must be set first.
 */
package app.knownhosts;

import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import analytics.Analytics;
import analytics.AnalyticsEvents;
import app.di.AdapterLocator;
import app.history.SelectionHelper;
import app.evletec.HostItemListener;
import app.evletec.OnItemInteractListener;
import app.evletec.SpacingItemDecoration;
import org.greenrobot.eventbus.EventBus;
import app.sharing.util.ThemeColors;
import app.sharing.util.SearchViewWrapper;
import app.sharing.util.VaultFilterMenu;
import app.sync.graph.EntityGraphHelper;
import app.talmelio.ui.AdaptiveGridHelper;
import app.talmelio.ui.BottomAppBarFabController;
import app.talmelio.ui.EmptyStateView;
import app.talmelio.ui.SearchStateEvent;
import titles.TitleProvider;
import app.vault.VaultItemFilter;
import vaultflow.VaultFlowData;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.adapters.KnownHostsDBAdapter;
import com.server.auditor.ssh.client.database.models.KnownHostsDBModel;
import com.server.auditor.ssh.client.database.models.SyncableModel;
import com.server.auditor.ssh.client.fragments.containers.MultiSwipeRefreshLayout;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.models.KnownHost;
import com.server.auditor.ssh.client.models.TypedEntityIdentifier;
import com.server.auditor.ssh.client.models.properties.SshProperties;
import com.server.auditor.ssh.client.navigation.NavigationPopUpWhenLargeActivity;
import com.server.auditor.ssh.client.widget.CredentialsSheetDialog;
import com.server.auditor.ssh.client.widget.LoadingView;
import com.server.auditor.ssh.client.widget.ProgressView;
import com.server.auditor.ssh.client.widget.SwipeRefreshUtils;
import com.server.auditor.ssh.client.widget.VaultFilterBottomSheet;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import sync.move.ModelMover;

import app.sync.conflicts.ConflictEntities;
import conflicts.ConflictsMapper;
import vault.sharing.RecreatedCredentialsInfo;
import vault.sharing.VaultSelectorVisibility;

public class KnownHostsFragment
        extends Fragment
        implements TitleProvider, ActionMode.Callback, OnItemInteractListener, ProgressView, LoadingView, ModelMover.MoveCallback {
    final private Analytics analytics = Analytics.getInstance();
    /**
     * The search-filtered rows the adapter draws. The same list instance is handed to the adapter
     * in setupRecyclerView, so it is cleared and refilled in place, and adapter positions index
     * straight into it.
     */
    final private List<KnownHostsAdapter.HostItem> items = new ArrayList<>();
    /**
     * Known hosts after the vault filter but before the search query; filterHosts rebuilds items
     * from this list.
     */
    final private List<KnownHost> knownHosts = new ArrayList<>();
    /**
     * All saved hosts, read by toAdapterItem to find aliases whose host name matches a known host.
     */
    final private List<Host> hosts = new ArrayList<>();
    final private EmptyStateView emptyState = new EmptyStateView();
    final private AdaptiveGridHelper hostsAnimator = new AdaptiveGridHelper();
    final private KnownHostsDBAdapter knownHostsDb = AdapterLocator.getInstance().getKnownHostsDb();
    final private HostsDBAdapter hostsDb = AdapterLocator.getInstance().getHostsDb();
    private KnownHostsActions actions;
    private KnownHostsAdapter adapter;
    private RecyclerView recyclerView;
    private MultiSwipeRefreshLayout swipeRefreshLayout;
    final private SelectionHelper selectionHelper = new SelectionHelper();
    /**
     * Kept so reloadHosts can reapply the last query after reloading from the database;
     * clearSearch resets it to empty.
     */
    private String searchQuery = "";
    private boolean searchMode = false;
    final private VaultItemFilter sortHelper = VaultItemFilter.Companion.getInstance();
    /**
     * The open editor vault sheet, kept so onMoved and dismissVaultSelector can close it.
     */
    private CredentialsSheetDialog vaultSelector;
    private final TermiusStorage appSettings = TermiusStorage.getInstance();

    protected BottomAppBarFabController toolbar = new BottomAppBarFabController();

    private static void startSync() {
        AdapterLocator.getInstance().getSyncServiceHelper().startFullSync();
    }

    private static Boolean alwaysTrue() { return true; }

    /**
     * Kotlin callback for the vault filter menu entry; it opens the vault filter sheet.
     */
    private Unit onVaultSelectorRequested() {
        showVaultSelector();
        return null;
    }

    /**
     * Driven by the observed sync-in-progress flag. Only a null or false value acts, by turning
     * the pull-to-refresh spinner off.
     */
    private void updateRefreshing(Boolean refreshing) {
        if (refreshing != null && refreshing) {
            // Already refreshing – keep spinner visible
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * The argument is ignored. The hide condition is true when the bottom bar has no menu or none
     * of its items is visible.
     */
    private Boolean hasMenuItems(Boolean x) {
        return toolbar.getMenu() == null || !toolbar.getMenu().hasVisibleItems();
    }

    /**
     * A fresh random UUID tags each opening, so the analytics report and the onboarding start
     * destination share the same source value.
     */
    private void openSetupTalmeLioFlow(List<TypedEntityIdentifier> hosts, AnalyticsEvents.Location screen) {
        String source = UUID.randomUUID().toString();
        analytics.reportSetupTalmeLioOpened(screen, source);
        NavigationPopUpWhenLargeActivity.SetupTalmeLioFlowStartDestination startDestination =
                new NavigationPopUpWhenLargeActivity.SetupTalmeLioFlowStartDestination.Onboarding(hosts, source);
        NavigationPopUpWhenLargeActivity.NavigationDestination.SetupTalmeLioFlow setupTalmeLioFlow =
                new NavigationPopUpWhenLargeActivity.NavigationDestination.SetupTalmeLioFlow(startDestination);
        NavigationPopUpWhenLargeActivity.Companion.navigate(requireActivity(), setupTalmeLioFlow);
    }

    /**
     * Bottom app bar clicks are handled only during multi-select, where they go to the same
     * handler as action mode items. Otherwise false leaves them unhandled.
     */
    private boolean handleMenuItem(MenuItem menuItem) {
        if (selectionHelper.isActive()) {
            return onActionItemClicked(selectionHelper.getActionMode(), menuItem);
        } else {
            return false;
        }
    }

    /**
     * The filter sheet is told the filter is active exactly when the TalmeLio setting is off.
     */
    private void showVaultSelector() {
        boolean isFilterActive = !appSettings.isTalmeLioEnabled();
        VaultFilterBottomSheet sheet = new VaultFilterBottomSheet(this, isFilterActive);
        sheet.show(requireActivity().getSupportFragmentManager(), "VaultSelectorBottomSheetDialogTag");
    }

    private void showEditorVaultSelector(Long id, String source) {
        vaultSelector = new CredentialsSheetDialog(ConflictsMapper.Companion.toVaultSelectorArgs(id, source), false, this);
        vaultSelector.show(requireActivity().getSupportFragmentManager(), "EditorVaultSelectorBottomSheetDialogTag");
    }

    /**
     * The first selected row's vault becomes the proposed target. With one row it is used
     * directly; with several it is used only if allSameVault confirms that every row shares it.
     * Nothing happens for an empty selection.
     */
    private void moveToVault(List<Integer> selectedPositions, String source) {
        if (selectedPositions.size() > 0) {
            Long targetVaultId = getVaultId(items.get(selectedPositions.get(0)));

            if (isSingleSelection()) {
                showEditorVaultSelector(targetVaultId, source);
            } else {
                boolean allSame = allSameVault(selectedPositions, targetVaultId);
                // -1 marks a mixed selection with no common vault
                showEditorVaultSelector(allSame ? targetVaultId : Long.valueOf(-1L), source);
            }
        }
    }

    /**
     * Positions are read before selectionHelper.finish(), so the selection is captured before
     * multi-select ends. The entities EntityGraphHelper collects for the target vault are moved
     * with source "context_menu" and this fragment as callback. The list is then reloaded and a
     * full sync started.
     */
    private void assignHostsToVault(VaultFlowData selectedItem) {
        List<Integer> selectedPositions = adapter.getSelectedPositions();
        selectionHelper.finish();

        List<KnownHostsDBModel> selectedKnownHosts = getSelectedItems(selectedPositions);
        List conflictChecked = EntityGraphHelper.INSTANCE.collectEntities(selectedKnownHosts, selectedItem.getEncryptedWith());

        ModelMover.Companion.moveModelsWithCallback(
                conflictChecked, selectedItem.getEncryptedWith(),
                selectedItem.getMoveMode(),
                "context_menu",
                this
        );

        reloadHosts();
        AdapterLocator.getInstance().getSyncServiceHelper().startFullSync();
    }

    private void observeSelection() {
        toolbar.updateHideCondition(this::hasMenuItems);
    }

    /**
     * A null target requires every row to be unencrypted; otherwise every row's encryptedWith must
     * equal the target. Example: target 7 with rows in vaults 7, 7 and null gives false. An empty
     * selection also gives false.
     */
    private boolean allSameVault(List<Integer> selectedPositions, Long targetVaultId) {
        if (selectedPositions.size() > 0) {
            boolean allSameVault = true;
            for (int i = 0; i < selectedPositions.size(); i++) {
                KnownHostsAdapter.HostItem hostItem = items.get(selectedPositions.get(i));
                if (targetVaultId == null ?
                        hostItem.host.getEncryptedWith() != null :
                        !targetVaultId.equals(hostItem.host.getEncryptedWith())) {
                    allSameVault = false;
                }
            }
            return allSameVault;
        } else {
            return false;
        }
    }

    private boolean isSingleSelection() {return adapter.getSelectedPositions().size() == 1;}

    private boolean vaultsEqual(Long a, Long b) {
        return Objects.equals(a, b);
    }

    @Override
    public void setProgress(int progress) {
        sortHelper.updateCount(progress);
        reloadHosts();
    }

    @Override
    public void showLoading() {
        AnalyticsEvents.Location screen = AnalyticsEvents.Location.VAULT_PICKER;
        List<TypedEntityIdentifier> selected = getSelectedIdentifiers();
        if (!selected.isEmpty()) {
            screen = AnalyticsEvents.Location.CONTEXT_MULTISELECT_KNOWN_HOSTS;
            AnalyticsEvents.Component component = AnalyticsEvents.Component.KNOWN_HOSTS_MULTIMINUSSELECT_CONTEXT_MENU;
            AnalyticsEvents.Content content = AnalyticsEvents.Content.KNOWN_HOSTS_MULTIMINUSSELECT;

            if (selected.size() == 1) {
                screen = AnalyticsEvents.Location.CONTEXT_KNOWN_HOSTS;
                component = AnalyticsEvents.Component.KNOWN_HOSTS_CONTEXT_MENU;
                content = AnalyticsEvents.Content.KNOWN_HOSTS;
            }

            analytics.reportSetupTalmeLioSource(component, content);
        }
        selectionHelper.finish();
        openSetupTalmeLioFlow(selected, screen);
    }

    @Override
    public void onConflicts(
            ArrayList resolutionInfoArray,
            ConflictEntities conflictEntities,
            Long targetVaultId,
            String source
    ) {
    }

    @Override
    public boolean onItemDrag(int index, Point touchPoint, HostItemListener mode) {
        adapter.setDuration(300L);
        if(!selectionHelper.isActive()) {
            if (adapter.toggleSelection(index)) {
                mode.animateSelection(adapter.isSelected(index), adapter.getDuration());
                selectionHelper.start((AppCompatActivity) getActivity(),this);
            }
        } else {
            onItemClick(index, mode);
        }
        return true;
    }

    public void setCallbacks(KnownHostsActions actions) {
        this.actions = actions;
    }

    /**
     * Saved hosts must be reloaded before filterHosts runs, because toAdapterItem reads them to
     * build each row's alias text. The stored query is reapplied to items and the adapter
     * selection is cleared. The action bar is rebuilt only when the fragment is attached and not
     * searching, so an open search view is left alone.
     */
    public void reloadHosts() {
        knownHosts.clear();

        List<KnownHost> items = knownHostsDb.getKnownHostsItems();
        List<KnownHost> knownHostsFiltered = sortHelper.filterKnownHosts(items);
        knownHosts.addAll(knownHostsFiltered);

        hosts.clear();
        List<Host> baseItems = hostsDb.getItemsForBaseAdapter();
        hosts.addAll(baseItems);

        filterHosts(searchQuery);
        if (adapter != null) {
            adapter.clearSelection();
            adapter.setQuery("");
            adapter.notifyDataSetChanged();
        }

        if (getActivity() != null && !searchMode)
            setupActionBar();
    }

    @Override
    public int getTitleResId() {
        return R.string.known_hosts_identities;
    }

    @Override
    public void onMoved(RecreatedCredentialsInfo credentialsInfo) {
        if (vaultSelector != null)
            vaultSelector.dismiss();
    }

    @Override
    public void onItemClick(int position, HostItemListener mode) {
        if (selectionHelper.isActive()) {
            adapter.setDuration(300L);
            if (adapter.toggleSelection(position)) {
                mode.animateSelection(adapter.isSelected(position), adapter.getDuration());
                if (adapter.getSelectedCount() == 0) {
                    selectionHelper.getActionMode().finish();
                } else {
                    selectionHelper.getActionMode().invalidate();
                }
            }
        } else {
            if (searchMode) {
                clearSearch();
            }
            KnownHostsAdapter.HostItem hostItem = items.get(position);
            if (actions != null) {
                actions.selectHost(hostItem.host);
            }
        }
    }

    /**
     * Resets search state and posts SearchStateEvent(true) on the default EventBus, the
     * counterpart of the false event posted when search expands. The empty state is updated with
     * no query.
     */
    private void clearSearch() {
        emptyState.updateVisibility(items.size() == 0, false, null);
        searchMode = false;
        searchQuery = "";
        EventBus.getDefault().post(new SearchStateEvent(true));
    }

    @Override
    public void hideLoading() {

    }

    /**
     * Each selected position is mapped to its row's local id. That id is loaded from the database
     * and turned into an identifier made of its database id and model class.
     */
    private List<TypedEntityIdentifier> getSelectedIdentifiers() {
        List<TypedEntityIdentifier> entities = new ArrayList<>();

        for (int index : adapter.getSelectedPositions()) {
            long host_id = items.get(index).host.getId();
            SyncableModel entity = knownHostsDb.getItemByLocalId(host_id);
            entities.add(new TypedEntityIdentifier(
                    entity.getIdInDatabase(),
                    entity.getClass()));
        }
        return entities;
    }

    /**
     * Same lookup as getSelectedIdentifiers, but returns the models and leaves out any id for
     * which the database returns null.
     */
    private List<KnownHostsDBModel> getSelectedItems(List<Integer> selectedIndexes) {
        List<KnownHostsDBModel> selected = new ArrayList<>();
        for (int index : selectedIndexes) {
            long hostId = items.get(index).host.getId();
            KnownHostsDBModel model = knownHostsDb.getItemByLocalId(hostId);
            if (model != null) selected.add(model);
        }
        return selected;
    }

    /**
     * Positions are copied before the adapter selection is cleared. Their local ids are unboxed to
     * a long[] with commons-lang3 ArrayUtils.toPrimitive and handed to actions, which must have
     * been set through setCallbacks or setActions.
     */
    public void deleteSelectedHosts() {
        final List<Long> hosts = new ArrayList<>();
        List<Integer> selected = adapter.getSelectedPositions();
        adapter.clearSelection();
        if (selected != null) {
            for (int index : selected) {
                hosts.add(items.get(index).host.getId());
            }
            Long[] longs = new Long[hosts.size()];
            hosts.toArray(longs);
            long[] hostsArray = org.apache.commons.lang3.ArrayUtils.toPrimitive(longs);
            actions.deleteHosts(hostsArray);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The host string is cut at the first colon and square brackets are dropped, so
     * "[myhost]:2222" becomes "myhost". Every saved host with that exact host name adds its alias,
     * joined by ", ", and after the first match empty aliases are skipped. Example: aliases "web",
     * "" and "db" give "web, db".
     */
    private KnownHostsAdapter.HostItem toAdapterItem(KnownHost host) {
        StringBuilder builder = new StringBuilder();
        String hostParts[] = host.getHost().split(":");
        String host_name = hostParts[0].replace("[", "").replace("]", "");
        for (Host connection : hosts) {
            if (host_name.equals(connection.getHost())) {
                if (builder.length() == 0) {
                    builder.append(connection.getAlias());
                } else if (!TextUtils.isEmpty(connection.getAlias())) {
                    builder.append(", ");
                    builder.append(connection.getAlias());
                }
            }
        }
        return new KnownHostsAdapter.HostItem(host, builder.toString());
    }

    protected int getEmptyLayoutResId() {
        return R.layout.known_hosts_empty_layout;
    }

    @Override
    public boolean onItemLongClick(int position, HostItemListener mode) {
        // A long press takes the drag path with no touch point.
        return onItemDrag(position, null, mode);
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        boolean isConsumed = false;
        List<Integer> selected = adapter.getSelectedPositions();
        switch (item.getItemId()) {
            case R.id.move_to_vault:
                moveToVault(selected, "Move");
                return true;
            case R.id.delete:
                isConsumed = true;
                deleteSelectedHosts();
                break;
            case R.id.add_to_host:
                isConsumed = true;
                int position = adapter.getSelectedPositions().get(0);
                String hostValue = items.get(position).host.getHost();
                String hostNameExtended[];
                // Splits the host string into name and port. "[myhost]:2200" gives "myhost" and
                // "2200", and "[myhost]" gives an empty port. A value with several colons and no
                // brackets, such as an IPv6 address, is kept whole as the name. Otherwise "box:22"
                // splits into "box" and "22".
                if (hostValue.startsWith("[") && hostValue.indexOf(']') > 0) {
                    int closing = hostValue.indexOf(']');
                    String rest = hostValue.substring(closing + 1);
                    hostNameExtended = new String[] {hostValue.substring(1, closing),
                            rest.startsWith(":") ? rest.substring(1) : ""};
                } else if (hostValue.indexOf(':') != hostValue.lastIndexOf(':')) {
                    hostNameExtended = new String[] {hostValue};
                } else {
                    hostNameExtended = hostValue.split(":");
                }
                hostNameExtended[0] = hostNameExtended[0].replace("[", "").replace("]", "");
                Host host;
                // A non-empty port becomes the SSH port of a new Host, while a missing or empty
                // port sets only the name. The id is set to -1 before the host is handed to
                // actions.openConnection.
                if (hostNameExtended.length > 1) {
                    if (!TextUtils.isEmpty(hostNameExtended[1])) {
                        SshProperties properties = new SshProperties(
                                Integer.parseInt(hostNameExtended[1]),
                                null,
                                null,
                                null,
                                null,
                                null,
                                null
                        );
                        host = new Host(hostNameExtended[0], null, properties);
                    } else {
                        host = new Host(hostNameExtended[0]);
                    }
                } else {
                    host = new Host(hostNameExtended[0]);
                }
                host.setId(-1L);
                actions.openConnection(host);
                break;
            default:
                return false;
        }
        mode.finish();
        return isConsumed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * During multi-select the bottom bar shows the contextual menu; otherwise it shows the regular
     * bottom app bar menu.
     */
    private int getMenuResource() {
        if (selectionHelper.isActive())
            return getContextMenuResId();
        else
            return R.menu.known_hosts_bottom_app_bar;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        Analytics.getInstance().reportMultiSelectStarted(AnalyticsEvents.Section.KNOWN_HOSTS);
        selectionHelper.init(mode, menu, 0);
        if (!searchMode) {
            toolbar.replaceMenu(getMenuResource());
        }
        requireActivity().getWindow().setStatusBarColor(ThemeColors.getColorFromAttr(
                requireContext(),
                R.attr.termius_background_foreground
        ));
        return true;
    }

    public int getContextMenuResId() {
        return R.menu.known_hosts_contextual_menu;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (getActivity() != null) {
            VaultFilterMenu.Companion.inflate(VaultItemFilter.Companion.getInstance(), menu, inflater, this::onVaultSelectorRequested);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.grid_view_layout, container, false);
        ViewGroup parentView = rootView.findViewById(R.id.content_frame);
        View contentView = inflater.inflate(R.layout.known_hosts_recycler_fragment, parentView);
        ViewGroup emptyContainer = contentView.findViewById(R.id.empty_view_container);
        if (this.getEmptyLayoutResId() != 0 && emptyContainer != null) {
            View emptyView = inflater.inflate(this.getEmptyLayoutResId(), emptyContainer);
            emptyState.bindView(emptyView);
            emptyState.setEmptyTextRes(R.string.empty_hint_known_hosts);
            emptyState.setSearchQueryView(rootView.findViewById(R.id.search_hint));
        }
        setupRecyclerView(rootView);

        setupActionBar();

        swipeRefreshLayout = (MultiSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        SwipeRefreshUtils.applySwipeRefreshColors(swipeRefreshLayout);
        swipeRefreshLayout.setSwipeableChildren(R.id.recycler_view);
        swipeRefreshLayout.setOnRefreshListener(createRefreshListener());

        hostsAnimator.attachWithDefaultWidth(getActivity(), recyclerView);

        TermiusStorage.getInstance().getSyncInProgress().observe(
                getViewLifecycleOwner(),
                refreshing -> updateRefreshing(refreshing)
        );

        return rootView;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        selectionHelper.reset();
        if (adapter.getSelectedCount() > 0) {
            adapter.clearSelection();
            adapter.notifyDataSetChanged();
        }
        setupActionBar();
    }

    @Override
    public void onDestroyView() {
        hostsAnimator.detach();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        final boolean canEdit = canEditHosts();
        Menu bottomMenu = toolbar.getMenu();
        if (bottomMenu == null)
            return false;
        List<Integer> selected = adapter.getSelectedPositions();
        if (selected.isEmpty()) {
            mode.finish();
            return false;
        } else {
            mode.setTitle(getString(R.string.d_selected, selected.size()));
            if (searchMode)
                return true;
            if (selected.size() == 1) {
                KnownHost host = items.get(selected.get(0)).host;
                bottomMenu.findItem(R.id.add_to_host).setVisible(!host.getIsInHosts());
                if (host.getEncryptedWith() != null) {
                    bottomMenu.findItem(R.id.delete).setVisible(canEdit);
                } else {
                    bottomMenu.findItem(R.id.delete).setVisible(true);
                }
            } else {
                bottomMenu.findItem(R.id.add_to_host).setVisible(false);

                boolean hasEncrypted = false;

                for (int index : selected) {
                    KnownHostsAdapter.HostItem item = items.get(index);
                    if (item.host.getEncryptedWith() != null) {
                        hasEncrypted = true;
                    }
                }

                if (hasEncrypted) {
                    bottomMenu.findItem(R.id.delete).setVisible(canEdit);
                } else {
                    bottomMenu.findItem(R.id.delete).setVisible(true);
                }
            }
        }

        VaultSelectorVisibility.instance.updateMenuVisibility(bottomMenu);

        return true;
    }

    private boolean canEditHosts() {
        return appSettings.canEditSharedItems();
    }

    private Long getVaultId(KnownHostsAdapter.HostItem item) { return item.host.getEncryptedWith(); }

    @Override
    public void onResume() {
        super.onResume();
        if (!TermiusStorage.getInstance().isSyncAvailable()) swipeRefreshLayout.setEnabled(false);
        else swipeRefreshLayout.setEnabled(true);
        reloadHosts();
        observeSelection();
    }

    @Override
    public void setOnLoadingListener(VaultFlowData selectedItem) {
        List<Integer> positions = adapter.getSelectedPositions();
        int firstPosition = positions.get(0);
        KnownHostsAdapter.HostItem firstHost = items.get(firstPosition);
        Long currentVaultId = getVaultId(firstHost);

        if (!allSameVault(positions, currentVaultId) || !vaultsEqual(currentVaultId, selectedItem.getEncryptedWith())) {
            assignHostsToVault(selectedItem);
        } else {
            dismissVaultSelector();
        }
    }

    private void dismissVaultSelector() {
        if (vaultSelector != null) {
            vaultSelector.dismiss();
            vaultSelector = null;
        }
    }

    protected SwipeRefreshLayout.OnRefreshListener createRefreshListener() {
        return () -> startSync();
    }

    protected void setupActionBar() {
        // Called again after reloads and when action mode ends, because the menu resource depends
        // on the selection state and the search item's visibility depends on whether items is
        // empty. The FAB condition always allows it, and the extra condition ties the bar to the
        // fragment being resumed.
        toolbar.bind(requireActivity());
        toolbar.updateFabCondition(() -> alwaysTrue());
        toolbar.replaceMenu(getMenuResource());
        toolbar.setExtraCondition(this::isResumed);

        setupSearch();

        toolbar.setMenuItemClickListener(this::handleMenuItem);

        observeSelection();
    }

    private void setupSearch() {
        // The search item is hidden while there are no rows.
        MenuItemImpl searchItem = toolbar.findMenuItem(R.id.search);
        if (searchItem != null) {
            SearchViewWrapper searchViewWrapper = new SearchViewWrapper(getActivity(), searchItem);
            searchViewWrapper.applyTheme();
            searchViewWrapper.setExpandListener(createExpandListener());
            searchViewWrapper.setQueryListener(createQueryListener());
            searchItem.setVisible(items.size() > 0);
        }
    }

    private MenuItem.OnActionExpandListener createExpandListener() {
        return new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                clearSearch();
                if (selectionHelper.isActive()) {
                    toolbar.replaceMenu(getMenuResource());
                    onPrepareActionMode(selectionHelper.getActionMode(), null);
                }
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // searchMode makes reloadHosts skip the action bar rebuild and onPrepareActionMode
                // skip its menu changes.
                searchMode = true;
                EventBus.getDefault().post(new SearchStateEvent(false));
                return true;
            }
        };
    }

    private SearchView.OnQueryTextListener createQueryListener() {
        return new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                applySearch(newText);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                applySearch(query);
                return true;
            }
        };
    }

    protected void setupRecyclerView(View view) {
        // The adapter is created over the shared items list, with this fragment, an
        // OnItemInteractListener, as its listener.
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        int spacing_h = getResources().getDimensionPixelSize(R.dimen.horizontal_space_grid);
        int spacing_v = getResources().getDimensionPixelSize(R.dimen.vertical_space_grid);
        recyclerView.addItemDecoration(new SpacingItemDecoration(spacing_h, spacing_v));
        int recycler_lr = (int) getResources().getDimension(R.dimen.recycler_padding_right_left);
        int recycler_b = (int) getResources().getDimension(R.dimen.recycler_padding_bottom);
        int recycler_t = (int) getResources().getDimension(R.dimen.recycler_padding_top);
        recyclerView.setPadding(recycler_lr, recycler_t, recycler_lr, recycler_b);

        adapter = new KnownHostsAdapter(items, this);
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    public void endSearch() { searchMode = false; }

    private void applySearch(String query) {
        // The query is stored so reloadHosts can reapply it, items is rebuilt from knownHosts, and
        // the adapter gets the query and redraws.
        searchQuery = query;
        filterHosts(query);
        if (adapter != null) {
            adapter.setQuery(query);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Each whitespace-separated word is matched as a substring of the lower-cased host name, and a
     * host matching any word is kept once. The query words are lower-cased as well.
     */
    private void filterHosts(String query) {
        // A null or empty query keeps every known host. Otherwise output order follows the words
        // first, then knownHosts. For "db web", db hosts come before web hosts, and a host
        // matching both appears once, where the first matching word placed it. items is then
        // rebuilt and the empty state receives the query.
        List<KnownHost> filtered = new ArrayList<>(knownHosts.size());
        if (TextUtils.isEmpty(query)) {
            filtered.addAll(knownHosts);
        } else {
            for (String word : query.split("\\s+")) {
                for (KnownHost host : knownHosts) {
                    String hostname = host.getHost();
                    if (hostname == null || !hostname.toLowerCase(Locale.ENGLISH).contains(word.toLowerCase(Locale.ENGLISH)))
                        continue;

                    if (!filtered.contains(host))
                        filtered.add(host);
                }
            }
        }
        items.clear();
        for (KnownHost knownHost : filtered) {
            items.add(toAdapterItem(knownHost));
        }
        emptyState.updateVisibility(items.size() == 0, false, query);
    }

    /**
     * Sets the same field as setCallbacks.
     */
    public void setActions(KnownHostsActions actions) {
        this.actions = actions;
    }
}
