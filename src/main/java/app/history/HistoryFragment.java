/*
 * Shows connection history as a grid in which date header entries separate connection entries. A
 * loader delivers UsedHost lists to populateHistory, which filters them through the shared vault
 * filter, rebuilds the items list and refreshes the adapter, the empty view and the clear-all menu
 * item. Reloads run on resume, on every sync-state change, on setProgress and on each
 * HistoryChangedEvent received through EventBus, which is registered only between onStart and
 * onStop. A long press starts an action mode in which taps toggle selection and the bottom bar
 * switches to the contextual menu. Deleting and clearing check the network first and show a
 * snackbar instead when isTalmeLioEnabled is set and there is no connection.
 */
package app.history;

import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import dialogs.HostListDialog;

import app.di.AdapterLocator;
import app.evletec.HostItemListener;
import app.evletec.OnItemInteractListener;
import app.evletec.SpacingItemDecoration;
import app.sharing.util.ConnectivityUtils;
import app.sharing.util.DateConverter;
import org.greenrobot.eventbus.EventBus;
import app.sharing.util.ThemeColors;
import app.sharing.util.SnackbarHelper;
import app.sharing.util.VaultFilterMenu;
import app.talmelio.ui.AdaptiveGridHelper;
import app.talmelio.ui.BottomAppBarFabController;
import app.talmelio.ui.EmptyStateView;
import app.vault.VaultItemFilter;

import com.google.android.material.snackbar.Snackbar;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.fragments.containers.MultiSwipeRefreshLayout;
import com.server.auditor.ssh.client.models.UsedHost;
import com.server.auditor.ssh.client.navigation.NavigationPopUpWhenLargeActivity;
import com.server.auditor.ssh.client.widget.ProgressView;
import com.server.auditor.ssh.client.widget.SwipeRefreshUtils;
import com.server.auditor.ssh.client.widget.VaultFilterBottomSheet;

import dialogs.DialogBuilder;

import org.greenrobot.eventbus.Subscribe;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import titles.TitleProvider;

import analytics.Analytics;
import analytics.AnalyticsEvents;

import timber.log.Timber;

public class HistoryFragment extends Fragment implements TitleProvider, ActionMode.Callback,
        OnItemInteractListener, LoaderManager.LoaderCallbacks, ProgressView {
    /**
     * Set on the adapter before each selection change, so selection toggles animate with this
     * duration.
     */
    private static final long DEFAULT_ANIMATION_DURATION = 300;

    /**
     * Shared singleton, so a filter chosen in the vault selector also applies to the next history
     * reload here.
     */
    private final VaultItemFilter hostFilter = VaultItemFilter.Companion.getInstance();
    private final TermiusStorage appSettings = TermiusStorage.getInstance();
    private final Analytics analytics = Analytics.getInstance();

    private RecyclerView recyclerView;
    private HistoryAdapter adapter;

    /**
     * Handed to the adapter once in setupRecyclerView, then cleared and refilled in place, so
     * adapter positions index this list directly, headers included.
     */
    private final List<HistoryAdapter.HistoryItem> items = new ArrayList<>();
    private HistoryCallback callback;
    private MultiSwipeRefreshLayout swipeRefreshLayout;
    private EndlessScrollListener scrollListener;

    private final SelectionHelper selectionMode = new SelectionHelper();
    private final AdaptiveGridHelper paginator = new AdaptiveGridHelper();
    private BottomAppBarFabController actionMenu;

    /**
     * Copied from each handled HistoryChangedEvent; while false, onLoadMore requests nothing, and
     * it starts false until the first event arrives.
     */
    private boolean hasNext = false;

    private final EmptyStateView emptyView = new EmptyStateView();

    /**
     * Posted after each handled history update; stopRefreshing receives it and ends the
     * swipe-refresh spinner.
     */
    public static class StopRefreshEvent {

    }

    /**
     * Runs for every value the sync-in-progress LiveData emits and ignores the value; initLoader
     * with id 0 returns the existing loader, and forceLoad makes it reload anyway.
     */
    private void onSyncFinished(Boolean isSyncInProgress) {
        getLoaderManager().initLoader(0, null, this).forceLoad();
    }

    /**
     * One random id tags both the analytics event and the setup destination, so the two can be
     * matched.
     */
    private void startTalmeLioSetup(List<Long> hostsIds, AnalyticsEvents.SetupSource setupSource) {
        String setupId = java.util.UUID.randomUUID().toString();
        analytics.trackTalmeLioSetup(setupSource, setupId);
        NavigationPopUpWhenLargeActivity.Companion.navigate(requireActivity(),
                new NavigationPopUpWhenLargeActivity.NavigationDestination.SetupTalmeLioFlow(
                        new NavigationPopUpWhenLargeActivity.SetupTalmeLioFlowStartDestination.Onboarding(hostsIds, setupId)
                )
        );
    }

    /**
     * Returns early while detached; the clear-all item is shown only when items holds at least one
     * entry.
     */
    private void setupActionMenu() {
        if (getActivity() == null)
            return;
        actionMenu = new BottomAppBarFabController();
        actionMenu.bind(requireActivity());
        actionMenu.replaceMenu(getMenuRes());

        MenuItem clearMenuItem = actionMenu.findMenuItem(R.id.clear_all_connections);
        if (clearMenuItem != null) {
            clearMenuItem.setVisible(items.size() > 0);
        }

        actionMenu.setMenuItemClickListener(this::onMenuItemSelected);

        actionMenu.setExtraCondition(this::isResumed);
        //Fab always visible
        actionMenu.updateFabCondition(() -> alwaysTrue());
        // Hidden while the menu has no visible items
        actionMenu.updateHideCondition(this::isMenuEmpty);
    }

    /**
     * The listener is built only while scrollListener is null; onStop nulls it, so the next layout
     * callback builds a fresh one with reset counters.
     */
    private void addLoadMoreListener() {
        if (scrollListener == null)
            scrollListener = new EndlessScrollListener(paginator.getLayoutManager()) {
                private void refreshAdapter() {
                    adapter.notifyDataChanged();
                }

                @Override
                public boolean onLoadMore(int offset) {
                    // The base class has already set loading before calling this, so returning
                    // here blocks further requests until the item count grows past its stored
                    // total.
                    if (!hasNext) {
                        Timber.d("not has next");
                        return true;
                    }

                    Timber.d("onLoadMore with offset %d", offset);
                    // The offset is the size of the cached full items list, as computed by the
                    // base listener; results come back as a HistoryChangedEvent that triggers a
                    // loader reload.
                    AdapterLocator.getInstance().getSyncServiceHelper().startHistorySync(null, offset);
                    // populateHistory clears this flag when the next load arrives.
                    adapter.setLoading(true);

                    EndlessScrollListener listener = this;
                    // onLoadMore runs inside a scroll callback, where RecyclerView rejects adapter
                    // notifications, so the refresh is posted to run afterwards.
                    recyclerView.post(() -> refreshAdapter());
                    return true;
                }
            };
        this.recyclerView.addOnScrollListener(scrollListener);
    }

    private SwipeRefreshLayout.OnRefreshListener createRefreshListener() {
        return this::startSync;
    }

    /**
     * Looks up the recycler inside the given root; the adapter wraps the shared items list and
     * reports clicks back to this fragment.
     */
    private void setupRecyclerView(View recyclerRootView) {
        recyclerView = recyclerRootView.findViewById(R.id.recycler_view);
        int horizontalSpace = getResources().getDimensionPixelSize(R.dimen.horizontal_space_grid);
        int verticalSpace = getResources().getDimensionPixelSize(R.dimen.vertical_space_grid);
        recyclerView.addItemDecoration(new SpacingItemDecoration(horizontalSpace, verticalSpace));
        adapter = new HistoryAdapter(items, this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Called only when loader 0 does not exist yet; later initLoader calls reuse the loader it
     * returns.
     */
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return new HistoryLoader(getActivity());
    }

    /**
     * No offset is passed here, unlike onLoadMore, which passes the paging offset.
     */
    private void startSync() {
        AdapterLocator.getInstance().getSyncServiceHelper().startHistorySync(null, null);
    }

    private int getEmptyLayoutRes() {
        return R.layout.history_empty_layout;
    }

    /**
     * Returns null to fit the Unit-returning Kotlin callback type that the vault filter menu
     * expects.
     */
    private Unit onVaultMenuClicked() {
        showVaultSelector();
        return null;
    }

    /**
     * The filter can be cleared only while isTalmeLioEnabled is false.
     */
    private void showVaultSelector() {
        boolean canClearFilter = !appSettings.isTalmeLioEnabled();

        final VaultFilterBottomSheet vaultFilterBottomSheet =
                new VaultFilterBottomSheet(this, canClearFilter);
        vaultFilterBottomSheet.show(requireActivity().getSupportFragmentManager(), "VaultSelectorBottomSheetDialogTag");
    }

    /**
     * When isTalmeLioEnabled is set and the device is connected, each reload also starts a sync,
     * through updateRefreshEnabled.
     */
    private void reloadHistory() {
        getLoaderManager().initLoader(0, null, this).forceLoad();
        ConnectivityUtils.checkNetworkConnection(this::updateRefreshEnabled);
    }

    /**
     * Stores the value as the filter count and reloads, so the list reflects the new filter state.
     */
    @Override
    public void setProgress(int progress) {
        this.hostFilter.updateCount(progress);
        reloadHistory();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentRoot = inflater.inflate(R.layout.grid_view_layout, container, false);

        FrameLayout contentContainer = fragmentRoot.findViewById(R.id.content_frame);
        // The swipeable recycler layout is inflated into the content frame, so fragmentRoot
        // contains the recycler found later.
        View recyclerRootView = inflater.inflate(R.layout.history_swipable_recycler_fragment, contentContainer);

        ViewGroup emptyViewGroup = recyclerRootView.findViewById(R.id.empty_view_container);
        // Skips the empty view when the layout has no container for it.
        if (getEmptyLayoutRes() != 0 && emptyViewGroup != null) {
            View emptyView = inflater.inflate(getEmptyLayoutRes(), emptyViewGroup);
            this.emptyView.bindView(emptyView);
            this.emptyView.setEmptyTextRes(R.string.empty_hint_history);
        }

        // Must run before paginator.attachWithDefaultWidth, which receives recyclerView, and
        // before the scroll listener is installed on it.
        setupRecyclerView(fragmentRoot);
        setupActionMenu();
        swipeRefreshLayout = fragmentRoot.findViewById(R.id.swipeRefreshLayout);
        SwipeRefreshUtils.applySwipeRefreshColors(swipeRefreshLayout);
        swipeRefreshLayout.setSwipeableChildren(R.id.recycler_view);
        swipeRefreshLayout.setOnRefreshListener(createRefreshListener());

        // Set before attaching, so the layout-ready callback can install the load-more listener
        // once the grid layout manager exists.
        paginator.setGridListener(this::onLayoutReady);
        paginator.attachWithDefaultWidth(getActivity(), recyclerView);

        // Bound to the view lifecycle, so the observer stops when the view is destroyed.
        TermiusStorage.getInstance().getSyncInProgress().observe(getViewLifecycleOwner(), (syncState) ->
                onSyncFinished((Boolean) syncState));

        return fragmentRoot;
    }

    /**
     * The network result decides in showClearConfirmation whether the dialog or the offline
     * snackbar appears.
     */
    private void requestClearAll() {
        ConnectivityUtils.checkNetworkConnection(this::showClearConfirmation);
    }

    /**
     * Worked example: hosts created on dates A, A, B become header A, host1, host2, header B,
     * host3. A header is added only when the formatted date differs from the previous entry's, so
     * grouping relies on the loader's order.
     */
    public void populateHistory(Loader loader, List<UsedHost> data) {
        adapter.setLoading(false);
        // Holds back a new page request until the rebuilt list is larger than the listener's
        // stored total.
        stopLoadMore();
        items.clear();

        String lastItemDate = null;
        List<UsedHost> filteredData = this.hostFilter.filterHistory(data);
        for (UsedHost connectHistoryItem : filteredData) {
            if (lastItemDate == null) {
                lastItemDate = formatDate(connectHistoryItem);
                items.add(new HistoryAdapter.HistoryItem(lastItemDate));
            } else {
                String date = formatDate(connectHistoryItem);
                if (!lastItemDate.equals(date)) {
                    items.add(new HistoryAdapter.HistoryItem(date));
                    lastItemDate = date;
                }
            }
            items.add(new HistoryAdapter.HistoryItem(connectHistoryItem));
        }
        adapter.notifyDataChanged();
        updateEmptyState();

        MenuItem clearMenuItem = actionMenu.findMenuItem(R.id.clear_all_connections);
        if (clearMenuItem != null) {
            clearMenuItem.setVisible(items.size() > 0);
        }

        // Stores the unfiltered count, so it can exceed the number of connection entries shown
        // under a vault filter.
        TermiusStorage.getInstance().setHistoryCount(data.size());
        actionMenu.refreshVisibility();
    }

    public void setCallback(HistoryCallback callback) {
        this.callback = callback;
    }

    /**
     * The title shows the number selected; the single-item action group is visible only when
     * exactly one entry is selected.
     */
    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        Menu bottomMenu = actionMenu.getMenu();
        if (bottomMenu != null) {
            List<Integer> checkedItems = adapter.getSelectedPositions();
            mode.setTitle(getString(R.string.d_selected, checkedItems.size()));
            bottomMenu.setGroupVisible(R.id.menu_group_individual, checkedItems.size() == 1);
            bottomMenu.setGroupVisible(
                    R.id.menu_group_individual,
                    checkedItems.size() == 1
            );
        }
        return true;
    }

    /**
     * The first press on a selectable entry selects it and starts the action mode; once the mode
     * is active, presses are routed to onItemClick to toggle selection.
     */
    @Override
    public boolean onItemDrag(int position, Point rawXY, HostItemListener listener) {
        adapter.setAnimationDuration(DEFAULT_ANIMATION_DURATION);
        if (!selectionMode.isActive()) {
            if (adapter.isSelectable(position)) {
                listener.onItemSelected(adapter.getItemView(position), adapter.getLastPoint());
                selectionMode.start((AppCompatActivity) requireActivity(), this);
            }
        } else
            onItemClick(position, listener); // Exit or invalidate
        return true;
    }

    /**
     * While selecting, bottom-bar clicks go to the action-mode handler; otherwise only clear-all
     * is handled, and false leaves other items to other handlers.
     */
    protected boolean onMenuItemSelected(MenuItem item) {
        if (selectionMode.isActive())
            return onActionItemClicked(selectionMode.getActionMode(), item);
        else if(item.getItemId() == R.id.clear_all_connections){
            requestClearAll();
            return true;
        }
        return false;

    }

    @Override
    public void onResume() {
        super.onResume();
        reloadHistory();
    }

    private static Boolean alwaysTrue() {return Boolean.TRUE;}

    /**
     * The argument is ignored; true hides the bar when there is no menu or every item in it is
     * hidden.
     */
    private Boolean isMenuEmpty(Boolean val) {
        Menu menu = actionMenu.getMenu();
        if (menu == null) return Boolean.TRUE;
        return !menu.hasVisibleItems();
    }

    @Override
    public int getTitleResId() {
        return R.string.history_title;
    }

    @Override
    public void onDestroyView() {
        paginator.detach();
        super.onDestroyView();
    }

    /**
     * In selection mode, finishing at zero selected triggers onDestroyActionMode, and invalidating
     * re-runs onPrepareActionMode for the new count.
     */
    @Override
    public void onItemClick(int position, HostItemListener listener) {
        if (selectionMode.isActive()) {
            adapter.setAnimationDuration(DEFAULT_ANIMATION_DURATION);
            if (adapter.isSelectable(position)) {
                listener.onItemSelected(adapter.getItemView(position), adapter.getLastPoint());
                if (adapter.getSelectedCount() == 0)
                    selectionMode.getActionMode().finish();
                else
                    selectionMode.getActionMode().invalidate();
            }
        } else {
            // Outside selection mode the position indexes items directly, headers included.
            HistoryAdapter.HistoryItem item = items.get(position);
            // Type 0 marks a date header, which opens nothing
            if (callback == null || item.getType() == 0) {
                return;
            }
            callback.openConnection(item.connection, item.connection.getId());
        }
    }

    @Override
    public boolean onItemLongClick(int position, HostItemListener listener) {
        // Shares the drag path, with no touch point.
        return onItemDrag(position, null, listener);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The callbacks are raw, so the loader result is cast to the list type that HistoryLoader
        // is expected to deliver.
        populateHistory(loader, (List<UsedHost>) data);
    }

    public int getContextualMenuRes() {
        return R.menu.history_contextual_menu;
    }

    @Override
    public void onLoaderReset(Loader loader) {
        items.clear();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to run and add the vault filter item.
        setHasOptionsMenu(true);
    }

    @Override
    public void showLoading() {
        // Starts the setup flow with an empty host list and the vault-picker source.
        startTalmeLioSetup(new ArrayList<>(), AnalyticsEvents.SetupSource.VAULT_PICKER);
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        Analytics.getInstance().trackScreen(AnalyticsEvents.AnalyticsScreen.HISTORY);
        // Initialized first so selectionMode reports active and getMenuRes returns the contextual
        // menu for the bottom bar.
        selectionMode.init(mode, menu, 0);
        actionMenu.replaceMenu(getMenuRes());
        requireActivity().getWindow().setStatusBarColor(ThemeColors.getColorFromAttr(requireContext(), R.attr.termius_background_foreground));
        return true;
    }

    private int getMenuRes() {
        if (selectionMode.isActive())
            return getContextualMenuRes();
        else
            return R.menu.history_menu;
    }

    /**
     * With nothing selected, scrolls to the top and leaves the mode open; add and connect use only
     * the first selected entry, delete uses all of them, and each handled action finishes the
     * mode.
     */
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        List<Integer> checkedItems = adapter.getSelectedPositions();
        if (checkedItems.size() == 0) {
            recyclerView.scrollToPosition(0);
            return false;
        }
        UsedHost connection = items.get(checkedItems.get(
                0)).connection;
        switch (item.getItemId()) {
            case R.id.add_to_host: {
                Analytics.getInstance().trackSource(AnalyticsEvents.AnalyticsSource.HISTORY);
                callback.addToHosts(connection);
                break;
            }
            case R.id.connect: {
                callback.connect(connection);
                break;
            }
            case R.id.delete: {
                deleteSelectedConnections();
                break;
            }
            default: {
                return false;
            }
        }
        mode.finish();
        return true;
    }

    /**
     * Positions at or beyond items.size() are skipped, so selections left over after the list
     * shrank are ignored; the ids are then copied into a long array for the callback.
     */
    public void deleteSelectedConnections() {
        List<Integer> checkedItems = adapter.getSelectedPositions();
        List<Long> hostsIds = new ArrayList<>();
        if (checkedItems != null) {
            final int itemsCount = items.size();
            for (Integer i : checkedItems) {
                if (i < itemsCount) {
                    hostsIds.add(items.get(i).connection.getId());
                }
            }
        }

        long[] selectedIds = new long[hostsIds.size()];
        for (int i = 0; i < hostsIds.size(); i++)
            selectedIds[i] = hostsIds.get(i);

        ConnectivityUtils.checkNetworkConnection(isConnected -> deleteSelectedHistory(selectedIds, isConnected));
    }

    /**
     * When isTalmeLioEnabled is set and the device is offline, nothing is deleted; otherwise the
     * stored history count becomes the history API's count of items not deleted.
     */
    private Unit deleteSelectedHistory(long[] selectedIds, Boolean isConnected) {
        if(TermiusStorage.getInstance().isTalmeLioEnabled() && !isConnected){
            showSnackbarMessage();
            return null;
        }

        callback.deleteItems(selectedIds, true);
        TermiusStorage.getInstance().setHistoryCount(AdapterLocator.getInstance().getHistoryApi().getItemListWhichNotDeleted().size());
        return null;
    }

    /**
     * Both dialog buttons share one listener, and onClearDialogClick tells them apart by the
     * button id.
     */
    private Unit showClearConfirmation(Boolean isConnected){

        if(TermiusStorage.getInstance().isTalmeLioEnabled() && !isConnected){
            showSnackbarMessage();
            return null;
        }

        DialogBuilder dialogBuilder = new DialogBuilder(requireContext());
        HostListDialog dialog = new HostListDialog(dialogBuilder);
        DialogInterface.OnClickListener listener = this::onClearDialogClick;
        dialog.getBuilder()
                .setPositiveButton(R.string.ok, listener)
                .setNegativeButton(R.string.cancel, listener)
                .create().show();
        return null;
    }

    /**
     * Deletes locally and through the sync helper, then reloads; when offline, only the snackbar
     * is shown.
     */
    private Unit clearAllHistory(Boolean isConnected){
        if(isConnected){
            AdapterLocator.getInstance().getHistoryApi().deleteAllItems();
            AdapterLocator.getInstance().getSyncServiceHelper().deleteAllHistory();
            reloadHistory();
        } else {
            showSnackbarMessage();
        }
        return null;
    }

    /**
     * Without isTalmeLioEnabled, only the local delete runs; with it, the network is checked again
     * first. The posted event carries false, so handling it resets hasNext and reloads.
     */
    private void onClearDialogClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if(!TermiusStorage.getInstance().isTalmeLioEnabled()){
                AdapterLocator.getInstance().getHistoryApi().deleteAllItems();
            } else {
                ConnectivityUtils.checkNetworkConnection(isConnected -> clearAllHistory(isConnected));
            }
            EventBus.getDefault().post(new HistoryChangedEvent());
        }
        dialog.cancel();
        dialog.dismiss();
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Reset first so getMenuRes switches the bottom bar back to the normal history menu.
        selectionMode.reset();
        // Only a non-empty selection is cleared and redrawn.
        if (adapter.getSelectedCount() > 0) {
            adapter.clearSelection();
            adapter.notifyDataChanged();
        }
        actionMenu.replaceMenu(getMenuRes());
        MenuItem clearMenuItem = actionMenu.findMenuItem(R.id.clear_all_connections);
        if (clearMenuItem != null) {
            clearMenuItem.setVisible(items.size() > 0);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // VAULT FILTER
        VaultFilterMenu.Companion.inflate(VaultItemFilter.Companion.getInstance(), menu, inflater, this::onVaultMenuClicked);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The argument is unused; the listener reads the layout manager from paginator.
     */
    private void onLayoutReady(GridLayoutManager layoutManager) {
        addLoadMoreListener();
    }

    private void stopLoadMore() {
        // Only matters while more pages can be loaded.
        if (hasNext && scrollListener != null)
            scrollListener.disableLoading();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop, so events posted while stopped are missed; onResume reloads anyway.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Dropping the listener here means a later layout-ready callback builds a new one with
        // fresh paging counters.
        recyclerView.clearOnScrollListeners();
        scrollListener = null;
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Subscribers may run on the posting thread, so the handling is posted to the recycler, which
     * runs it on the main thread.
     */
    @Subscribe
    public void onHistoryUpdated(final HistoryChangedEvent event) {
        if (recyclerView != null) {
            recyclerView.post(() -> handleHistoryUpdate(event));
        }
    }

    @Subscribe
    public void stopRefreshing(final StopRefreshEvent event) {
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Pull-to-refresh is enabled, and a sync started, only when isTalmeLioEnabled is set and the
     * device is connected.
     */
    private Unit updateRefreshEnabled(Boolean isConnected){
        if(TermiusStorage.getInstance().isTalmeLioEnabled() && isConnected) {
            swipeRefreshLayout.setEnabled(true);
            startSync();
        }
        else {
            swipeRefreshLayout.setEnabled(false);
        }
        return null;
    }

    private void handleHistoryUpdate(HistoryChangedEvent event) {
        // Updates arriving while the fragment is not visible are dropped; onResume reloads later.
        if (!isVisible()) return;
        hasNext = event.getHasChanges();
        getLoaderManager().initLoader(0, null, this).forceLoad();
        EventBus.getDefault().post(new StopRefreshEvent());
    }

    public void updateEmptyState() {
        // The empty state is shown only when nothing is listed and no refresh is running.
        this.emptyView.updateVisibility((items == null || items.size() == 0) && !swipeRefreshLayout.isRefreshing(), false, null);
    }

    /**
     * Grouping compares these formatted strings, so two times that format to the same text share
     * one header.
     */
    private String formatDate(UsedHost host) {
        return DateConverter.format(DateConverter.parse(host.getCreatedAt()).getTime()).toString();
    }

    private void showSnackbarMessage(){
        View view = getView();
        if(view == null)
            return;

        SnackbarHelper.SnackbarFactory.makeSnackbar(requireContext(), view, R.string.history_snackbar_message, Snackbar.LENGTH_LONG)
                .setAction(R.string.history_snackbar_action, this::onSnackbarAction)
                .show();
    }

    /**
     * Retries clear-all, which checks the network again.
     */
    private void onSnackbarAction(View view){
        requestClearAll();
    }
}
