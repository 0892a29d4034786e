/*
 * Moxy view contract a presenter calls to enter or leave selection mode.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

public interface SelectionView extends MvpView {

    void showSelectionMode();
    void hideSelectionMode();

}
