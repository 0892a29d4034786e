/*
 * Moxy view contract a presenter calls to refresh lists or report errors.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

public interface ItemListView extends MvpView {

    void showNetworkError();

    void refreshList();

    void showDataChanged();

}
