package com.server.auditor.ssh.client.sftp.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.amazonaws.services.s3.model.Bucket;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.Session;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusApplication;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.models.Host;
import com.valmenex.termius.libtermius.wrappers.PrivateFileSystemSessionTransport;
import com.valmenex.termius.libtermius.wrappers.SshSessions;
import com.valmenex.termius.libtermius.wrappers.sftp.FileSystemSessionTransport;
import com.valmenex.termius.libtermius.wrappers.sftp.OnLibTermiusSftpSessionActionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.fileexplorer.FileListAdapter;
import files.RemoteFile;
import hosts.SftpHostsCallbacks;
import navcontracts.TitledScreen;
import repository.EntityRepository;

/**
 * The two-pane SFTP screen. The left pane browses the device's own storage (the app's private
 * folder, through its file-system session); the right pane lists the saved hosts until one is
 * opened with openHost, then browses that host's files over SFTP, starting in its home folder.
 * An S3Connection is what a pane opens for an S3
 * bucket: the bucket and the credentials and region to reach it.
 */
public class SftpFragment extends Fragment implements TitledScreen {

    private static final String ROOT_PATH = "/";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ArrayList<Long> selectedHosts = new ArrayList<>();
    private SftpHostsCallbacks hostsCallbacks;

    private FileSystemSessionTransport localSession;
    private FileListAdapter localAdapter;
    private final ArrayList<File> localFiles = new ArrayList<>();
    private String localPath = ROOT_PATH;
    private ListView localList;
    private TextView localPathView;
    private TextView localEmptyView;

    private ListView remoteList;
    private TextView remoteTitleView;
    private final List<Host> hosts = new ArrayList<>();
    private Host openedHost;

    /** The remote pane's SFTP work runs here, one request at a time. */
    private ExecutorService remoteExecutor;
    private Session remoteSession;
    private ChannelSftp remoteChannel;
    private String remoteHomePath;
    private String remotePath;
    private final List<ChannelSftp.LsEntry> remoteEntries = new ArrayList<>();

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

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sftp_fragment, container, false);
        localPathView = view.findViewById(R.id.sftp_local_path);
        localEmptyView = view.findViewById(R.id.sftp_local_empty);
        localList = view.findViewById(R.id.sftp_local_list);
        localList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        localAdapter = new FileListAdapter(requireContext());
        localAdapter.setFiles(localFiles);
        localList.setAdapter(localAdapter);
        localList.setOnItemClickListener(this::onLocalItemClick);

        remoteTitleView = view.findViewById(R.id.sftp_remote_title);
        remoteList = view.findViewById(R.id.sftp_remote_list);
        remoteList.setOnItemClickListener(this::onRemoteItemClick);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (localSession == null) {
            localSession = new PrivateFileSystemSessionTransport();
            localSession.connect();
            // The private folder is the local pane's root; it exists before the first listing.
            Uri rootUri = localSession.getLocalRootFile().getUri();
            new File(rootUri.getPath()).mkdirs();
        }
        listLocal(localPath);
        if (openedHost != null) {
            showOpenedHost();
            if (remoteChannel == null) {
                connectRemote(openedHost);
            }
        } else {
            showHostList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (localSession != null) {
            localSession.disconnect();
            localSession.dispose();
            localSession = null;
        }
        closeRemote();
        if (remoteExecutor != null) {
            remoteExecutor.shutdown();
            remoteExecutor = null;
        }
    }

    /** Opens the saved host with this local id in the right pane. */
    public void openHost(Long hostId) {
        if (hostId == null) {
            return;
        }
        Host host = new HostsDBAdapter(TermiusApplication.getInstance().getContentResolver()).getHostByLocalId(hostId);
        if (host == null) {
            return;
        }
        if (!selectedHosts.contains(hostId)) {
            selectedHosts.add(hostId);
        }
        closeRemote();
        openedHost = host;
        if (getView() != null) {
            showOpenedHost();
            connectRemote(host);
        }
    }

    /**
     * Back goes up one folder in the local pane, then in the host's pane (down to its home
     * folder), then closes the opened host. True when there is nothing left to go back from, so
     * the activity leaves the screen.
     */
    public boolean onBackPressed() {
        if (!ROOT_PATH.equals(localPath)) {
            listLocal(parentOf(localPath));
            return false;
        }
        if (openedHost != null && remotePath != null && !remotePath.equals(remoteHomePath)) {
            listRemote(parentOf(remotePath));
            return false;
        }
        if (openedHost != null) {
            selectedHosts.remove(Long.valueOf(openedHost.getId()));
            openedHost = null;
            closeRemote();
            showHostList();
            return false;
        }
        return true;
    }

    /** The delete key removes the entry selected in the local pane. */
    public void onDeleteKeyPressed() {
        if (localList == null) {
            return;
        }
        int position = localList.getCheckedItemPosition();
        if (position == ListView.INVALID_POSITION || position >= localFiles.size()) {
            return;
        }
        File file = localFiles.get(position);
        localList.clearChoices();
        localSession.remove(childPath(localPath, file.getName()), file.isDirectory(), new PaneListener() {
            @Override
            public void onRmRequestFinished(String error, String path) {
                mainHandler.post(() -> listLocal(localPath));
            }

            @Override
            public void onRmDirRequestFinished(String error, String path, Runnable onRemoved) {
                mainHandler.post(() -> listLocal(localPath));
            }
        });
    }

    private void onLocalItemClick(AdapterView<?> parent, View view, int position, long id) {
        File file = localFiles.get(position);
        if (file.isDirectory()) {
            localList.clearChoices();
            listLocal(childPath(localPath, file.getName()));
        } else {
            localList.setItemChecked(position, true);
        }
    }

    private void onRemoteItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (openedHost != null) {
            if (position < remoteEntries.size() && remoteEntries.get(position).getAttrs().isDir()) {
                String name = remoteEntries.get(position).getFilename();
                listRemote(ROOT_PATH.equals(remotePath) ? ROOT_PATH + name : remotePath + "/" + name);
            }
            return;
        }
        if (position >= hosts.size()) {
            return;
        }
        long hostId = hosts.get(position).getId();
        if (hostsCallbacks != null) {
            hostsCallbacks.onSftpHostClicked(hostId);
        } else {
            openHost(hostId);
        }
    }

    /** Lists the folder at this path (relative to the private root) in the local pane. */
    private void listLocal(String path) {
        FileSystemSessionTransport session = localSession;
        if (session == null) {
            return;
        }
        session.listPath(EntityRepository.Name, new ArrayList<>(), path, new PaneListener() {
            @Override
            public void onLsRequestFinished(List<RemoteFile> entries, String error) {
                ArrayList<File> files = new ArrayList<>();
                for (RemoteFile entry : entries) {
                    files.add(new File(entry.getUri().getPath()));
                }
                mainHandler.post(() -> showLocal(path, files));
            }
        });
    }

    private void showLocal(String path, List<File> files) {
        localPath = path;
        localFiles.clear();
        localFiles.addAll(files);
        if (localAdapter == null) {
            return;
        }
        localAdapter.notifyDataSetChanged();
        localPathView.setText(path);
        localEmptyView.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void showHostList() {
        hosts.clear();
        hosts.addAll(new HostsDBAdapter(requireContext().getContentResolver()).getItemsForBaseAdapter());
        List<String> titles = new ArrayList<>();
        for (Host host : hosts) {
            titles.add(host.getHeaderText());
        }
        remoteTitleView.setText(R.string.choose_host);
        remoteList.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, titles));
    }

    private void showOpenedHost() {
        remoteTitleView.setText(remotePath == null ? openedHost.getHeaderText()
                : openedHost.getHeaderText() + ": " + remotePath);
        List<String> names = new ArrayList<>();
        for (ChannelSftp.LsEntry entry : remoteEntries) {
            names.add(entry.getAttrs().isDir() ? entry.getFilename() + "/" : entry.getFilename());
        }
        remoteList.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
    }

    /** Opens an SSH session with the host's settings and an SFTP channel, then lists the home folder. */
    private void connectRemote(Host host) {
        remoteExecutor().execute(() -> {
            try {
                Session session = SshSessions.open(host);
                ChannelSftp channel = (ChannelSftp) session.openChannel("sftp");
                channel.connect();
                String home = channel.pwd();
                List<ChannelSftp.LsEntry> entries = listEntries(channel, home);
                mainHandler.post(() -> {
                    if (openedHost != host || remoteChannel != null) {
                        channel.disconnect();
                        session.disconnect();
                        return;
                    }
                    remoteSession = session;
                    remoteChannel = channel;
                    remoteHomePath = home;
                    showRemote(home, entries);
                });
            } catch (Exception e) {
                mainHandler.post(() -> showRemoteError(host, e));
            }
        });
    }

    private ExecutorService remoteExecutor() {
        if (remoteExecutor == null) {
            remoteExecutor = Executors.newSingleThreadExecutor();
        }
        return remoteExecutor;
    }

    private void listRemote(String path) {
        ChannelSftp channel = remoteChannel;
        Host host = openedHost;
        if (channel == null) {
            return;
        }
        remoteExecutor().execute(() -> {
            try {
                List<ChannelSftp.LsEntry> entries = listEntries(channel, path);
                mainHandler.post(() -> {
                    if (openedHost == host) {
                        showRemote(path, entries);
                    }
                });
            } catch (Exception e) {
                mainHandler.post(() -> showRemoteError(host, e));
            }
        });
    }

    /** The folder's entries without "." and "..", folders first, then by name. */
    private static List<ChannelSftp.LsEntry> listEntries(ChannelSftp channel, String path) throws Exception {
        List<ChannelSftp.LsEntry> entries = new ArrayList<>();
        Vector<?> listing = channel.ls(path);
        for (Object item : listing) {
            ChannelSftp.LsEntry entry = (ChannelSftp.LsEntry) item;
            if (!".".equals(entry.getFilename()) && !"..".equals(entry.getFilename())) {
                entries.add(entry);
            }
        }
        entries.sort((a, b) -> a.getAttrs().isDir() != b.getAttrs().isDir()
                ? (a.getAttrs().isDir() ? -1 : 1)
                : a.getFilename().compareToIgnoreCase(b.getFilename()));
        return entries;
    }

    private void showRemote(String path, List<ChannelSftp.LsEntry> entries) {
        remotePath = path;
        remoteEntries.clear();
        remoteEntries.addAll(entries);
        if (getView() != null && openedHost != null) {
            showOpenedHost();
        }
    }

    private void showRemoteError(Host host, Exception e) {
        if (openedHost != host || getView() == null) {
            return;
        }
        remoteTitleView.setText(getString(R.string.sftp_connection_failed, host.getHeaderText(), e.getMessage()));
    }

    private void closeRemote() {
        ChannelSftp channel = remoteChannel;
        Session session = remoteSession;
        remoteChannel = null;
        remoteSession = null;
        remoteHomePath = null;
        remotePath = null;
        remoteEntries.clear();
        if (channel != null || session != null) {
            remoteExecutor().execute(() -> {
                if (channel != null) {
                    channel.disconnect();
                }
                if (session != null) {
                    session.disconnect();
                }
            });
        }
    }

    private static String childPath(String path, String name) {
        return ROOT_PATH.equals(path) ? name : path + "/" + name;
    }

    private static String parentOf(String path) {
        int slash = path.lastIndexOf('/');
        return slash <= 0 ? ROOT_PATH : path.substring(0, slash);
    }

    /** A pane's answers from its file-system session; each pane request overrides the one it waits for. */
    private static class PaneListener implements OnLibTermiusSftpSessionActionListener {
        @Override
        public void onFileTransferred(int direction, boolean isLastFileEntry) {
        }

        @Override
        public void onError(int code) {
        }

        @Override
        public void onMkDirRequestFinished(String error) {
        }

        @Override
        public void onRenameRequestFinished(String error) {
        }

        @Override
        public void onRmDirRequestFinished(String error, String path, Runnable onRemoved) {
        }

        @Override
        public void onRmRequestFinished(String error, String path) {
        }

        @Override
        public void onGetPathRequestFinished(String path) {
        }

        @Override
        public void onGetHomePathRequestFinished(String path) {
        }

        @Override
        public void onChangeModeRequestFinished(String error) {
        }

        @Override
        public void onLsRequestFinished(List<RemoteFile> entries, String error) {
        }

        @Override
        public void onRequestSizeExecuted(int direction, boolean isFileTransferBetweenRemoteHosts, String path, long size) {
        }
    }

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
            dest.writeString(bucket.getName());
        }
    }
}
