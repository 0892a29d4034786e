package com.server.auditor.ssh.client.navigation;

import androidx.appcompat.app.AppCompatActivity;

/** The common base of the app's own activities outside the main drawer. */
public abstract class TermiusBasicActivity extends AppCompatActivity {
}
