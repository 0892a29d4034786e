package app.evletec;

import app.hosts.list.HostItemHolder;
import app.ui.binding.HostItemBinding;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.adapters.TagDBAdapter;
import com.server.auditor.ssh.client.database.adapters.TagHostDBAdapter;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.TagDBModel;
import com.server.auditor.ssh.client.database.models.TagHostDBModel;
import com.server.auditor.ssh.client.models.Host;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.TreeSet;

import app.hosts.list.BaseViewHolder;
import navcontracts.TitledScreen;

/**
 * A list of one level of the group tree: the groups in the open group, then its hosts, each part
 * under a header and sorted by the saved sort type, with the group path above. Clicking a group
 * opens it; Back goes up one level. Subclasses (the hosts screen and the pickers) decide what a
 * host click, a long click and the options menu do.
 */
public abstract class BaseHostsFragment extends Fragment
        implements OnItemInteractListener, ActionMode.Callback, TitledScreen {

    /** How host rows are shown: in the hosts screen, or in a picker. */
    public enum DisplayMode {
        Common, Picker, PortForwarding
    }

    protected final List<ListItem> listItems = new ArrayList<>();
    /** The open group; null is the top level. */
    protected Long groupId;
    protected Long parentGroupId;
    protected Long encryptedWith;
    /** The host row shown as selected, if any. */
    protected Long selectedHostId;
    protected GroupDBAdapter groupDbAdapter;
    protected HostsDBAdapter hostsDbAdapter;
    protected RecyclerView recyclerView;
    protected TextView groupPathView;
    protected TextView emptyView;
    /** The rows adapter, which also keeps the checked rows while selection is on. */
    protected final RowsAdapter hostsAdapter = new RowsAdapter();
    protected final ActionModeHelper actionModeHelper = new ActionModeHelper();
    protected final HostListOptions hostListOptions = new HostListOptions();
    /** The search item of the options menu, once a subclass has inflated one. */
    protected MenuItem searchMenuItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(hasMenu());
    }

    /** The screen title; "Hosts" unless a subclass names its own. */
    @Override
    public int getTitleResId() {
        return R.string.hosts_header;
    }

    /** Whether the screen shows an options menu: not while it picks hosts for another screen. */
    protected boolean hasMenu() {
        return !isPickerMode();
    }

    protected boolean isPickerMode() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hosts_list, container, false);
        groupDbAdapter = new GroupDBAdapter(requireContext().getContentResolver());
        hostsDbAdapter = new HostsDBAdapter(requireContext().getContentResolver());
        recyclerView = view.findViewById(R.id.hosts_recycler);
        groupPathView = view.findViewById(R.id.group_path);
        emptyView = view.findViewById(R.id.hosts_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        setupList();
        return view;
    }

    public void setupList() {
        recyclerView.setAdapter(hostsAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadHosts();
    }

    /** Rebuilds the rows of the open level from the database. */
    public void reloadHosts() {
        if (getView() == null) {
            return;
        }
        List<ListItem> groups = new ArrayList<>();
        for (Object group : filterItems(groupDbAdapter.getItemsListByGroupId(groupId), null)) {
            groups.add(new GroupContainer((GroupDBModel) group));
        }
        List<ListItem> hosts = new ArrayList<>();
        List loaded = loadHosts();
        for (Object host : loaded) {
            hosts.add(new HostContainer((Host) host));
        }
        HostSorter.sortPrimary(groups);
        HostSorter.sortPrimary(hosts);

        allItems.clear();
        allItems.addAll(getExtraItems());
        if (!groups.isEmpty()) {
            allItems.add(new HeaderContainer(getString(R.string.groups_header)));
            allItems.addAll(groups);
        }
        if (!hosts.isEmpty()) {
            allItems.add(new HeaderContainer(getString(R.string.hosts_header)));
            allItems.addAll(hosts);
        }
        listItems.clear();
        filterItems("");
        hostsAdapter.notifyDataSetChanged();
        emptyView.setVisibility(getListCount() == 0 ? View.VISIBLE : View.GONE);
        groupPathView.setText(getGroupPath());
        onHostsLoaded(loaded);
    }

    /** The saved hosts directly in the open group. */
    protected List loadHosts() {
        List<Host> hosts = new ArrayList<>();
        for (Host host : hostsDbAdapter.getItemsForBaseAdapter()) {
            Long hostGroupId = host.getGroup() == null ? null : host.getGroup().getIdInDatabase();
            if (Objects.equals(hostGroupId, groupId)) {
                hosts.add(host);
            }
        }
        return hosts;
    }

    /** The groups of the open level to show; all of them here. */
    protected List filterItems(List items, Long sortType) {
        return new ArrayList(items);
    }

    /** Rows shown above the groups and hosts. */
    protected List getExtraItems() {
        return new ArrayList();
    }

    protected int getListCount() {
        return listItems.size();
    }

    protected void onHostsLoaded(List hosts) {
    }

    /** "Hosts / Parent / Child" for the open group. */
    protected String getGroupPath() {
        StringBuilder path = new StringBuilder();
        Long id = groupId;
        int depth = 0;
        while (id != null && depth++ < 64) {
            GroupDBModel group = groupDbAdapter.getItemByLocalId(id);
            if (group == null) {
                break;
            }
            path.insert(0, " / " + Objects.toString(group.getTitle(), ""));
            id = group.getParentGroupId();
        }
        return getString(R.string.hosts_header) + path;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        openGroup(groupId);
    }

    public void openGroup(Long groupId) {
        this.groupId = groupId;
        this.parentGroupId = groupId;
        reloadHosts();
    }

    /** Goes up one level; false when the top level is open already. */
    protected boolean handleBackPressed() {
        if (groupId == null) {
            return false;
        }
        GroupDBModel group = groupDbAdapter.getItemByLocalId(groupId);
        openGroup(group == null ? null : group.getParentGroupId());
        return true;
    }

    protected boolean isSearchEnabled() {
        return false;
    }

    protected boolean isFilterEnabled() {
        return false;
    }

    protected boolean canSelectHosts() {
        return false;
    }

    protected void createOptionsMenu(Menu menu, MenuInflater menuInflater) {
        if (getMenuResId() != 0) {
            menuInflater.inflate(getMenuResId(), menu);
        }
    }

    protected boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        createOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return onMenuItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /** A click on a host row. */
    protected void onHostClicked(Host host) {
    }

    @Override
    public void onItemClick(int position, HostItemListener item) {
        ListItem listItem = listItems.get(position);
        if (listItem instanceof GroupContainer) {
            openGroup(((GroupContainer) listItem).getGroup().getIdInDatabase());
        } else if (listItem instanceof HostContainer) {
            onHostClicked(((HostContainer) listItem).getHost());
        }
    }

    @Override
    public boolean onItemDrag(int position, Point point, HostItemListener item) {
        return onItemLongClick(position, item);
    }

    @Override
    public boolean onItemLongClick(int position, HostItemListener item) {
        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        actionModeHelper.actionMode = null;
        hostsAdapter.clearSelection();
    }

    /** Holds the contextual action bar shown while rows are being selected. */
    protected static class ActionModeHelper {
        private ActionMode actionMode;

        public boolean isActive() {
            return actionMode != null;
        }

        public void start(AppCompatActivity activity, ActionMode.Callback callback) {
            actionMode = activity.startSupportActionMode(callback);
        }

        public ActionMode getActionMode() {
            return actionMode;
        }

        /** Closes the action bar if it is open. */
        public void reset() {
            if (actionMode != null) {
                actionMode.finish();
            }
        }
    }

    /** The host's address, then its tags. */
    private String hostSubtitle(Host host) {
        List<String> labels = new ArrayList<>();
        TagHostDBAdapter links = new TagHostDBAdapter(requireContext().getContentResolver());
        TagDBAdapter tags = new TagDBAdapter(requireContext().getContentResolver());
        for (TagHostDBModel link : links.getItemListByHostId(host.getId())) {
            TagDBModel tag = tags.getItemByLocalId(link.getTagId());
            if (tag != null) {
                labels.add(tag.getLabel());
            }
        }
        return labels.isEmpty() ? host.getHost() : host.getHost() + " \u00b7 " + TextUtils.join(", ", labels);
    }

    /** Lets a screen open row selection: the provider's answer, passed through the mapper. */
    protected static class HostListOptions {
        private java.util.function.BooleanSupplier selectionEnabledProvider = () -> false;
        private java.util.function.Function<Boolean, Boolean> selectionEnabledMapper = enabled -> enabled;

        public void setSelectionEnabledProvider(java.util.function.BooleanSupplier selectionEnabledProvider) {
            this.selectionEnabledProvider = selectionEnabledProvider;
        }

        public void setSelectionEnabledMapper(java.util.function.Function<Boolean, Boolean> selectionEnabledMapper) {
            this.selectionEnabledMapper = selectionEnabledMapper;
        }

        boolean isSelectionEnabled() {
            return selectionEnabledMapper.apply(selectionEnabledProvider.getAsBoolean());
        }
    }

    protected class RowsAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        private final TreeSet<Integer> selectedPositions = new TreeSet<>();
        private boolean selectable;

        public void setSelectable(boolean selectable) {
            this.selectable = selectable;
        }

        /** Checks or unchecks the row; false when rows cannot be selected. */
        public boolean toggleSelection(int position) {
            if (!selectable && !hostListOptions.isSelectionEnabled()) {
                return false;
            }
            if (!selectedPositions.remove(position)) {
                selectedPositions.add(position);
            }
            notifyItemChanged(position);
            return true;
        }

        public boolean isSelected(int position) {
            return selectedPositions.contains(position);
        }

        public boolean isSelectionMode() {
            return !selectedPositions.isEmpty();
        }

        public int getSelectedCount() {
            return selectedPositions.size();
        }

        public List<Integer> getSelectedPositions() {
            return new ArrayList<>(selectedPositions);
        }

        void clearSelection() {
            selectedPositions.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            return listItems.get(position).getViewType();
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new HostItemHolder(HostItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false),
                        BaseHostsFragment.this);
            }
            int layout = viewType == -1 ? R.layout.host_list_header : R.layout.host_list_row;
            return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            ListItem item = listItems.get(position);
            boolean selected = isSelected(position) || item instanceof HostContainer
                    && Objects.equals(selectedHostId, ((HostContainer) item).getHost().getId());
            holder.bindItem(item, selected);
            holder.itemView.setActivated(selected);
        }

        @Override
        public int getItemCount() {
            return listItems.size();
        }
    }

    private class RowHolder extends BaseViewHolder implements HostItemListener {
        private final TextView title;
        private final TextView subtitle;

        RowHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.row_title);
            subtitle = itemView.findViewById(R.id.row_subtitle);
        }

        @Override
        public void bindItem(Object item, boolean selected) {
            itemView.setActivated(selected);
            if (item instanceof HeaderContainer) {
                title.setText(((HeaderContainer) item).getHeader());
                return;
            }
            itemView.setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onItemClick(position, this);
                }
            });
            itemView.setOnLongClickListener(v -> {
                int position = getBindingAdapterPosition();
                return position != RecyclerView.NO_POSITION && onItemLongClick(position, this);
            });
            if (item instanceof GroupContainer) {
                GroupDBModel group = ((GroupContainer) item).getGroup();
                title.setText(group.getTitle());
                int count = hostsDbAdapter.getItemsListByGroupId(group.getIdInDatabase()).size();
                subtitle.setText(getResources().getQuantityString(R.plurals.hosts_count, count, count));
            } else if (item instanceof HostContainer) {
                Host host = ((HostContainer) item).getHost();
                title.setText(host.getHeaderText());
                subtitle.setText(hostSubtitle(host));
            }
        }

        @Override
        public void animateSelection(boolean checked, long delay) {
            itemView.postDelayed(() -> itemView.setActivated(checked), delay);
        }
    }

    /** getItemsFor's filter: every row of the open level. */
    protected static final int FILTER_ALL = 0;

    /** Every row of the open level, before filterItems picks the shown ones. */
    private final List<ListItem> allItems = new ArrayList<>();

    protected DisplayMode displayMode = DisplayMode.Common;

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
    }

    /** The menu the options menu is inflated from; 0 for none. */
    public int getMenuResId() {
        return 0;
    }

    /** The rows of the open level the filter names (FILTER_ALL: all of them). */
    protected List getItemsFor(int filter) {
        return new ArrayList<>(allItems);
    }

    /** Puts the rows to show into listItems, which reloadHosts has emptied; all of them here. */
    protected void filterItems(String query) {
        listItems.addAll(getItemsFor(FILTER_ALL));
    }

    /** Shows the empty notice when no row is left after filtering. */
    protected void refreshItems() {
        if (emptyView != null) {
            emptyView.setVisibility(getListCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
