/*
 * Sets the action bar title from a title provider, showing the signed-in user's name in place of
 * the user-info title.
 */
package toolbar;

import androidx.appcompat.app.ActionBar;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusStorage;

import titles.TitleProvider;

public class ActionBarTitleUpdater {

    private ActionBar actionBar;

    public ActionBarTitleUpdater(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void updateTitle(TitleProvider titleProvider) {
        if (titleProvider == null) {
            return;
        }
        int newTitleResId = titleProvider.getTitleResId();
        // A null action bar or a resource id of 0 leaves the current title unchanged.
        if (actionBar == null || newTitleResId == 0) {
            return;
        }
        // Example: if the provider returns user_info_title while logged in, the title is the
        // username; when logged out, it is that string resource.
        if (newTitleResId == R.string.user_info_title && TermiusStorage.getInstance().isLoggedIn()) {
            actionBar.setTitle(TermiusStorage.getInstance().getApiKey().getUsername());
        } else {
            actionBar.setTitle(newTitleResId);
        }
    }

}
