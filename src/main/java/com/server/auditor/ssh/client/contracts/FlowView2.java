/*
 * View contract for a flow screen: set up, close, or retry the last request.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

public interface FlowView2 extends MvpView {

    void initView();

    void closeFlow();

    void retryLastRequest();
}
