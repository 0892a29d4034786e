/*
 * Shows a fixed message and one button. The button opens the store listing for this app's package,
 * first through the market scheme and, if that cannot be opened, through the web address.
 */
package com.server.auditor.ssh.client.navigation;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.server.auditor.ssh.client.R;

/**
 * The one screen of UpdateInfoActivity: this version of the app is no longer supported, and the
 * button opens its store page. There is no way back to the app from here.
 */
public final class UpdateTheAppFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.update_the_app_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.update_button).setOnClickListener(v -> openStorePage());
    }

    /** The store app when there is one, else the store's web page. */
    private void openStorePage() {
        String packageName = requireContext().getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
