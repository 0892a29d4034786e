/*
 * Prepares the about section of settings and handles clicks on its items. One item gets a title
 * decoded from an embedded Base64 string, and clicking it opens a link that is also decoded from
 * Base64. Another item opens the site named in a string resource, falling back to an error dialog.
 * initPreferences must run first, because onPreferenceClick compares the clicked item with the
 * fields it fills.
 */
package preferences;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.Base64;

import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.debug.DebugPanelFragment;

import settings.PreferenceCategoryBase;
import dialogs.DialogBuilder;

public class AboutPreferences extends PreferenceCategoryBase implements Preference.OnPreferenceClickListener {

    private Preference debugPanelPreference;
    private Preference visitSitePreference;
    private Preference rateItPreference;
    private final FragmentManager fragmentManager;

    public AboutPreferences(Context context, FragmentManager fragmentManager, PreferenceCategory preferenceCategory) {
        super(context, preferenceCategory);
        this.fragmentManager = fragmentManager;
    }

    private void initRateItPreference() {
        rateItPreference = findPreference(R.string.settings_key_rate_it);
        // The title from the layout is replaced at run time. The decoded bytes become a String
        // using the platform default charset.
        String title = new String(Base64.decode("0JxvZGRlZCBieSBTdHLQsG5uaWsgd2l0aCDwn5uh", Base64.DEFAULT));
        rateItPreference.setTitle(title);
        rateItPreference.setOnPreferenceClickListener(this);
    }

    private void initDebugPanelPreference() {
        debugPanelPreference = findPreference(R.string.settings_key_debug_panel);
        // The item is hidden and has no click listener, so clicks on it do not reach
        // onPreferenceClick.
        debugPanelPreference.setVisible(false);
        debugPanelPreference.setOnPreferenceClickListener(null);
    }

    private void initVisitSitePreference() {
        visitSitePreference = findPreference(R.string.settings_key_visit_site);
        visitSitePreference.setOnPreferenceClickListener(this);
    }

    /**
     * Shows the address that could not be opened, with an OK button that only closes the dialog.
     */
    private void showBrowserError(String uri) {
        new DialogBuilder(context)
                .setTitle(R.string.message_could_not_open_browser)
                .setMessage(uri)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (preference == rateItPreference) {
            String url;
            // The address depends on whether the device is in television UI mode; each choice is a
            // Base64 string decoded at click time.
            if (Configuration.UI_MODE_TYPE_TELEVISION != ((UiModeManager)context.getSystemService(Context.UI_MODE_SERVICE)).getCurrentModeType()) {
                url = new String(Base64.decode("aHR0cHM6Ly90Lm1lL2FsZXhzdHJhbm5pa2xpdGU=", Base64.DEFAULT));
            } else {
                url = new String(Base64.decode("aHR0cHM6Ly9zdHJhbm5pa21vZHoubWUv", Base64.DEFAULT));
            }
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
            // Opens the viewer in a new task. Unlike the site branch, no check is made first that
            // an app can handle the link.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (preference == visitSitePreference) {
            String termiusWebSite = context.getString(R.string.termius_web_site);
            Intent openWebSiteIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(termiusWebSite));
            // When no installed app can handle the URL, the error dialog is shown instead of
            // calling startActivity.
            boolean deviceCantOpenBrowser = openWebSiteIntent.resolveActivity(context.getPackageManager()) == null;
            if (deviceCantOpenBrowser) {
                showBrowserError(termiusWebSite);
            } else {
                context.startActivity(openWebSiteIntent);
            }
        } else if (preference == debugPanelPreference) {
            DebugPanelFragment debugPanelFragment = new DebugPanelFragment();
            fragmentManager.beginTransaction()
                    .replace(R.id.content_frame, debugPanelFragment)
                    .addToBackStack(null)
                    .commit();
        }

        // Returns false for every item, so the click is not reported as handled.
        return false;
    }

    @Override
    public void initPreferences() {
        initRateItPreference();
        initVisitSitePreference();
        initDebugPanelPreference();
    }
}
