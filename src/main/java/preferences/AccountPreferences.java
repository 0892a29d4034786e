/*
 * Builds the account entry in settings. When an API key and a user id are both stored, it shows a
 * signed-in look with an avatar; otherwise it shows a sign-in title. A click opens the account
 * flow if storage reports a login, or else launches the login activity through the hosting
 * activity's result launcher.
 */
package preferences;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.fragments.loginregistration.LoginActivity;
import com.server.auditor.ssh.client.navigation.FragmentNavigationContainerActivity;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;
import com.server.auditor.ssh.client.widget.AccountButtonPreference;
import com.server.auditor.ssh.client.widget.TeamOnlineWidget;

import app.di.ServiceLocator;
import loginargs.LoginFlowArgs;
import settings.PreferenceCategoryBase;

public class AccountPreferences extends PreferenceCategoryBase implements Preference.OnPreferenceClickListener {

    private AccountButtonPreference accountPreference;

    public AccountPreferences(Context context, FragmentManager fragmentManager, PreferenceCategory preferenceCategory) {
        super(context, preferenceCategory);
    }

    private void initAccountPreference() {
        accountPreference = (AccountButtonPreference) findPreference(R.string.settings_key_login);

        // The signed-in look needs both values to be non-null. The click handler makes its own,
        // separate check through isLoggedIn.
        if (TermiusStorage.getInstance().getApiKey() != null && TermiusStorage.getInstance().getUserId() != null) {
            // The user id picks the avatar colour by modulo over the palette size. For example,
            // user id 23 with 8 colours gives index 7.
            int avatarIndex = TermiusStorage.getInstance().getUserId();
            // The initial is the first character of the upper-cased username, so an empty username
            // would throw here.
            String initials = String.valueOf(TermiusStorage.getInstance().getApiKey().getUsername().toUpperCase().charAt(0));
            int colorIndex = avatarIndex % TeamOnlineWidget.Companion.getAvatarColors().size();

            accountPreference.setTitle(R.string.account_security_item_title);
            accountPreference.setAvatarData(colorIndex, initials);
            // A stored custom image for the same user id is shown over the initials avatar; with
            // none stored, the coloured initials stay.
            Uri customAvatarUri = ServiceLocator.INSTANCE.getSurveyStore().getImageUri(avatarIndex);
            if (customAvatarUri != null) {
                accountPreference.setImageUri(customAvatarUri);
            }
            accountPreference.setSignedIn();
        } else {
            accountPreference.setTitle(context.getString(R.string.settings_login_title));
            accountPreference.setSignedOut();
        }

        accountPreference.setOnPreferenceClickListener(this);

    }

    private void openLoginScreen() {
        // The settings context is expected to be an SshNavigationDrawerActivity; with a null
        // context the method returns without launching.
        SshNavigationDrawerActivity netActivity = ((SshNavigationDrawerActivity) context);
        if (netActivity == null) return;
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setAction("loginFlowAction");
        intent.putExtras(new LoginFlowArgs.Builder(122, true, true).build().toBundle());
        // Launching through the activity's result launcher means the login result is delivered
        // back to that activity.
        netActivity.loginFlowLauncher.launch(intent);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (preference == accountPreference) {
            if (TermiusStorage.getInstance().isLoggedIn()) {
                Intent intent = new Intent(preference.getContext(), FragmentNavigationContainerActivity.class);
                intent.setAction("accountFlow");
                preference.getContext().startActivity(intent);
            } else {
                openLoginScreen();
            }
        }
        // The click is reported as not handled for every preference.
        return false;
    }

    @Override
    protected void initPreferences() {
        initAccountPreference();
    }
}
