/*
 * Shows the device's active terminal sessions in a RecyclerView as a list or a grid, and lets the
 * user open, select, duplicate, close or delete them. onCreate restores the last view mode from
 * preferences, and onDestroyView saves it. onCreateView inflates the layout, and setAdapter builds
 * the spacing, the bottom bar and the adapter. While resumed, the fragment is registered on
 * EventBus, and its events call refreshConnections, which rebuilds the shared connections list
 * from SessionManager. Adapter positions index that same list, so selection, context actions and
 * opening all read ConnectionsAdapter.ConnectionItem entries from it, and pass the connection to
 * actionListener or SessionManager.
 */
package terminal.connections;

import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import app.talmelio.ui.AdaptiveGridHelper;
import app.talmelio.ui.BottomAppBarFabController;
import widget.EmptyStateHelper;
import app.base.ViewCallback;
import app.di.PreferenceStore;
import selection.SelectionHelper;
import app.evletec.HostItemListener;
import app.evletec.SpacingItemDecoration;
import quickconnect.QuickConnectCliHelper;
import utils.ColorUtil;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.valmenex.termius.libtermius.wrappers.SessionManager;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.models.ActiveConnection;
import com.server.auditor.ssh.client.models.BaseConnection;
import com.server.auditor.ssh.client.navigation.HotkeyEvents;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;
import com.server.auditor.ssh.client.onboarding.OnboardingActivity;

import events.ConnectionsUpdatedEvent;

import analytics.Analytics;
import analytics.AnalyticsModels;

import titles.TitleProvider;
import screens.ViewMode;

import app.hosttype.HostType;

import java.util.ArrayList;
import java.util.List;

public class TerminalConnectionsFragment extends Fragment implements TitleProvider,
        ActionMode.Callback, ConnectionsAdapter.Listener {
    /**
     * Holds ConnectionsAdapter.ConnectionItem entries whose positions match the adapter's; it is
     * emptied in onPause and rebuilt by refreshConnections, and createAdapter hands this same
     * instance to the adapter.
     */
    protected List connections;
    protected RecyclerView recyclerView;
    protected ConnectionsAdapter adapter;
    private PreferenceStore preferences;

    private final AdaptiveGridHelper previewManager;
    private ViewCallback quickConnectListener;
    private SignInActionBarBinding actionListener;
    private SpacingItemDecoration spacingDecoration;
    private final EmptyStateHelper emptyStateHelper;
    /**
     * Starts as LIST_MODE and is replaced in onCreate by the stored value; toggleViewMode flips
     * it, and setAdapter, refreshConnections and updateChangeViewIcon read it.
     */
    private ViewMode viewMode;
    protected SelectionHelper selectionHelper;
    protected BottomAppBarFabController toolbarHelper;

    public TerminalConnectionsFragment() {
        previewManager = new AdaptiveGridHelper();
        emptyStateHelper = new EmptyStateHelper();
        connections = new ArrayList<>();
        viewMode = ViewMode.LIST_MODE;
        selectionHelper = new SelectionHelper();
        toolbarHelper = new BottomAppBarFabController();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = TermiusStorage.getInstance().getPreferences();
        // The stored value is an enum ordinal written by onDestroyView; until the first save, the
        // integer resource supplies the default.
        int viewModeIndex = preferences.getInt(
                "LastViewMode",
                getResources().getInteger(R.integer.default_view_mode)
        );
        // Indexing values() ties the saved setting to the declaration order of ViewMode.
        // Reordering the constants changes which mode is restored, and a stored index outside the
        // range throws ArrayIndexOutOfBoundsException.
        viewMode = ViewMode.values()[viewModeIndex];
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View baseLayout = inflater.inflate(R.layout.grid_view_layout, container, false);
        FrameLayout layout = baseLayout.findViewById(R.id.content_frame);
        // Because a root is passed, the inflater attaches the recycler layout to content_frame and
        // returns content_frame itself, so the empty container is searched for inside that frame.
        ViewGroup newLayout = (ViewGroup) inflater.inflate(R.layout.terminals_recycler_layout, layout);
        ViewGroup emptyContainer = newLayout.findViewById(R.id.empty_view_container);

        // The empty-state view is set up only when a layout id exists and the container was found;
        // otherwise emptyStateHelper gets no view, and refreshConnections still calls it.
        if (getEmptyLayout() != 0 && emptyContainer != null) {
            emptyStateHelper.setEmptyView(inflater.inflate(getEmptyLayout(), emptyContainer));
            emptyStateHelper.setHintText(R.string.empty_terminals_hint_text);
        }
        setAdapter(baseLayout);
        // This runs after setAdapter, because the helper needs the recyclerView field that
        // setAdapter assigns.
        previewManager.attachWithDefaultWidth(getActivity(), recyclerView);
        return baseLayout;
    }

    @Override
    public void onDestroyView() {
        previewManager.detach();
        super.onDestroyView();
        // The mode is saved as its ordinal, the form onCreate reads back by index.
        preferences.edit().putInt("LastViewMode", viewMode.ordinal()).apply();
    }

    @Subscribe
    public void onNewItemEvent(HotkeyEvents.NewItemEvent event) {
        // A hotkey for a new item opens quick connect with no anchor view, unlike the tap path in
        // onQuickConnectClicked, which passes the CLI layout.
        quickConnectListener.onViewReady(null);
        EventBus.getDefault().post(new SshNavigationDrawerActivity.HotkeysToastEvent(getString(R.string.hotkey_quickconnect_toast)));
    }

    @Override
    public void onPause() {
        // Pairs with the register call in onResume, so events are handled only while the fragment
        // is resumed.
        EventBus.getDefault().unregister(this);
        // The list is emptied and the adapter told, so no stale sessions are shown; onResume
        // rebuilds the list from SessionManager.
        connections.clear();
        adapter.notifyDataSetChanged();
        super.onPause();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        Menu contextMenu = toolbarHelper.getMenu();
        List<Integer> indexes = adapter.getSelectedPositions();
        // The title shows the selection count; for example, three selected rows format d_selected
        // with 3.
        mode.setTitle(getString(R.string.d_selected, indexes.size()));

        // Per-item actions need exactly one selection. With zero or several rows selected, the
        // individual group is hidden, but the menu itself is not touched if the helper has none.
        if (contextMenu != null && indexes.size() == 1) {
            BaseConnection baseConnection =
                    ((ConnectionsAdapter.ConnectionItem) connections.get(indexes.get(0))).connection;

            if (baseConnection != null) {
                contextMenu.setGroupVisible(R.id.menu_group_individual, true);
                // Close is hidden first and shown again only by the session-id loop below.
                contextMenu.findItem(R.id.close_connection).setVisible(false);
                MenuItem hostItem = contextMenu.findItem(R.id.add_to_host);
                hostItem.setVisible(baseConnection.getHostId() == null);
                MenuItem duplicateItem = contextMenu.findItem(R.id.duplicate);
                // Serial connections lose duplicate, add-to-host and connect; their add-to-host
                // visibility comes from the later setVisible on the same item.
                duplicateItem.setVisible(baseConnection.getType() != HostType.serial);
                MenuItem asHostItem = contextMenu.findItem(R.id.add_to_host);
                asHostItem.setVisible(baseConnection.getType() != HostType.serial);
                MenuItem connectItem = contextMenu.findItem(R.id.connect);
                connectItem.setVisible(baseConnection.getType() != HostType.serial);

                // "Close" is only offered when the selected connection still has an open session
                for (int id : SessionManager.getInstance().getTerminalSessionIds()) {
                    if (id == baseConnection.getId()) {
                        contextMenu.findItem(R.id.close_connection).setVisible(true);
                    }
                }
            }
        } else if (contextMenu != null) {
            contextMenu.setGroupVisible(R.id.menu_group_individual, false);
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshConnections();
        EventBus.getDefault().register(this);
        updateSerialMenuItems();

    }

    private void updateSerialMenuItems() {
        // The two flags pick at most one serial item. Without the USB host feature both are
        // hidden; with it, serial_connect shows when serial is available, and serial_connect_promo
        // shows when it is not.
        boolean showSerialOnboarding = TermiusStorage.getInstance().isSerialAvailable();
        boolean hasUSBFeature = requireActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_USB_HOST);
        MenuItem serialConnectItem = toolbarHelper.findMenuItem(R.id.serial_connect);
        if (serialConnectItem != null) {
            serialConnectItem.setVisible(showSerialOnboarding && hasUSBFeature);
        }

        MenuItem serialPromoConnectItem = toolbarHelper.findMenuItem(R.id.serial_connect_promo);
        if (serialPromoConnectItem != null) {
            serialPromoConnectItem.setVisible(!showSerialOnboarding && hasUSBFeature);
        }

    }

    @Subscribe
    public void onSessionStorageServiceConnected(SessionManager.OnSessionStorageServiceConnectedEvent event) {
        // The session service may connect after onResume, so the list is rebuilt once
        // SessionManager can report sessions.
        refreshConnections();
    }

    private boolean handleMenuItem(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.close_all_connections:
                disconnectAll();
                break;
            case R.id.change_view:
                // toggleViewMode returns the new mode. For example, starting in LIST_MODE it
                // returns GRID_MODE, and the icon becomes the list icon with the larger
                // terminal-preview spacing. refreshConnections then pushes the mode into the
                // adapter and redraws.
                switch (toggleViewMode()) {
                    case LIST_MODE:
                        item.setIcon(R.drawable.ic_view_module);
                        spacingDecoration.setVerticalSpace(getResources().getDimensionPixelSize(R.dimen.vertical_space_grid));
                        break;
                    case GRID_MODE:
                        item.setIcon(R.drawable.ic_format_list_bulleted);
                        spacingDecoration.setVerticalSpace(getResources().getDimensionPixelSize(R.dimen.terminal_preview_vertical_space_grid));
                        break;
                }
                refreshConnections();
                break;
            case R.id.serial_connect:
                connectSerial();
                break;
            case R.id.serial_connect_promo:
                openSerialOnboarding();
                break;
            // Returning false leaves unknown ids unhandled, so the caller can treat the click as
            // not consumed.
            default:
                return false;
        }
        return true;
    }

    private void disconnectAll() {
        SessionManager.getInstance().disconnectAllTerminalSessions();
    }

    // While a selection is active the bottom bar shows the contextual menu
    private boolean handleContextMenuItem(MenuItem item) {
        if (selectionHelper.isActive()) {
            return onActionItemClicked(selectionHelper.getActionMode(), item);
        } else {
            return handleMenuItem(item);
        }
    }

    /**
     * Returns the first active connection whose type equals serial, in SessionManager's order, or
     * null when there is none.
     */
    private ActiveConnection findSerialConnection() {
        List<ActiveConnection> connections = getActiveConnections();
        ActiveConnection serialConnection = null;
        for (ActiveConnection connection : connections) {
            if (connection.getType().equals(HostType.serial)) {
                serialConnection = connection;
                break;
            }
        }

        return serialConnection;
    }

    private void connectSerial() {
        BaseConnection connection = findSerialConnection();
        if (connection != null) {
            // An existing serial session is reopened with its own id rather than a new one being
            // started.
            actionListener.openConnection(connection, connection.getId());
        } else {
            // With no active serial session, the quick-connect callback's onClose is called
            // instead, if a callback is set.
            if (quickConnectListener != null) quickConnectListener.onClose();
        }
    }

    private void openSerialOnboarding() {
        requireActivity().invalidateOptionsMenu();
        OnboardingActivity.Companion.start(requireActivity(), 118);
    }

    /**
     * Called from setAdapter and again when an action mode ends, so the bar is rebuilt with
     * whichever menu getBottomBarMenu picks at that moment. The item updates come after setMenu
     * because they look items up through the same helper.
     */
    protected void setupToolbar() {
        toolbarHelper.bind(requireActivity());
        toolbarHelper.setMenu(getBottomBarMenu());
        // The extra condition depends on isResumed, so it does not hold while the fragment is
        // paused. The FAB condition always returns true, and the hide condition always returns
        // false.
        toolbarHelper.setExtraCondition(() -> isResumed());
        toolbarHelper.updateFabCondition(() -> true);
        toolbarHelper.updateHideCondition(consumer -> false);
        updateChangeViewIcon();
        setupCloseAllItem();
        updateSerialMenuItems();
        toolbarHelper.setMenuItemClickListener(this::handleContextMenuItem);
    }

    private void updateChangeViewIcon() {
        MenuItem item = toolbarHelper.findMenuItem(R.id.change_view);
        // Uses the same icon mapping that handleMenuItem applies after a toggle, so the icon stays
        // consistent when the bar is rebuilt.
        if (item != null && viewMode != null) {
            if (viewMode.equals(ViewMode.LIST_MODE)) {
                item.setIcon(R.drawable.ic_view_module);
            } else {
                item.setIcon(R.drawable.ic_format_list_bulleted);
            }
        }
    }

    private int getEmptyLayout() {
        return R.layout.terminals_empty_layout;
    }

    private void setupCloseAllItem() {
        updateCloseAllItem();
    }

    private void updateCloseAllItem() {
        MenuItem closeAllItem = toolbarHelper.findMenuItem(R.id.close_all_connections);
        if (closeAllItem != null) {
            // Close-all is enabled only while SessionManager reports at least one terminal session
            // id. It is re-evaluated on every refresh and every toolbar setup.
            closeAllItem.setEnabled(SessionManager.getInstance().getTerminalSessionIds().size() > 0);
            ColorUtil.tintMenuItem(requireContext(), closeAllItem);
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        Analytics.getInstance().reportSelectionModeStarted(AnalyticsModels.AnalyticsScreen.TERMINALS);
        // After the helper records the new mode, the bar is rebuilt: with selection active,
        // getBottomBarMenu returns the contextual menu.
        selectionHelper.onActionModeCreated(mode, menu, 0);
        toolbarHelper.setMenu(getBottomBarMenu());
        requireActivity().getWindow().setStatusBarColor(ColorUtil.getColorFromAttr(requireContext(), R.attr.termius_background_foreground));
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Every action except delete works on the first selected position only.
        // onPrepareActionMode shows those items only for a single selection.
        List<Integer> indexes = adapter.getSelectedPositions();
        if (indexes.size() > 0) {
            BaseConnection baseConnection =
                    ((ConnectionsAdapter.ConnectionItem) connections.get(indexes.get(0))).connection;

            if (baseConnection != null) {
                switch (item.getItemId()) {
                    case R.id.duplicate:
                        actionListener.duplicate(baseConnection);
                        break;
                    case R.id.close_connection:
                        SessionManager.getInstance().disconnectTerminalSession((int) baseConnection.getId());
                        break;
                    case R.id.connect:
                        actionListener.connect(baseConnection);
                        break;
                    case R.id.add_to_host:
                        actionListener.addToHosts(baseConnection);
                        break;
                    case R.id.delete:
                        deleteSelectedConnections();
                        break;
                    default:
                        // An unrecognised item returns false without finishing the mode. A null
                        // connection, by contrast, skips the switch but still finishes it.
                        return false;
                }
            }
            mode.finish();
        }
        // With nothing selected, the click is reported as handled but the mode stays open.
        return true;
    }

    public int getContextualMenuId() {
        return R.menu.connections_contextual_menu;
    }

    public void deleteSelectedConnections() {
        // Positions are taken first, since the selection is cleared right after.
        List<Integer> indexes = adapter.getSelectedPositions();
        adapter.clearSelection();
        List<Long> ids = new ArrayList<>();
        for (int i : indexes) {
            BaseConnection connection = ((ConnectionsAdapter.ConnectionItem) connections.get(i)).connection;
            // Rows without a connection are skipped, so the id array can be shorter than the
            // selection; for example, three selected rows with one null connection give two ids.
            if (connection != null) {
                ids.add(connection.getId());
            }
        }

        long[] idsArray = new long[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            idsArray[i] = ids.get(i);
        }
        actionListener.deleteConnections(idsArray, true);
    }

    @Override
    public boolean onItemClick(int position, Point pullerCoordinates, HostItemListener listener) {
        adapter.setAnimationDuration(300L);
        // Outside selection mode, a click or long press selects the row and starts the action
        // mode, but only if toggleSelection reports a change. Inside selection mode it falls
        // through to onItemAction.
        if (!selectionHelper.isActive()) {
            if (adapter.toggleSelection(position)) {
                listener.updateSelectionState(adapter.isItemSelected(position), adapter.isSelectionActive());
                selectionHelper.startActionMode((AppCompatActivity) requireActivity(), this);
            }
        } else {
            onItemAction(position, listener);
        }
        return true;
    }

    @Override
    public boolean onItemLongPress(int position, HostItemListener listener) {
        // A long press passes no coordinates and otherwise behaves exactly like a click.
        return onItemClick(position, null, listener);
    }

    @Override
    public void onItemAction(int position, HostItemListener listener) {
        if (selectionHelper.isActive()) {
            adapter.setAnimationDuration(300L);
            if (adapter.toggleSelection(position)) {
                listener.updateSelectionState(adapter.isItemSelected(position), adapter.isSelectionActive());
                // Deselecting the last row ends the mode. Any other change invalidates it, so
                // onPrepareActionMode recounts and redraws the menu.
                if (adapter.getSelectedCount() == 0) {
                    selectionHelper.getActionMode().finish();
                } else {
                    selectionHelper.getActionMode().invalidate();
                }
            }
        } else {
            // The size check guards against a position from a list that onPause or a refresh has
            // already emptied.
            if (connections.size() > position) {
                ConnectionsAdapter.ConnectionItem connectionItem = (ConnectionsAdapter.ConnectionItem) connections.get(position);
                if (actionListener != null)
                    actionListener.openConnection(connectionItem.connection, connectionItem.connection.getId());
            }
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // The helper is told first, so setupToolbar's call to getBottomBarMenu can pick the
        // non-contextual menu.
        selectionHelper.onActionModeDestroyed();
        setupToolbar();
        // Any selection left over, for example when the mode was closed by back, is cleared and
        // the rows redrawn.
        if (adapter.getSelectedCount() > 0) {
            adapter.clearSelection();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void disconnectSession(int position) {
        if (connections.size() > position) {
            ConnectionsAdapter.ConnectionItem connectionItem = (ConnectionsAdapter.ConnectionItem) connections.get(position);
            // An open selection is ended before the session closes, so the action mode does not
            // keep positions that the next refresh will move.
            if (selectionHelper.isActive()) {
                selectionHelper.finish();
            }
            SessionManager.getInstance().disconnectTerminalSession((int) connectionItem.connection.getId());
        }
    }

    protected List getActiveConnections() {
        return SessionManager.getInstance().getActiveTerminalConnection();
    }

    public ViewMode toggleViewMode() {
        // Any unexpected value falls back to LIST_MODE, so the result is always one of the two
        // modes.
        switch (viewMode) {
            case LIST_MODE:
                viewMode = ViewMode.GRID_MODE;
                break;

            case GRID_MODE:
                viewMode = ViewMode.LIST_MODE;
                break;

            default:
                viewMode = ViewMode.LIST_MODE;
                break;
        }
        return viewMode;
    }

    @Override
    public int getTitleResId() {
        return R.string.connections_fragment;
    }

    protected ConnectionsAdapter createAdapter() {
        return new ConnectionsAdapter(connections, this);
    }

    private int getBottomBarMenu() {
        // The contextual menu replaces the normal bar only while the selection helper is active.
        if (selectionHelper.isActive()) {
            return getContextualMenuId();
        }
        return R.menu.active_terminals_bottom_app_bar;
    }

    @Subscribe
    public void updateCurrentConnections(ConnectionsUpdatedEvent connectionUpdatedEvent) {
        // Each update event rebuilds the whole list from SessionManager rather than patching
        // single rows.
        refreshConnections();
    }

    public void setQuickConnectListener(ViewCallback listener) {
        quickConnectListener = listener;
    }

    public void setActionListener(SignInActionBarBinding listener) {
        actionListener = listener;
    }

    private void setAdapter(View v) {
        recyclerView = v.findViewById(R.id.recycler_view);

        int horizontalSpace = getResources().getDimensionPixelSize(R.dimen.horizontal_space_grid);
        int verticalSpace = getResources().getDimensionPixelSize(R.dimen.vertical_space_grid);

        // Grid mode uses the terminal-preview vertical spacing, matching the value handleMenuItem
        // sets when switching to grid.
        if (viewMode == ViewMode.GRID_MODE) {
            verticalSpace = getResources().getDimensionPixelSize(R.dimen.terminal_preview_vertical_space_grid);
        }

        spacingDecoration = new SpacingItemDecoration(horizontalSpace, verticalSpace);

        recyclerView.addItemDecoration(spacingDecoration);

        setupQuickConnectCli(v);

        // The toolbar is set up before the adapter exists; the steps it runs read SessionManager
        // and the menu, not the adapter.
        setupToolbar();

        adapter = createAdapter();
        adapter.setGridMode(viewMode == ViewMode.GRID_MODE);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // The lambda captures the root view, so onQuickConnectClicked can find the CLI layout
        // inside it.
        v.findViewById(R.id.quick_connect_layout).setOnClickListener(view -> onQuickConnectClicked(v, view));
    }

    private void setupQuickConnectCli(View v) {
        ViewGroup quickConnectCLIGroup = v.findViewById(R.id.quick_connect_cli_layout);
        QuickConnectCliHelper.setup(v, quickConnectCLIGroup);
    }

    private void onQuickConnectClicked(View v, View view) {
        // A quick-connect tap ends any open selection first.
        if (selectionHelper.isActive()) {
            selectionHelper.finish();
        }

        if (quickConnectListener != null) {
            quickConnectListener.onViewReady(v.findViewById(R.id.quick_connect_cli_layout));
        }
    }

    /**
     * Appends without clearing; refreshConnections clears the list first, so calling this on its
     * own would duplicate entries.
     */
    protected void loadConnections() {
        List<ActiveConnection> connections = getActiveConnections();
        for (ActiveConnection activeConnection : connections) {
            this.connections.add(new ConnectionsAdapter.ConnectionItem(activeConnection));
        }
    }

    public void refreshConnections() {
        // The list is refilled in place rather than replaced, because the adapter holds this same
        // instance.
        connections.clear();
        loadConnections();

        // The adapter can still be null if an event arrives before onCreateView has built it; the
        // list is filled anyway.
        if (adapter != null) {
            adapter.setGridMode(viewMode == ViewMode.GRID_MODE);
            adapter.notifyDataSetChanged();
        }
        // An empty result shows the empty-state view, and the close-all item is re-enabled or
        // disabled to match the new session count.
        emptyStateHelper.setEmptyViewVisible(connections.size() == 0, null);
        updateCloseAllItem();
    }
}
