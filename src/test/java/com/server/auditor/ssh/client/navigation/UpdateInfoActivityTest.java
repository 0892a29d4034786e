package com.server.auditor.ssh.client.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import com.server.auditor.ssh.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class UpdateInfoActivityTest {

    @Test
    public void outdatedAppScreenStaysOnBackAndOpensTheStorePage() {
        UpdateInfoActivity activity = Robolectric.buildActivity(UpdateInfoActivity.class).setup().get();

        TextView title = activity.findViewById(R.id.update_title);
        assertNotNull(title);
        assertEquals(activity.getString(R.string.outdated_app_title), title.getText().toString());

        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.update_button).performClick();
        Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), opened.getDataString());
    }
}
