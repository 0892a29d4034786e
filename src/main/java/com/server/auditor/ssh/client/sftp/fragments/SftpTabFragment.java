/*
 * Runs one pane in one of three modes, told apart by its fields: the sources list (endpoint and
 * s3Connection both null), a file-system session (endpoint set, with connection, homePath and
 * currentPath), or an S3 bucket (s3Connection set, listed by prefix on s3Executor). Session
 * answers arrive through the listener methods on another thread, and onMain replays them on the
 * main thread, dropping them once the view is gone. Each connect takes a fresh sessionId, and
 * callbacks that carry an older id are discarded, so a slow connect can't overwrite a newer
 * choice.
 */
package com.server.auditor.ssh.client.sftp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.amazonaws.services.s3.model.ListObjectsRequest;
import com.amazonaws.services.s3.model.ObjectListing;
import com.amazonaws.services.s3.model.S3ObjectSummary;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.iaas.aws.fragments.AwsCredentialsUtils;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.models.HostBucketWrapper;
import com.server.auditor.ssh.client.models.connections.Connection;
import com.server.auditor.ssh.client.sftp.SftpConnectionPickerActivity;
import com.server.auditor.ssh.client.sftp.SftpTransferController;
import com.server.auditor.ssh.client.sftp.TransferEndpoint;
import com.valmenex.termius.libtermius.wrappers.SessionManager;
import com.valmenex.termius.libtermius.wrappers.sftp.FileSystemSession;
import com.valmenex.termius.libtermius.wrappers.sftp.OnLibTermiusSftpSessionActionListener;
import com.valmenex.termius.libtermius.wrappers.sftp.SftpManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import app.fileexplorer.FileListAdapter;
import app.hosttype.HostLocationType;
import dialogs.DialogBuilder;
import files.RemoteFile;
import helpers.DialogHelper;
import sessions.SessionCallback;

/**
 * One tab of the SFTP screen. Until a source is chosen it lists the sources (this device, then the
 * saved hosts); then it browses that source's folders through its file-system session. A tap opens
 * a folder or the file, a long press offers the entry's actions, back goes up to the home folder
 * and then back to the sources. The last source opens the connection picker, whose pick (a host,
 * or an S3 bucket that the tab then lists folder by folder) comes back as its result.
 */
public class SftpTabFragment extends Fragment implements OnLibTermiusSftpSessionActionListener {

    /**
     * Shared by all tabs, so two tabs never get the same session id; incrementAndGet gives each
     * connect or bucket pick a new one.
     */
    private static final AtomicInteger SESSION_IDS = new AtomicInteger(1000);

    /**
     * Posts to the main looper; used only by onMain.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The current folder's entries in row order, so a list position indexes straight into this
     * list for taps, long presses and deleteChecked.
     */
    private final List<RemoteFile> entries = new ArrayList<>();
    /**
     * Saved hosts in the order shown. Row 0 is this device, so host i sits at row i + 1, and the
     * picker row follows the last host.
     */
    private final List<Host> hosts = new ArrayList<>();
    private SftpTransferController controller;
    /**
     * Set only while a file-system session is open; goBack, delete and the item handlers test it
     * to tell browsing apart from the sources list.
     */
    private SftpManager endpoint;
    private Connection connection;
    /**
     * The id of the latest connect or bucket pick. Connect callbacks with any other id are
     * ignored, and their session is disconnected.
     */
    private int sessionId;
    /**
     * goBack stops going up at homePath and closes the session there instead. currentPath is the
     * folder shown, and it is null while no session is open.
     */
    private String homePath;
    private String currentPath;
    /**
     * True only until the first onViewCreated uses it to connect to the device; it is then
     * cleared, so a recreated view doesn't connect again.
     */
    private boolean startLocal;
    /**
     * A single thread, so bucket listings run in request order; it is shut down in onDestroy.
     */
    private final ExecutorService s3Executor = Executors.newSingleThreadExecutor();
    /**
     * Names relative to s3Prefix, with folders ending in /. This list backs the adapter in bucket
     * mode, so a tap's position indexes it.
     */
    private final List<String> s3Entries = new ArrayList<>();
    private SftpFragment.S3Connection s3Connection;
    /**
     * The prefix currently listed: empty at the bucket's top level, and otherwise ending in /, as
     * in logs/app/.
     */
    private String s3Prefix;
    /**
     * Registered at construction, as the activity-result API requires before the fragment is
     * created; the answer goes to onConnectionPicked.
     */
    private final ActivityResultLauncher<Intent> connectionPicker = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onConnectionPicked);

    private TextView titleView;
    private TextView pathView;
    private ListView listView;
    private TextView emptyView;

    /**
     * Sets the fields directly. With startLocal true, the first view connects to the device's
     * storage.
     */
    public static SftpTabFragment newInstance(SftpTransferController controller, boolean startLocal) {
        SftpTabFragment tab = new SftpTabFragment();
        tab.controller = controller;
        tab.startLocal = startLocal;
        return tab;
    }

    public SftpTransferController getController() {
        return controller;
    }

    public TransferEndpoint getEndpoint() {
        return endpoint;
    }

    public String getCurrentPath() {
        return currentPath;
    }

    /** The log panel of the tab's connection; the file-system sessions here keep no log, so none. */
    public Panel getPanel() {
        return null;
    }

    /** Deletes the entry checked in this tab; false when none is. */
    public boolean deleteChecked() {
        // INVALID_POSITION when nothing is checked or the view isn't created. The size check
        // covers a checked row left over after the list shrank.
        int position = listView == null ? ListView.INVALID_POSITION : listView.getCheckedItemPosition();
        if (endpoint == null || position == ListView.INVALID_POSITION || position >= entries.size()) {
            return false;
        }
        // Cleared first, so the next key press doesn't act on the same row again.
        listView.clearChoices();
        delete(entries.get(position));
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sftp_tab_fragment, container, false);
        titleView = view.findViewById(R.id.sftp_tab_title);
        pathView = view.findViewById(R.id.sftp_tab_path);
        emptyView = view.findViewById(R.id.sftp_tab_empty);
        listView = view.findViewById(R.id.sftp_tab_list);
        // Single choice lets a tapped file stay checked, which is what deleteChecked reads.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(this::onItemClick);
        listView.setOnItemLongClickListener(this::onItemLongClick);
        view.findViewById(R.id.sftp_tab_new_folder).setOnClickListener(v -> showNewFolderDialog());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When the view is recreated, a bucket is listed again from its prefix and an open session
        // shows its cached entries without a new listing. Only a local tab that was never started
        // connects.
        if (s3Connection != null) {
            listBucket(s3Prefix);
        } else if (endpoint != null) {
            showEntries();
        } else if (startLocal) {
            // Cleared before connecting, so this branch runs once per fragment.
            startLocal = false;
            connect(new DialogHelper().getLocalConnection());
        } else {
            showSources();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes this tab's session and interrupts any bucket listing in flight; a listing that
        // still finishes is dropped by onMain, since the view is gone by then.
        closeSession();
        s3Executor.shutdownNow();
    }

    /** Opens the saved host with this local id in the tab. */
    public void openHost(long hostId) {
        // When no host has that id, the tab is left as it is.
        Host host = new HostsDBAdapter(requireContext().getContentResolver()).getHostByLocalId(hostId);
        if (host != null) {
            connect(host);
        }
    }

    public Connection getConnection() {
        return connection;
    }

    /** Up one folder, then back to the sources; false when already there. */
    public boolean goBack() {
        // In bucket mode, back walks the prefix up one level. Example: logs/app/ loses its
        // trailing slash to become logs/app, is cut after the last slash and lists logs/; logs/
        // gives logs, lastIndexOf returns -1, and "" is listed; at "" the tab returns to the
        // sources.
        if (s3Connection != null) {
            if (s3Prefix.isEmpty()) {
                s3Connection = null;
                showSources();
            } else {
                String parent = s3Prefix.substring(0, s3Prefix.length() - 1);
                listBucket(parent.substring(0, parent.lastIndexOf('/') + 1));
            }
            return true;
        }
        if (endpoint == null) {
            return false;
        }
        // Goes up one folder by cutting at the last slash. Example: /home/u/docs opens /home/u,
        // and /docs, whose slash is at 0, opens /.
        if (!currentPath.equals(homePath)) {
            int slash = currentPath.lastIndexOf('/');
            open(slash <= 0 ? "/" : currentPath.substring(0, slash));
        } else {
            // At the home folder, back closes the session and shows the sources, and still returns
            // true.
            closeSession();
            showSources();
        }
        return true;
    }

    /** Deletes the entry of the current folder. */
    public void delete(RemoteFile item) {
        // Needs an open session, since endpoint is dereferenced. The answer arrives at the rm
        // callbacks below, which show any error and list the folder again.
        endpoint.getFileSystemSession().getTransport().remove(child(item.getName()), item.isDirectory(), this);
    }

    private void connect(Connection target) {
        // Any earlier session or bucket is dropped first, so the tab holds one source at a time.
        closeSession();
        s3Connection = null;
        connection = target;
        // A new id for each attempt; the callbacks compare their id against this field, so only
        // the latest attempt is acted on.
        sessionId = SESSION_IDS.incrementAndGet();
        titleView.setText(getString(R.string.sftp_connecting, title(target)));
        SessionManager.getInstance().connectSftpSession(target, sessionId, new SessionCallback() {
            @Override
            public void onSessionConnected(int id) {
                FileSystemSession session = SessionManager.getInstance().getLibTermiusSftpSession(id);
                // Covers a stale result, a missing session or a gone view. A session that did open
                // is disconnected so that it isn't left running.
                if (id != sessionId || session == null || getView() == null) {
                    if (session != null) {
                        SessionManager.getInstance().disconnectSftpSession(id, true);
                    }
                    return;
                }
                // The tab itself listens for this session's action answers.
                endpoint = new SftpManager(session, target, SftpTabFragment.this);
                // The device's storage is rooted at its private folder; a host starts in its home folder.
                homePath = target.getHostType() == HostLocationType.local
                        ? "/" : session.getTransport().getCurrentPath();
                titleView.setText(title(target));
                // Lists the starting folder; the listing arrives at onLsRequestFinished.
                open(homePath);
            }

            @Override
            public void onSessionFailed(int id, String message) {
                // Only the latest attempt on a live view falls back to the sources, with the
                // failure shown in the title.
                if (id == sessionId && getView() != null) {
                    connection = null;
                    showSources();
                    titleView.setText(getString(R.string.sftp_connection_failed, title(target), message));
                }
            }
        });
    }

    private static String title(Connection target) {
        // "Local" for the device; otherwise the alias, or the host name when there is no alias.
        return target.getHostType() == HostLocationType.local ? "Local" : target.getAlias() != null
                ? target.getAlias() : target.getHost();
    }

    private void closeSession() {
        // Disconnects only when a session was open, then resets all browsing state so the tab no
        // longer counts as browsing.
        if (endpoint != null) {
            SessionManager.getInstance().disconnectSftpSession(sessionId, true);
        }
        endpoint = null;
        connection = null;
        currentPath = null;
        entries.clear();
    }

    private void open(String path) {
        // The path is stored and pushed to the endpoint and the transport before listing, so the
        // listing and later child paths use the new folder.
        currentPath = path;
        endpoint.setPath(path);
        endpoint.getFileSystemSession().getTransport().changePath(path, this);
        endpoint.ls();
    }

    private String child(String name) {
        // Joins with exactly one slash: / with a gives /a, and /home/u with a gives /home/u/a.
        return currentPath.endsWith("/") ? currentPath + name : currentPath + "/" + name;
    }

    private void showSources() {
        hosts.clear();
        // Reloaded from the database on each visit, so hosts added in the meantime appear.
        hosts.addAll(new HostsDBAdapter(requireContext().getContentResolver()).getItemsForBaseAdapter());
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.sftp_this_device));
        for (Host host : hosts) {
            titles.add(host.getHeaderText());
        }
        // The last row, at position hosts.size() + 1, opens the connection picker.
        titles.add(getString(R.string.sftp_choose_connection));
        titleView.setText(R.string.choose_host);
        pathView.setText("");
        // Hidden here because the list always has at least the device row and the picker row.
        emptyView.setVisibility(View.GONE);
        listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, titles));
    }

    private void showEntries() {
        List<String> names = new ArrayList<>();
        for (RemoteFile entry : entries) {
            // In the plain list, folders get a trailing slash.
            names.add(entry.isDirectory() ? entry.getName() + "/" : entry.getName());
        }
        pathView.setText(currentPath);
        emptyView.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
        // connection is non-null whenever endpoint is, and this method runs only with an endpoint.
        if (connection.getHostType() == HostLocationType.local) {
            // The device's own files show in the file explorer's rows.
            ArrayList<File> files = new ArrayList<>();
            for (RemoteFile entry : entries) {
                // Each local entry's URI path becomes the File that the explorer row shows.
                files.add(new File(entry.getUri().getPath()));
            }
            FileListAdapter adapter = new FileListAdapter(requireContext());
            adapter.setFiles(files);
            listView.setAdapter(adapter);
            return;
        }
        listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In bucket mode only folders (names ending in /) open; tapping an object does nothing.
        if (s3Connection != null) {
            String name = s3Entries.get(position);
            if (name.endsWith("/")) {
                listBucket(s3Prefix + name);
            }
            return;
        }
        if (endpoint == null) {
            // Row 0 is the device, row hosts.size() + 1 is the picker, and any row between them is
            // host position - 1. Example with two hosts: rows 1 and 2 are hosts 0 and 1, and row 3
            // opens the picker.
            if (position == 0) {
                connect(new DialogHelper().getLocalConnection());
            } else if (position == hosts.size() + 1) {
                connectionPicker.launch(new Intent(requireContext(), SftpConnectionPickerActivity.class));
            } else {
                connect(hosts.get(position - 1));
            }
            return;
        }
        RemoteFile entry = entries.get(position);
        if (entry.isDirectory()) {
            // Cleared so that no row stays checked in the new folder.
            listView.clearChoices();
            open(child(entry.getName()));
        } else {
            // The file stays checked so the delete key can act on it.
            listView.setItemChecked(position, true);
            controller.openItem(this, entry);
        }
    }

    /** The picker's answer: a host to connect to, or an S3 bucket to list. */
    private void onConnectionPicked(ActivityResult result) {
        Intent data = result.getData();
        // A pick with no data is ignored, and so is a result that arrives after the view is gone.
        if (data == null || getView() == null) {
            return;
        }
        // 1002 is the bucket result and 1001 the host result, matching the picker's two results.
        if (result.getResultCode() == 1002) {
            HostBucketWrapper bucket = data.getParcelableExtra("selected_aws_host");
            closeSession();
            // A fresh id makes any connect still in flight stale, so it can't take over the tab.
            sessionId = SESSION_IDS.incrementAndGet();
            s3Connection = bucket.getS3Connection();
            s3Prefix = "";
            s3Entries.clear();
            // The adapter is given the emptied s3Entries, so the old rows disappear while the
            // listing runs.
            listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, s3Entries));
            titleView.setText(s3Connection.getBucket().getName());
            listBucket("");
        } else if (result.getResultCode() == 1001) {
            connect((Host) data.getParcelableExtra("selected_remote_host"));
        }
    }

    /** Lists the bucket's folders and objects under the prefix ("" is the bucket's top level). */
    private void listBucket(String prefix) {
        // Captured so that the result can be matched against the bucket still shown when it comes
        // back.
        SftpFragment.S3Connection bucket = s3Connection;
        s3Executor.execute(() -> {
            List<String> names = new ArrayList<>();
            String error = null;
            try {
                // A client is built for each listing. With the / delimiter, keys directly under
                // the prefix come back as object summaries, and deeper keys are grouped into
                // common prefixes, one per subfolder.
                ObjectListing listing = AwsCredentialsUtils.createS3Client(bucket.getAccessKey(),
                        bucket.getSecretKey(), bucket.getRegion()).listObjects(new ListObjectsRequest()
                        .withBucketName(bucket.getBucket().getName()).withPrefix(prefix).withDelimiter("/"));
                for (String folder : listing.getCommonPrefixes()) {
                    // Names are made relative to the prefix. Example: with prefix logs/, the
                    // common prefix logs/app/ becomes app/ and the key logs/a.txt becomes a.txt.
                    names.add(folder.substring(prefix.length()));
                }
                for (S3ObjectSummary object : listing.getObjectSummaries()) {
                    // Skips the folder's own placeholder object, whose key equals the prefix.
                    if (!object.getKey().equals(prefix)) {
                        names.add(object.getKey().substring(prefix.length()));
                    }
                }
            } catch (RuntimeException e) {
                // Only RuntimeExceptions are caught, which include the S3 SDK's client and service
                // exceptions; their message is shown as a toast.
                error = e.getMessage();
            }
            String failure = error;
            onMain(() -> {
                // Dropped by identity check if the tab left this bucket in the meantime for the
                // sources, another pick or a session.
                if (s3Connection != bucket) {
                    return;
                }
                // On failure the old prefix and entries stay as they were.
                if (failure != null) {
                    Toast.makeText(requireContext(), failure, Toast.LENGTH_SHORT).show();
                    return;
                }
                // s3Prefix changes only when a listing succeeds, so goBack always works from the
                // folder actually shown.
                s3Prefix = prefix;
                s3Entries.clear();
                s3Entries.addAll(names);
                pathView.setText("/" + prefix);
                emptyView.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
                listView.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, s3Entries));
            });
        });
    }

    private boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (endpoint == null) {
            return false;
        }
        // On the sources list and in bucket mode, a long press isn't consumed; on an entry, the
        // controller offers the entry's actions.
        controller.runItemAction(this, entries.get(position));
        return true;
    }

    private void showNewFolderDialog() {
        // Only with a session; the sources list and bucket mode have no folder to add to.
        if (endpoint == null) {
            return;
        }
        View customView = LayoutInflater.from(requireContext()).inflate(R.layout.edit_text_dialog, null);
        EditText edit = customView.findViewById(R.id.editTextDialog);
        new DialogBuilder(requireContext())
                .setTitle(R.string.sftp_new_folder)
                .setView(customView)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The name is trimmed, and a blank one does nothing. The folder is made under
                    // the folder shown when OK is tapped, and onMkDirRequestFinished refreshes the
                    // list.
                    String name = edit.getText().toString().trim();
                    if (!TextUtils.isEmpty(name)) {
                        endpoint.getFileSystemSession().getTransport().makeDirectory(child(name), this);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Answers arrive on the session's thread; the tab handles them on the main thread. */
    private void onMain(Runnable action) {
        mainHandler.post(() -> {
            // Skipped once the view is gone, so late answers don't touch destroyed views.
            if (getView() != null) {
                action.run();
            }
        });
    }

    /**
     * Shared by the request callbacks: shows a non-empty error, then lists the folder again either
     * way if a session is still open.
     */
    private void reportAndRefresh(String error) {
        onMain(() -> {
            if (!TextUtils.isEmpty(error)) {
                Toast.makeText(requireContext(), error, Toast.LENGTH_SHORT).show();
            }
            if (endpoint != null) {
                endpoint.ls();
            }
        });
    }

    @Override
    public void onFileTransferred(int direction, boolean isLastFileEntry) {
        // Only the last file of a batch closes the transfer dialog and asks the controller to
        // refresh this tab.
        if (isLastFileEntry) {
            onMain(() -> {
                if (controller.getTransferDialog() != null) {
                    controller.getTransferDialog().dismiss();
                    controller.clearTransferDialog();
                }
                controller.refreshCurrent(this);
            });
        }
    }

    @Override
    public void onError(int code) {
        // Any error code closes the transfer dialog and shows the same message; the code itself is
        // never shown.
        onMain(() -> {
            if (controller.getTransferDialog() != null) {
                controller.getTransferDialog().dismiss();
                controller.clearTransferDialog();
            }
            Toast.makeText(requireContext(), R.string.sftp_transfer_failed, Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public void onMkDirRequestFinished(String error) {
        reportAndRefresh(error);
    }

    @Override
    public void onRenameRequestFinished(String error) {
        reportAndRefresh(error);
    }

    @Override
    public void onRmDirRequestFinished(String error, String path, Runnable onRemoved) {
        reportAndRefresh(error);
    }

    @Override
    public void onRmRequestFinished(String error, String path) {
        reportAndRefresh(error);
    }

    @Override
    public void onGetPathRequestFinished(String path) {
    }

    @Override
    public void onGetHomePathRequestFinished(String path) {
    }

    @Override
    public void onChangeModeRequestFinished(String error) {
        reportAndRefresh(error);
    }

    @Override
    public void onLsRequestFinished(List<RemoteFile> list, String error) {
        onMain(() -> {
            // Dropped if the session closed in the meantime, so a late listing can't fill a tab
            // that went back to the sources.
            if (endpoint == null) {
                return;
            }
            entries.clear();
            // Replaced wholesale, keeping entries and the list rows in the same order, which the
            // tap handlers rely on.
            entries.addAll(list);
            showEntries();
            if (!TextUtils.isEmpty(error)) {
                Toast.makeText(requireContext(), error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRequestSizeExecuted(int direction, boolean betweenHosts, String path, long size) {
    }

    /** A panel shown over the tab. */
    public abstract static class Panel extends DialogFragment {
        /**
         * Tags the fragment with the subclass's simple name, so each kind of panel can be found by
         * that tag.
         */
        public void show(FragmentManager manager) {
            show(manager, getClass().getSimpleName());
        }
    }
}
