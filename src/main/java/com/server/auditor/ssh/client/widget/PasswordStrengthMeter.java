package com.server.auditor.ssh.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A bar that fills with a password's strength, from 0 (very weak) to 4 (very strong). */
public class PasswordStrengthMeter extends ProgressBar {

    private static final int MAX_STRENGTH = 4;

    public PasswordStrengthMeter(Context context, AttributeSet attrs) {
        super(context, attrs, 0, android.R.style.Widget_ProgressBar_Horizontal);
        setMax(MAX_STRENGTH);
    }

    public void setStrength(int strength) {
        setProgress(strength);
    }
}
