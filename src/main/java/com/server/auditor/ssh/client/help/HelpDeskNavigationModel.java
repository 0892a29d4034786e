/*
 * Holds the router registered through createMainView and forwards help requests to it; requests
 * made before any registration are dropped.
 */
package com.server.auditor.ssh.client.help;

import androidx.lifecycle.ViewModel;

/** Keeps the main screen's help-desk router across configuration changes. */
public class HelpDeskNavigationModel extends ViewModel implements HelpDeskNavigation {

    private Router router;

    @Override
    public void createMainView(Router router) {
        // Each call replaces the previous router.
        this.router = router;
    }

    /** Opens the help center through the main screen's router, when one is set. */
    public void openHelpCenter() {
        if (router != null) {
            router.openHelpCenter();
        }
    }

    /** Opens one help center article through the main screen's router, when one is set. */
    public void openArticle(String articleId) {
        if (router != null) {
            router.openArticle(articleId);
        }
    }
}
