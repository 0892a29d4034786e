package com.server.auditor.ssh.client.help;

import androidx.lifecycle.ViewModel;

/** Keeps the main screen's help-desk router across configuration changes. */
public class HelpDeskNavigationModel extends ViewModel implements HelpDeskNavigation {

    private Router router;

    @Override
    public void createMainView(Router router) {
        this.router = router;
    }
}
