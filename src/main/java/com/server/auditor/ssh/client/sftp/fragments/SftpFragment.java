/*
 * Hosts the SFTP screen's two SftpTabFragment children, which are created once and kept in tabs so
 * they survive view recreation, and gives both of them one SftpTransferController. Host requests
 * go to the right tab and wait in pendingHostId until that tab has a view. Back and delete keys
 * are routed to one tab first and then the other. For a file opened in another app,
 * startActivityForResult records the shared copy and its timestamp; if the copy has changed by
 * onActivityResult, it is copied into the device folder and uploaded through the controller.
 */
package com.server.auditor.ssh.client.sftp.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.amazonaws.services.s3.model.Bucket;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.SnippetItem;
import com.server.auditor.ssh.client.models.connections.Connection;
import com.server.auditor.ssh.client.sftp.SftpTransferController;
import com.valmenex.termius.libtermius.wrappers.TerminalConnectionManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import files.RemoteFile;
import hosts.SftpHostsCallbacks;
import logging.ErrorLogger;
import navcontracts.TitledScreen;

/**
 * The SFTP screen: two tabs side by side, the left one on this device's storage, the right one
 * choosing a source (or showing the host the drawer opened with openHost). Their transfers, opening
 * and editing go through one SftpTransferController.
 * An S3Connection is what a pane opens for an S3
 * bucket: the bucket and the credentials and region to reach it.
 */
public class SftpFragment extends Fragment implements TitledScreen {

    /**
     * Local ids of chosen hosts. openHost appends without duplicates, and setSelectedHosts stores
     * the caller's list itself, so later appends go into that list.
     */
    private ArrayList<Long> selectedHosts = new ArrayList<>();
    private SftpHostsCallbacks hostsCallbacks;
    /**
     * Built with this fragment and shared by both tabs, which receive it through newInstance.
     */
    private final SftpTransferController controller = new SftpTransferController(this);
    /**
     * Index 0 is the left tab, which starts on the device's storage; index 1 is the right tab,
     * which starts on the sources list. The list is empty only until the first onViewCreated.
     */
    private final List<Fragment> tabs = new ArrayList<>();
    /**
     * A host that was asked for while the right tab had no view yet. onStart retries it, and
     * openHost clears it once the tab takes it.
     */
    private Long pendingHostId;
    /**
     * The shared copy handed to another app, with its last-modified time at hand-off;
     * onActivityResult compares the two to see whether the other app saved a change.
     */
    private File openedCopy;
    private long openedCopyModified;

    /** The request code the transfer controller opens files in other apps with. */
    private static final int OPEN_FILE_REQUEST = 7;
    /**
     * The first path segment that marks a shared copy's URI, and also the name of the folder under
     * filesDir where the copies live.
     */
    private static final String SHARE_FOLDER = "share";

    public void setSelectedHosts(ArrayList<Long> selectedHosts) {
        this.selectedHosts = selectedHosts;
    }

    public void setHostsCallbacks(SftpHostsCallbacks hostsCallbacks) {
        this.hostsCallbacks = hostsCallbacks;
    }

    @Override
    public int getTitleResId() {
        return R.string.nav_sftp;
    }

    public SftpTransferController getController() {
        return controller;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sftp_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The tabs are created only once per fragment instance. When the view is recreated, the
        // same tab fragments are placed again, so their sessions and paths are kept.
        if (tabs.isEmpty()) {
            tabs.add(SftpTabFragment.newInstance(controller, true));
            tabs.add(SftpTabFragment.newInstance(controller, false));
            controller.setFragments(tabs);
        }
        // commitNow runs the replacement at once instead of queuing it.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.sftp_left_tab, tabs.get(0))
                .replace(R.id.sftp_right_tab, tabs.get(1))
                .commitNow();
    }

    @Override
    public void onStart() {
        super.onStart();
        // A host asked for before the right tab had its view is opened now; openHost defers it
        // again if the view still isn't there.
        if (pendingHostId != null) {
            openHost(pendingHostId);
        }
    }

    /**
     * The cast is needed because tabs is typed as Fragment for controller.setFragments; every
     * entry is an SftpTabFragment.
     */
    private SftpTabFragment tab(int position) {
        return (SftpTabFragment) tabs.get(position);
    }

    /** Opens the saved host with this local id in the right tab. */
    public void openHost(Long hostId) {
        if (hostId == null) {
            return;
        }
        // Recorded even when the tab can't open the host yet.
        if (!selectedHosts.contains(hostId)) {
            selectedHosts.add(hostId);
        }
        // Deferred when the tabs don't exist yet or the right tab's view isn't created; onStart
        // retries it.
        if (tabs.isEmpty() || tab(1).getView() == null) {
            pendingHostId = hostId;
            return;
        }
        pendingHostId = null;
        tab(1).openHost(hostId);
    }

    /**
     * Back goes up a folder (then to the sources) in the right tab, then in the left one. True when
     * neither has anything left to go back from, so the activity leaves the screen.
     */
    public boolean onBackPressed() {
        if (tabs.isEmpty()) {
            return true;
        }
        // Short-circuits, so the left tab is asked only when the right one had nothing to go back
        // from. Example: with the right tab on its sources list (false) and the left tab in /a/b,
        // the left tab opens /a and returns true, so the method returns false.
        return !tab(1).goBack() && !tab(0).goBack();
    }

    /** The delete key removes the entry checked in a tab. */
    public void onDeleteKeyPressed() {
        // The left tab is tried first; the right tab is asked only when nothing was checked on the
        // left, so at most one entry is deleted per key press.
        if (!tabs.isEmpty() && !tab(0).deleteChecked()) {
            tab(1).deleteChecked();
        }
    }

    /** Starts a terminal on the tab's connection that runs the command first. */
    public void openTerminalWithCommand(String command, int tabPosition) {
        // tabPosition indexes tabs. A tab showing the sources list or an S3 bucket has no
        // connection, and then nothing happens.
        Connection connection = tab(tabPosition).getConnection();
        if (connection == null) {
            return;
        }
        // The command is set as the connection's startup snippet before the terminal session is
        // queued, so that session runs it first.
        connection.getOrCreateSshPropertiesIfNotExist().setStartupSnippet(new SnippetItem(command, -1L));
        TerminalConnectionManager.enqueueStartTerminalSession(connection);
    }

    /**
     * The transfer controller opens a downloaded file in another app through a shared copy; the
     * copy is remembered so that a change made there can be sent back.
     */
    @Override
    public void startActivityForResult(@NonNull Intent intent, int requestCode) {
        Uri uri = intent.getData();
        // Only a URI whose first path segment is the share folder counts. Example: a path of
        // /share/X maps to the file X in filesDir/share. Any other intent passes through
        // unrecorded.
        if (requestCode == OPEN_FILE_REQUEST && uri != null && uri.getLastPathSegment() != null
                && SHARE_FOLDER.equals(uri.getPathSegments().get(0))) {
            openedCopy = new File(new File(requireContext().getFilesDir(), SHARE_FOLDER), uri.getLastPathSegment());
            // Taken before the other app starts, as the baseline that onActivityResult compares
            // against.
            openedCopyModified = openedCopy.lastModified();
        }
        // Always forwarded, whether or not a copy was recorded.
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Back from the other app: when the shared copy changed, it replaces the downloaded file in the
     * device tab's folder and is uploaded to the folder the other tab shows.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Read into a local variable because the field is cleared below only once a change is
        // found.
        File copy = openedCopy;
        // An unchanged timestamp returns early and leaves openedCopy set, until the next
        // startActivityForResult replaces it.
        if (requestCode != OPEN_FILE_REQUEST || copy == null || copy.lastModified() == openedCopyModified
                || tabs.isEmpty()) {
            return;
        }
        // Cleared before copying, so a later result for the same request doesn't upload the file
        // again.
        openedCopy = null;
        // The shared copy's name is a random UUID (36 characters) followed by the file's name.
        String name = copy.getName().substring(36);
        SftpTabFragment local = tab(0);
        String folder = local.getCurrentPath();
        // The target mirrors the device tab's current folder under filesDir/private. Example:
        // folder /docs and name a.txt give private/docs/a.txt, and folder / gives private/a.txt.
        File target = new File(new File(requireContext().getFilesDir(), "private"),
                (folder.endsWith("/") ? folder : folder + "/") + name);
        try {
            // REPLACE_EXISTING overwrites the earlier download. If the copy fails, the error is
            // reported and no upload starts.
            Files.copy(copy.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            ErrorLogger.INSTANCE.report(e);
            return;
        }
        // The transfer starts from the left tab, with an entry built from the copied target's
        // name, its new size and time, and its file URI.
        controller.startSingleTransfer(local, new RemoteFile(name, name, target.length(), false,
                target.lastModified(), Uri.fromFile(target)));
    }

    /** The tabs keep no log panel to show after a command. */
    public boolean shouldShowPanel() {
        return false;
    }

    /**
     * Parcelable so it can travel in an Intent or Bundle; writeToParcel and the Parcel constructor
     * must keep the same field order.
     */
    public static class S3Connection implements Parcelable {

        public static final Creator<S3Connection> CREATOR = new Creator<S3Connection>() {
            @Override
            public S3Connection createFromParcel(Parcel in) {
                return new S3Connection(in);
            }

            @Override
            public S3Connection[] newArray(int size) {
                return new S3Connection[size];
            }
        };

        private final String accessKey;
        private final String secretKey;
        private final String region;
        private final Bucket bucket;

        public S3Connection(String accessKey, String secretKey, String region, Bucket bucket) {
            this.accessKey = accessKey;
            this.secretKey = secretKey;
            this.region = region;
            this.bucket = bucket;
        }

        /**
         * Reads in the order writeToParcel writes: access key, secret key, region, then bucket
         * name. Only the bucket's name is carried, and the Bucket is rebuilt from it.
         */
        protected S3Connection(Parcel in) {
            accessKey = in.readString();
            secretKey = in.readString();
            region = in.readString();
            bucket = new Bucket(in.readString());
        }

        public String getAccessKey() {
            return accessKey;
        }

        public String getSecretKey() {
            return secretKey;
        }

        public String getRegion() {
            return region;
        }

        public Bucket getBucket() {
            return bucket;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(accessKey);
            dest.writeString(secretKey);
            dest.writeString(region);
            // bucket must be non-null here, because getName is called on it.
            dest.writeString(bucket.getName());
        }
    }
}
