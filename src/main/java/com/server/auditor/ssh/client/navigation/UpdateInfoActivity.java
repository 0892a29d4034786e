/*
 * A full-screen update notice. It fixes the orientation on non-tablets, applies the stored theme,
 * starts its navigation graph at the update fragment, and overrides onBackPressed with an empty
 * body, so a back press reaching it does nothing.
 */
package com.server.auditor.ssh.client.navigation;

import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusStorage;

import app.sharing.util.ResourceColors;

public final class UpdateInfoActivity extends TransparentStatusBarActivity {

    private final void setPortraitIfPhone() {
        // Tablets keep the default orientation, and other devices get a fixed requested
        // orientation before the theme and layout are applied.
        if (getResources().getBoolean(R.bool.isTablet)) {
            return;
        }
        setRequestedOrientation(1);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        setPortraitIfPhone();
        ResourceColors.applyTheme(this, TermiusStorage.getInstance().getThemeId());
        super.onCreate(bundle);
        setContentView(R.layout.activity_update_info);
        NavController findNavController = Navigation.findNavController(this, R.id.main_content);
        // Changes the graph's start destination at runtime before navigating to it.
        findNavController.getGraph().setStartDestination(R.id.updateTheAppFragment);
        findNavController.navigate(R.id.updateTheAppFragment);
    }

    @Override
    public void onBackPressed() {
    }
}
