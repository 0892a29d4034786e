/*
 * Shows one known-host entry, with its host string and key, and lists the saved hosts whose
 * address matches it so the user can connect to one of them. newInstance stores the KnownHost in
 * the fragment's arguments. onCreateView reads it back, filters the hosts database into the hosts
 * field, and hands the matching hosts to a HostContainerAdapter whose clicks come back to
 * onItemClick. While the view exists, long clicks are turned off by an EventBus event posted in
 * onCreateView and turned back on by one posted in onDestroyView.
 */
package app.knownhosts;

import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.talmelio.ui.AdaptiveGridHelper;
import app.talmelio.ui.LongClickEnabledEvent;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.models.KnownHost;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;

import app.base.BaseFragment;

import titles.TitleProvider;

import app.di.AdapterLocator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.evletec.HostContainer;
import app.keychain.HostContainerAdapter;
import app.evletec.HostItemListener;
import app.evletec.OnItemInteractListener;

public class KnownHostInfoFragment extends BaseFragment implements TitleProvider, OnItemInteractListener {
    /**
     * Holds the matched hosts in the same order as the adapter's containers, so an adapter
     * position indexes straight into this list.
     */
    private List hosts = new ArrayList();
    protected AdaptiveGridHelper recyclerHelper = new AdaptiveGridHelper();

    @Override
    public boolean onItemDrag(int i, Point point, HostItemListener hostItemListener) {
        return false;
    }

    @Override
    public int getTitleResId() {
        return R.string.known_hosts_title;
    }

    @Override
    public boolean onItemLongClick(int i, HostItemListener hostItemListener) {
        return false;
    }

    public static KnownHostInfoFragment newInstance(KnownHost knownHost) {
        Bundle bundle = new Bundle();
        // This key must match the one read in onCreateView; a fragment built without newInstance
        // has no arguments and fails there.
        bundle.putParcelable("known_host_key", knownHost);

        KnownHostInfoFragment fragment = new KnownHostInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onItemClick(int i, HostItemListener hostItemListener) {
        // getActivity is null once the fragment is detached, and then the click is ignored; a host
        // activity of any other type fails the cast.
        SshNavigationDrawerActivity baseActivity = (SshNavigationDrawerActivity) getActivity();
        if (baseActivity == null) {
            return;
        }

        baseActivity.connectToHost((Host)this.hosts.get(i), false);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        View view = layoutInflater.inflate(R.layout.known_host_info_fragment, viewGroup, false);

        Bundle args = getArguments();
        KnownHost knownHost = args.getParcelable("known_host_key");
        if (knownHost == null) throw new IllegalArgumentException("KnownHost may not be null");

        TextView deviceHeader = view.findViewById(R.id.editForTitleOfKnownHost);
        TextView deviceKey = view.findViewById(R.id.editForKnownHostKey);
        // Square brackets are stripped for display, so "[example.com]:2222" is shown as
        // "example.com:2222".
        deviceHeader.setText(knownHost.getHost().replace("[", "").replace("]", ""));
        deviceKey.setText(knownHost.getKey());

        // The part before the first colon is the address used for matching: "[example.com]:2222"
        // splits to "[example.com]", which then becomes "example.com".
        String s = knownHost.getHost().split(":")[0].replace("[", "").replace("]", "");

        List<Host> hosts = AdapterLocator.getInstance().getHostsDb().getItemsForBaseAdapter();

        // onCreateView can run again on the same fragment when its view is recreated, so earlier
        // matches are dropped here to avoid duplicates.
        this.hosts.clear();

        Iterator<Host> iterator = hosts.iterator();
        while (iterator.hasNext()) {
            Host host = (Host) iterator.next();

            // The comparison with each saved host's address is exact and case-sensitive. The hosts
            // section is made visible only when at least one host matches; otherwise it stays as
            // inflated.
            if (s.equals(host.getHost())) {
                this.hosts.add(host);
                view.findViewById(R.id.hostsLayout).setVisibility(View.VISIBLE);
            }
        }

        List containerList = new ArrayList();

        Iterator<Host> acc = this.hosts.iterator();
        while (true) {
            if (!acc.hasNext()) break;
            Host currentHost = (Host) acc.next();
            containerList.add(new HostContainer(currentHost));
        }

        RecyclerView mainRecyclerView = view.findViewById(R.id.known_hosts_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mainRecyclerView.setLayoutManager(layoutManager);
        // The third argument is a Kotlin function that does nothing and returns Unit.
        mainRecyclerView.setAdapter(new HostContainerAdapter((ArrayList) containerList, this, () -> kotlin.Unit.INSTANCE));
        recyclerHelper.attachWithDefaultWidth(getActivity(), mainRecyclerView);

        LongClickEnabledEvent setLongClickEnabledEvent = new LongClickEnabledEvent(false);
        org.greenrobot.eventbus.EventBus.getDefault().post(setLongClickEnabledEvent);

        return this.wrapContentView(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        recyclerHelper.detach();
        org.greenrobot.eventbus.EventBus.getDefault().post(new LongClickEnabledEvent(true));
    }
}
