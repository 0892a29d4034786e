package com.server.auditor.ssh.client.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.server.auditor.ssh.client.R;

/** The drawer header of a signed-in personal account: avatar, username and the plan's label. */
public class PremiumMenuHeader extends MenuHeaderView {

    private final TextView username;
    private final View proLabel;
    private final View starterLabel;
    private final View trialLabel;
    private final View upgradeLabel;
    private final View undefinedLabel;

    public PremiumMenuHeader(Context context) {
        super(context, R.layout.menu_header_premium);
        username = findViewById(R.id.header_username);
        proLabel = findViewById(R.id.header_plan_pro);
        starterLabel = findViewById(R.id.header_plan_starter);
        trialLabel = findViewById(R.id.header_plan_trial);
        upgradeLabel = findViewById(R.id.header_upgrade);
        undefinedLabel = findViewById(R.id.header_plan_undefined);
    }

    public void setUsername(String name) {
        username.setText(name);
    }

    public void setProVisible(boolean visible) {
        show(proLabel, visible);
    }

    public void setStarterVisible(boolean visible) {
        show(starterLabel, visible);
    }

    public void setTrialVisible(boolean visible) {
        show(trialLabel, visible);
    }

    public void setUpgradeVisible(boolean visible) {
        show(upgradeLabel, visible);
    }

    public void setUndefinedVisible(boolean visible) {
        show(undefinedLabel, visible);
    }

    private static void show(View view, boolean visible) {
        view.setVisibility(visible ? VISIBLE : GONE);
    }
}
