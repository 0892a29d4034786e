/*
 * Hosts the chain hosts navigation graph for editing an entity, handing the launching intent's
 * extras to the graph as its start arguments and taking the status bar colour from the extraTheme
 * extra when present.
 */
package com.server.auditor.ssh.client.navigation;

import android.content.Intent;
import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.server.auditor.ssh.client.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class EntityEditor extends TransparentStatusBarActivity {

    public static final Companion Companion = new Companion(null);

    public static final int DEFAULT_THEME_ID = 8;

    private NavController navController;

    @Override
    protected int getStatusBarColor() {
        int baseColor = super.getStatusBarColor();
        Intent intent = getIntent();
        // Falls back to the superclass colour when there is no intent or no extraTheme extra.
        return intent != null ? intent.getIntExtra("extraTheme", baseColor) : baseColor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle intentExtras = getIntent().getExtras();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entity_editor);

        // Must follow setContentView, since the controller is looked up from the
        // entity_edit_content view.
        NavController navHostFragment = Navigation.findNavController(this, R.id.entity_edit_content);
        navController = navHostFragment;
        navHostFragment.setGraph(R.xml.chain_hosts_flow, intentExtras);
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
