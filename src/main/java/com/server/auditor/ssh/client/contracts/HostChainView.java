/*
 * The presenter switches the action bar between search and usual modes and pushes each new host
 * list; the chosen host comes back as an id through addHostToChain.
 */
package com.server.auditor.ssh.client.contracts;

import java.util.List;

import app.evletec.ListItem;
import moxy.MvpView;

/**
 * The host picker that builds a jump-host chain: a host list opened at a group path, with search
 * and sort in the action bar.
 */
public interface HostChainView extends MvpView {

    void initView();

    void updatePathView(Long pathId);

    void showSearchUiForActionBar();

    void showUsualUiForActionBar();

    void showSortMenu();

    void updateHostList(List<? extends ListItem> hostsList);

    void finishFlow();

    void addHostToChain(long hostId);
}
