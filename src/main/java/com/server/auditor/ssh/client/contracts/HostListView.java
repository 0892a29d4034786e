/*
 * Declares what a presenter can ask of a host list screen: show a list for a path or an empty
 * screen, open various screens, connect to a host, or navigate up.
 */
package com.server.auditor.ssh.client.contracts;

import app.evletec.ListItem;

import com.server.auditor.ssh.client.models.Host;

import java.util.List;

import moxy.MvpView;

public interface HostListView extends MvpView {

    void updateList(List<? extends ListItem> hostsList, Long currentPath);

    void openLocalDirectorySelectorScreen();

    void connectToSelectedHost(Host host);

    void showRecyclerViewScreen();

    void initView();

    void openCloudScreen();

    void openNewHostScreen();

    void navigateUp();

    void showEmptyScreen();

    void openEditHostScreen(Host host);
}
