/*
 * Lists hosts through BaseHostsFragment and acts as a picker: tapping a group row opens that
 * group, while tapping a host row clears the group, reports the pick through HostPickReporter and
 * passes the host to the HostSelectListener. The listener comes from newInstance or setListener
 * and must be set before a host is tapped, since onItemClick calls it without a null check.
 * loadHosts takes the list given to setHostList, or the inherited loading when that is null, and
 * drops local hosts either way. Drag, long-click and action-mode callbacks return false, and
 * onHostsLoaded does nothing.
 */
package app.dalvorio;

import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.ActionMode;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.models.HostBucketWrapper;

import app.evletec.BaseHostsFragment;
import app.evletec.GroupContainer;
import app.evletec.HostContainer;
import app.evletec.HostItemListener;
import app.evletec.ListItem;
import app.hosttype.HostType;
import reporting.HostPickReporter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DalvoRioFragment extends BaseHostsFragment {
    private HostSelectListener listener;
    private List hostList;

    public static DalvoRioFragment newInstance(HostSelectListener listener) {
        DalvoRioFragment picker = new DalvoRioFragment();
        picker.listener = listener;
        return picker;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedBundle) {
        return super.onCreateView(inflater, container, savedBundle);
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        return false;
    }

    @Override
    public void onItemClick(int position, HostItemListener listener) {
        // position indexes the inherited listItems; rows whose view type is neither 0 nor 1 fall
        // through both branches and do nothing.
        ListItem item = (ListItem) listItems.get(position);
        // item type 1 is a group, 0 is a host
        if (item.getViewType() == 1) {
            // Only the group id changes for a group row; the listener is not called.
            setGroupId(((GroupContainer)item).getGroup().getIdInDatabase());
        } else if (item.getViewType() == 0) {
            groupId = null;
            HostContainer hostContainer = (HostContainer)item;
            HostPickReporter.report(hostContainer.getHost());
            // With no listener set this throws NullPointerException, after the pick has already
            // been reported.
            this.listener.onHostSelected(hostContainer.getHost());
        }
    }

    @Override
    public boolean onItemDrag(int position, Point touchPoint, HostItemListener listener) {
        return false;
    }

    @Override
    public boolean onItemLongClick(int position, HostItemListener listener) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        return false;
    }

    @Override
    public int getTitleResId() {
        return R.string.choose_host;
    }

    @Override
    public void onHostsLoaded(List hosts) {

    }

    @Override
    protected boolean canSelectHosts() {
        return true;
    }

    @Override
    public void reloadHosts() {
        super.reloadHosts();
    }

    /** The hosts the picker offers instead of every saved host; null offers them all. */
    public void setHostList(List hosts) {
        this.hostList = hosts;
    }

    @Override
    protected List loadHosts() {
        // The given list is copied so that removing local hosts never alters the caller's list:
        // three hosts with one local host leave two here, while the caller keeps all three.
        List hosts = hostList != null ? new ArrayList(hostList) : super.loadHosts();
        Iterator iterator = hosts.iterator();
        while (iterator.hasNext()) {
            Host h = (Host) iterator.next();
            // equals is called on getType(), so a host whose type is null would throw here.
            if (h.getType().equals(HostType.local)) {
                iterator.remove();
            }
        }
        return hosts;
    }

    @Override
    protected void createOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.key_host_selection_menu, menu);
    }

    public void setListener(HostSelectListener listener) {
        this.listener = listener;
    }

    public interface HostSelectListener {
        void onHostSelected(Host host);
    }

    public interface HostChoiceListener {
        void onHostChosen(Host host);
    }

    public interface BucketSelectListener {
        void onBucketSelected(HostBucketWrapper wrapper);
    }
}
