/*
 * Contract for the host picker. Through it the presenter sets up the list and path views, shows
 * one level of groups and hosts, tracks the current group, reports load errors, returns the chosen
 * host and closes.
 */
package com.server.auditor.ssh.client.contracts.portforwardingwizard;

import java.util.List;

import app.evletec.ListItem;
import moxy.MvpView;

/**
 * The wizard's host step: groups and hosts of one level of the rule's vault, a group path to go
 * back up, and the chosen host handed back to the step that opened it.
 */
public interface PortForwardingHostSelectorView extends MvpView {

    void initViews();

    void initPathViewManager();

    void showContainers(List<ListItem> containersList);

    void setCurrentGroup(long groupId);

    void onHostSelected(long hostId);

    void showGetDataError();

    void closeScreen();
}
