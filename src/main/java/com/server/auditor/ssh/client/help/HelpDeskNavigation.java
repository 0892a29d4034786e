/*
 * Lets the main screen register a Router, through which help screens are opened.
 */
package com.server.auditor.ssh.client.help;

/** The help desk's navigation: the main screen hands it the router that opens help screens. */
public interface HelpDeskNavigation {

    void createMainView(Router router);

    /** Opens the help screens in the host activity. */
    interface Router {

        void openHelpCenter();

        void openArticle(String articleId);
    }
}
