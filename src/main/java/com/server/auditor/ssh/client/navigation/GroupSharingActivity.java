/*
 * Runs the group sharing flow in one activity. onCreate picks a view model setup from the intent
 * action and extras and passes the activity to it; the navigator methods then either replace the
 * fragment in sharing_fragment_container or finish the activity. The result starts as canceled,
 * finishFlow reports RESULT_OK, and closeFlow, also reached from the error dialog's OK button,
 * reports 0, which equals RESULT_CANCELED.
 */
package com.server.auditor.ssh.client.navigation;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.Host;

import kotlin.collections.ArraysKt;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class GroupSharingActivity extends TransparentStatusBarActivity implements GroupSharingNavigator {

    public static final Companion Companion = new Companion(null);

    public static final int DEFAULT_FLAGS = 8;

    private GroupSharingViewModel viewModel;

    /**
     * Target of the error dialog's OK button; ends the flow as canceled.
     */
    private static final void onFailureDialogOk(GroupSharingActivity this$0, DialogInterface dialogInterface, int i) {
        this$0.closeFlow();
    }

    @Override
    public void closeFlow() {
        setResult(0);
        finish();
    }

    @Override
    public void navigateToChainSharing() {
        // Each navigation method replaces the container's current fragment, so only one step of
        // the flow is shown at a time.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.sharing_fragment_container, new GroupSharingOptionsFragment())
                .setCustomAnimations(R.anim.fragment_fade_enter, R.anim.fragment_fade_exit)
                .commit();
    }

    @Override
    public void navigateToSharingConfirmation() {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.sharing_fragment_container, new GroupSharingConfirmFragment())
                .setCustomAnimations(R.anim.fragment_fade_enter, R.anim.fragment_fade_exit)
                .commit();
    }

    @Override
    public void navigateToHostMoving() {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.sharing_fragment_container, new GroupHostMovingFragment())
                .setCustomAnimations(R.anim.fragment_fade_enter, R.anim.fragment_fade_exit)
                .commit();
    }

    @Override
    public void openLink(String linkPath) {
        Uri url = Uri.parse(getResources().getString(R.string.chain_sharing_learn_more_link));
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, url);
        PackageManager packageManager = getPackageManager();
        // resolveActivity returns null when no installed app handles the view intent; calling
        // startActivity then would throw ActivityNotFoundException, so a dialog shows the address
        // instead.
        if (browserIntent.resolveActivity(packageManager) != null)
            startActivity(browserIntent);
        else {
            // The OK button has no listener, so it only dismisses the dialog and the flow
            // continues.
            new MaterialAlertDialogBuilder(this).
                    setTitle(R.string.message_could_not_open_browser)
                    .setMessage(url.toString())
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    @Override
    public void showSharingDone() {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.sharing_fragment_container, new GroupSharingDoneFragment())
                .setCustomAnimations(R.anim.fragment_fade_enter, R.anim.fragment_fade_exit)
                .commit();
    }

    @Override
    public void navigateToSharingSuccess() {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.sharing_fragment_container, new GroupSharingFragment())
                .setCustomAnimations(R.anim.fragment_fade_enter, R.anim.fragment_fade_exit)
                .commit();

    }

    @Override
    public void finishFlow() {
        // Tells the caller the flow completed, unlike the canceled result set in onCreate.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showError(String message) {
        GroupSharingActivity activity = this;
        // Tapping OK ends the activity through closeFlow with a canceled result.
        new MaterialAlertDialogBuilder(this)
                .setMessage(message)
                .setTitle(R.string.sharing_failed_dialog_message)
                .setPositiveButton(
                        android.R.string.ok,
                        (dialog, which) -> {
                            onFailureDialogOk(activity, dialog, which);
                        }
                ).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else so leaving by back or by any path without an explicit result
        // reports a cancel.
        setResult(RESULT_CANCELED);
        viewModel = new ViewModelProvider(this).get(GroupSharingViewModel.class);
        setContentView(R.layout.group_sharing_activity_layout);

        // Missing extras arrive as -1 for the group id and null for the arrays and host model; the
        // id is passed on unchecked.
        long groupId = getIntent().getLongExtra("group_id", -1L);
        long[] movingHostsIdArray = getIntent().getLongArrayExtra("hosts_to_move_id_array");
        long[] hostsWithChainsId = getIntent().getLongArrayExtra("host_with_chain_id_array");
        Host creatingHostModel = getIntent().getParcelableExtra("creating_host_model");
        // The action picks the flow; with no action or an unknown one no view model setup runs and
        // only the layout is shown.
        String creationParameter = getIntent().getAction();
        if (creationParameter != null) {
            switch (creationParameter) {
                case "move_group_and_share":
                    viewModel.create(this, groupId);
                    break;
                case "move_chain_hosts_and_update_shared_from_group":
                    // This flow needs both id arrays, so a missing one throws and onCreate fails.
                    if ((movingHostsIdArray == null) || (hostsWithChainsId == null))
                        throw new IllegalArgumentException("Hosts id list cannot be null");

                    // creatingHostModel may still be null here; it is only read by this flow.
                    viewModel.createMoveChainHostsAndUpdate(this,
                            groupId,
                            ArraysKt.toList(hostsWithChainsId),
                            ArraysKt.toList(movingHostsIdArray),
                            creatingHostModel);
                    break;
                case "move_chain_hosts_not_share":
                    // Only the hosts to move are needed; the chain host array is not read in this
                    // flow.
                    if (movingHostsIdArray == null)
                        throw new IllegalArgumentException("Host id list cannot be null");

                    viewModel.createOnlyMoveHosts(this, groupId, ArraysKt.toList(movingHostsIdArray));
                    break;
                default:
                    break;
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
