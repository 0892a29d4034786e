/*
 * Coordinates the two-pane file browser. For the two tab fragments passed to setFragments, it
 * treats one tab as the current side and the other as the opposite side, and decides how items are
 * copied, opened, renamed or edited between them. A transfer shows a progress dialog, builds a
 * TransferProgressMonitor and routes to a local-to-local, local-to-remote, remote-to-local or
 * host-to-host call on SftpManager; host-to-host copies are size-checked first. Opening a file
 * either hands a local copy to a viewer app or offers a terminal editor command. The transferring
 * flag, lastPath and pendingUri are shared with FinishRunnable, which reads them when a transfer
 * ends.
 */
package com.server.auditor.ssh.client.sftp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.valmenex.termius.libtermius.wrappers.TerminalConnectionManager;
import com.valmenex.termius.libtermius.wrappers.sftp.SftpManager;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusApplication;
import com.server.auditor.ssh.client.models.SnippetItem;
import com.server.auditor.ssh.client.models.connections.Connection;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;
import com.server.auditor.ssh.client.sftp.fragments.SftpFragment;
import com.server.auditor.ssh.client.sftp.fragments.SftpTabFragment;

import io.sentry.instrumentation.file.SentryFileInputStream;
import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import dialogs.DialogBuilder;
import files.RemoteFile;
import helpers.DialogHelper;
import app.hosttype.HostLocationType;
import logging.ErrorLogger;
import app.sharing.util.SnackbarHelper;

public class SftpTransferController {
    /**
     * Set by setFragments, and it must be set before any lookup of the other tab.
     */
    private List<Fragment> fragments;
    private final Fragment hostFragment;
    /**
     * Replaced on every startTransfer call. The Cancel button and host-to-host transfers use the
     * latest one.
     */
    private SftpProgressMonitor progressMonitor;
    /**
     * Path of the local copy written by a download-for-viewing. FinishRunnable passes it on to be
     * shared once the transfer ends.
     */
    private String lastPath;
    /**
     * Set when the download-for-viewing action starts. startTransfer uses it to route remote
     * copies, and FinishRunnable clears it.
     */
    private boolean transferring = false;
    /**
     * Content URI to open when a transfer finishes. openLocalUriWithViewer clears it.
     */
    private Uri pendingUri = null;
    final private DialogHelper dialogHelper = new DialogHelper();
    /**
     * When set, startTransfer and dispatchTransfer take their retry branches. Cancelling the
     * dialog, dispatchTransfer and onPendingResume clear it.
     */
    private boolean pendingRetry = false;
    /**
     * Built once and then reused by showTransferDialog until clearTransferDialog drops it.
     */
    private AlertDialog transferDialog;
    /**
     * Tab whose view shows transfer messages. It is set when a transfer is started from one of the
     * item action dialogs.
     */
    private SftpTabFragment currentFragment;

    /**
     * Indexed by the position of the radio button in the editor dialog. Each entry ends in a space
     * so that the quoted path can follow it directly.
     */
    private final String[] editorCommands = {
            "vi ",
            "vim ",
            "emacs ",
            "nano ",
    };

    final private String maxSizeLimitKey = "Max_size_limit_scp";

    public SftpTransferController(SftpFragment fragment) {
        hostFragment = fragment;
    }

    /**
     * Wraps a value in single quotes for a POSIX shell and turns each embedded quote into a close,
     * an escaped quote and a reopen; e.g. it's becomes 'it'\''s'.
     */
    private static String quoteForShell(String value) {
        return "'" + value.replace("'", "'\\''") + "'";
    }

    /**
     * Builds an scp command line to run from the host at currentUriInput, or from the source tab's
     * host when that is null, that copies the items from this tab to targetDir on the other tab. A
     * side on that host uses plain paths; any other side gets user@host: and its own -P flag when
     * its port is not 22. If any of the URIs is null, the result is an empty string.
     */
    private String buildScpCommand(SftpTabFragment fragment, List<RemoteFile> items, String targetDir, URI currentUriInput) {

        StringBuilder command = new StringBuilder();
        command.append("scp ");

        URI currentUri = getOtherFragment(fragment).getEndpoint().getSshConnection().getUri();

        URI sourceUri = fragment.getEndpoint().getSshConnection().getUri();

        URI currentUriNext = currentUriInput != null ? currentUriInput : sourceUri;

        if (currentUriNext != null && sourceUri != null && currentUri != null) {

            if (!currentUriNext.equals(sourceUri) && sourceUri.getPort() != 22) {
                command.append("-P ").append(sourceUri.getPort()).append(" ");
            }

            if (!currentUriNext.equals(currentUri) && currentUri.getPort() != 22) {
                command.append("-P ").append(currentUri.getPort()).append(" ");
            }

            // A single directory is enough to make the whole command recursive, so the loop stops
            // at the first one it finds.
            for (RemoteFile item : items) {
                if (item.isDirectory()) {
                    command.append("-r ");
                    break;
                }
            }

            StringBuilder sourcePaths = new StringBuilder();
            for (RemoteFile item : items) {

                // Each path is quoted separately and followed by a space, so names that contain
                // spaces stay single arguments.
                sourcePaths.append(quoteForShell(fragment.getCurrentPath() + "/" + item.getName())).append(" ");
            }

            if (!currentUriNext.equals(sourceUri)) {
                // The quoted list is quoted again as a whole. The local shell then passes it as
                // one argument, and the remote shell splits it back into the separately quoted
                // paths.
                command.append(sourceUri.getUserInfo()).append("@")
                        .append(sourceUri.getHost()).append(":")
                        .append(quoteForShell(sourcePaths.toString().trim())).append(" ");
            } else {
                command.append(sourcePaths);
            }

            if (!currentUriNext.equals(currentUri)) {
                // A remote target gets the same double quoting.
                command.append(currentUri.getUserInfo()).append("@")
                        .append(currentUri.getHost()).append(":")
                        .append(quoteForShell(quoteForShell(targetDir)));
            } else {
                command.append(quoteForShell(targetDir));
            }

            return command.toString();
        } else {
            return "";
        }
    }

    /**
     * Finds the dialog's labels and bars in the inflated progress layout and hands them to a new
     * TransferProgressMonitor. The file name label is set to wrap instead of being cut off.
     */
    private SftpProgressMonitor createProgressMonitor(SftpTabFragment fragment, View view) {

        final TextView tvFileName = (TextView) view.findViewById(R.id.spiner_dropdown_title);
        tvFileName.setEllipsize(null);
        tvFileName.setSingleLine(false);
        final TextView from = (TextView) view.findViewById(R.id.tvTransferFrom);
        final TextView to = (TextView) view.findViewById(R.id.tvTransferTo);

        final TextView currentHint = (TextView) view.findViewById(R.id.textViewSubLeftAt);
        final TextView current = (TextView) view.findViewById(R.id.textViewToday);
        final ProgressBar subscript = (ProgressBar)view.findViewById(R.id.progressBarSubscript);

        final TextView totalHint = (TextView) view.findViewById(R.id.textViewTotal);
        final TextView total = (TextView) view.findViewById(R.id.textViewCurrent);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.additionalProgressBar);

        return new TransferProgressMonitor(this, fragment, tvFileName, progressBar, from, to, currentHint, current,
                subscript, total, totalHint);
    }


    // Returns the tab that is not the given one
    private SftpTabFragment getOtherFragment(SftpTabFragment currFragment) {

        for (Fragment fragment : fragments) {

            if (!currFragment.equals(fragment)) {

                return (SftpTabFragment) fragment;
            }
        }
        // Reached only when every tab equals the given one, as with an empty list or a list that
        // holds just that tab.
        throw new NullPointerException();
    }

    /**
     * Same lookup as getOtherFragment, but it returns the other tab's current directory, which is
     * where copies from this tab land.
     */
    private String getOtherPath(SftpTabFragment currFragment) {
        for (Fragment fragment : fragments) {

            if (!currFragment.equals(fragment)) {

                return ((SftpTabFragment) fragment).getCurrentPath();
            }
        }
        throw new NullPointerException();
    }

    /**
     * Returns the other tab's path, which startTransfer uses as the target directory.
     */
    private String getSourcePath(SftpTabFragment fragment) {
        return getOtherPath(fragment);
    }

    /**
     * Callbacks for a connection opened by startRemoteTransfer. Once the connection is made, the
     * new endpoint becomes the source and the copy into targetFS starts with the shared progress
     * monitor.
     */
    private TransferCallbacks createTransferListener(final SftpTabFragment fragment, final int op, final List<RemoteFile> items, final String targetDir, final SftpManager targetFS) {
        return new TransferCallbacks() {
            @Override
            public void onMessage(String message) {
                // Relies on currentFragment having been set by an item dialog before the transfer
                // started.
                SnackbarHelper.SnackbarFactory.makeSnackbarWithText(currentFragment.requireContext(), currentFragment.requireView(), message, 0).show();
            }

            @Override
            public void onCancelled() {
            }

            @Override
            public void onConnected(TransferEndpoint endpoint) {
                final SftpManager sourceFS = (SftpManager) endpoint;
                ((SftpManager) (fragment.getEndpoint()))
                        .startTransferFilesFromRemoteHostToLocalStorage(op, fragment.getCurrentPath(), items,
                                targetDir, targetFS, sourceFS, progressMonitor);
            }
        };
    }

    /**
     * Formats a byte count with one decimal place, using powers of 1000 (kB, MB…) when si is true
     * and powers of 1024 (KiB, MiB…) otherwise. The exponent is the whole part of the logarithm to
     * that base; e.g. 1500 with si gives exponent 1 and 1500/1000 = 1.5, so the result is "1.5
     * kB". Counts below one unit print as plain bytes.
     */
    public static String formatSize(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    /**
     * Dialog click adapter. The button id is not read, so every click that reaches this listener
     * applies the current editor choice.
     */
    private void onEditorSelected(SftpTabFragment fragment, String remoteItemPath, View customView, DialogInterface dialog, int id) {
        applyEditorChoice(fragment, remoteItemPath, customView);
    }

    /**
     * Runs the given text as a startup snippet followed by && exit, so the session closes when the
     * command succeeds. Outside the terminal activity, when a tab is local it first tries putPath
     * there and starts a session only if that returns false.
     */
    private void openTerminalWithSnippet(SftpTabFragment fragment, String remoteItemPath) {
        SnippetItem snippetItem = new SnippetItem(remoteItemPath + " && exit\n", -1L);

        Connection localConnection = dialogHelper.getLocalConnection();
        localConnection.getOrCreateSshPropertiesIfNotExist().setStartupSnippet(snippetItem);
        // If current activity is SSH terminal, start terminal session
        if (fragment.getActivity() instanceof SshNavigationDrawerActivity) {
            TerminalConnectionManager.enqueueStartTerminalSession(localConnection);
        } else {
            Connection connection = fragment.getEndpoint().getSshConnection();
            // Comparing with the local URI tells whether this tab browses local storage.
            if (connection.getUri().equals(dialogHelper.getLocalUri())) {
                if (!fragment.getEndpoint().putPath(remoteItemPath)) {
                    if (getOtherFragment(fragment).getEndpoint().getSshConnection().getUri().equals(dialogHelper.getLocalUri())
                            && getOtherFragment(fragment).getEndpoint().putPath(remoteItemPath)) {
                        return;
                    }
                    TerminalConnectionManager.enqueueStartTerminalSession(localConnection);
                }
            } else if (getOtherFragment(fragment).getEndpoint().getSshConnection().getUri().equals(dialogHelper.getLocalUri())) {
                if (!getOtherFragment(fragment).getEndpoint().putPath(remoteItemPath)) {
                    // In this branch the snippet is attached to the other tab's connection instead
                    // of the local one.
                    connection = getOtherFragment(fragment).getEndpoint().getSshConnection();
                    connection.getOrCreateSshPropertiesIfNotExist().setStartupSnippet(snippetItem);
                    TerminalConnectionManager.enqueueStartTerminalSession(connection);
                }
            } else {
                TerminalConnectionManager.enqueueStartTerminalSession(localConnection);
            }
        }

    }

    /**
     * Copies a file from the app's private directory into a share folder under a random UUID
     * prefix. It then asks a viewer app to open the copy through the FileProvider, with read and
     * write grants. A null path falls back to lastPath.
     */
    private void shareAndOpenFile(Fragment fragment, String remoteItemPath) {
        Context context = TermiusApplication.getTermiusAppContext();
        if (remoteItemPath == null) {
            remoteItemPath = this.lastPath;
        }
        File shareFolder = new File(TermiusApplication.getTermiusAppContext().getFilesDir(), "share");
        // If the folder already exists, mkdir just returns false and the copy goes ahead.
        shareFolder.mkdir();

        FileInputStream in = null;
        FileOutputStream out = null;

        File dataFile = new File(context.getFilesDir() + "/private", remoteItemPath);

        MimeTypeMap myMime = MimeTypeMap.getSingleton();
        // The text after the last dot picks the MIME type. A name without a dot uses the whole
        // name, and when no type is found the code falls back to text/plain.
        String[] dictionary = dataFile.getName().split("\\.");
        String mimeType = myMime.getMimeTypeFromExtension(dictionary[dictionary.length - 1].toLowerCase(Locale.US));

        if (mimeType == null) {
            mimeType = "text/plain";
        }

        // The random prefix keeps repeated opens of the same name from colliding, so createNewFile
        // normally succeeds.
        UUID filePrefix = UUID.randomUUID();
        File sharedFile = new File(shareFolder, filePrefix.toString() + dataFile.getName());

        try {
            if (sharedFile.createNewFile()) {
                in = SentryFileInputStream.Factory.create(new FileInputStream(dataFile), dataFile);
                out = SentryFileOutputStream.Factory.create(new FileOutputStream(sharedFile), sharedFile);
                in.getChannel().transferTo(0, in.available(), out.getChannel());
            }
        } catch (IOException ex) {
            ErrorLogger.INSTANCE.report(ex);
        } finally {
            // Both streams are closed even after a failed copy, and the output is flushed before
            // it is closed.
            try {
                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.flush();
                    out.close();
                }

            } catch (IOException e) {
                ErrorLogger.INSTANCE.report(e);
            }
        }

        // Open file with viewer by intent
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);

        Uri fileUri = null;
        try {
            fileUri = FileProvider.getUriForFile(context, "com.server.auditor.ssh.client.fileprovider", sharedFile);
            intent.setDataAndType(fileUri, mimeType);
            intent.setFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION | android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Request code 7 is also used by openLocalUriWithViewer.
            fragment.startActivityForResult(intent, 7);
        } catch (IllegalArgumentException wrongFile) {
            Toast.makeText(context, R.string.sftp_toast_wrong_file, Toast.LENGTH_SHORT).show();
            ErrorLogger.INSTANCE.report(wrongFile);
        } catch (ActivityNotFoundException noActivity) {
            Toast.makeText(context, R.string.sftp_toast_wrong_file, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks what to do with a remote file when the other tab is local. The negative button opens
     * the editor chooser; the positive button downloads the file for viewing. That path sets
     * transferring and lastPath before the transfer starts, so FinishRunnable knows to share the
     * copy when it ends.
     */
    private void showRemoteFileActionDialog(final SftpTabFragment fragment, final RemoteFile remoteItem, final String remoteItemPath) {
        dialogHelper.showDialog(fragment, R.string.sftp_remote_file_action_title,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        switch (id) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                showEditorChooser(fragment, remoteItemPath);
                                break;
                            case DialogInterface.BUTTON_POSITIVE:
                                transferring = true;
                                // e.g. other tab at /data and file notes.txt gives
                                // /data/notes.txt.
                                lastPath = String.format("%s/%s", getOtherPath(fragment), remoteItem.getName());
                                currentFragment = fragment;
                                startSingleTransfer(fragment, remoteItem);
                                break;
                        }
                    }
                },
                null, null, null);

    }

    /**
     * Opens a content URI in a viewer chosen by the file's extension, clearing pendingUri first so
     * FinishRunnable will not open it again. Nothing is started when the fragment is detached or
     * no app can handle the intent.
     */
    private void openLocalUriWithViewer(Fragment fragment, String filePath, Uri uri) {
        pendingUri = null;
        MimeTypeMap myMime = MimeTypeMap.getSingleton();
        String[] dictionary = filePath.split("\\.");
        String mimeType = myMime.getMimeTypeFromExtension(dictionary[dictionary.length - 1].toLowerCase(Locale.US));

        if (mimeType == null) {
            mimeType = "text/plain";
        }

        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        intent.setFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION | android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        if (fragment.getActivity() != null && intent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
            fragment.startActivityForResult(intent, 7);
        }
    }

    /**
     * Builds the editor command from the chosen radio button, or from the custom text when the
     * last button is chosen. It then runs that command on the quoted path and ends with ; exit so
     * the terminal closes along with the editor. The tab's index in the fragment list tells the
     * host which terminal position to use, and the index stays 0 when the tab is not found.
     */
    private void applyEditorChoice(SftpTabFragment fragment, String remoteItemPath, View customView) {
        final RadioGroup radioGroup = (RadioGroup) customView.findViewById(R.id.editors_radio_group);
        final EditText editText = (EditText) customView.findViewById(R.id.edit_text_custom_editor);
        int tabPosition = 0;

        for (Fragment currFragment : fragments) {
            if (fragment.equals(currFragment)) {
                tabPosition = fragments.indexOf(currFragment);
                break;
            }

        }
        StringBuilder commandBuilder = new StringBuilder();

        // Index of the checked button among the group's children; e.g. the second button gives 1,
        // which selects vim.
        int selectedEditorId = radioGroup.indexOfChild(radioGroup.findViewById(radioGroup.getCheckedRadioButtonId()));

        // The last radio button stands for a custom editor typed by the user
        String editText2 = selectedEditorId == radioGroup.getChildCount() - 1 ? editText.getText().toString().trim() + " " : editorCommands[selectedEditorId];
        String command = commandBuilder.append(editText2).append(quoteForShell(remoteItemPath))
                .append("; exit").toString();
        // The editor text is remembered with its trailing space.
        rememberEditor(fragment.getActivity(), editText2);
        ((SftpFragment) hostFragment).openTerminalWithCommand(
                command, tabPosition);
        if (((SftpFragment) hostFragment).shouldShowPanel()) {
            fragment.getPanel().show(fragment.getChildFragmentManager());
        }
    }

    /**
     * Creates the progress dialog on first use and shows it. Until clearTransferDialog runs, later
     * calls show the cached dialog.
     */
    private void showTransferDialog(Context context, View progressView) {
        if (transferDialog == null) {
            DialogBuilder dialogBuilder = new DialogBuilder(context);
            dialogBuilder.setTitle(R.string.sftp_transfer_title);
            dialogBuilder.setView(progressView);
            // The dialog cannot be dismissed with back or an outside tap, so only the Cancel
            // button ends it.
            dialogBuilder.setCancelable(false);
            dialogBuilder.setNegativeButton(R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            if (progressMonitor != null) {
                                // Stopping the monitor makes onProgress return false and cancels
                                // the tab's own SftpManager.
                                progressMonitor.stop();
                            }
                            pendingRetry = false;
                            // cancel() triggers the cancel listener below, which tears the dialog
                            // down and cancels the transfer on each tab's SftpManager.
                            dialog.cancel();
                        }
                    });
            dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (transferDialog != null) {
                        transferDialog.dismiss();
                    }
                    clearTransferDialog();
                    for (Fragment fragment : fragments) {
                        TransferEndpoint manager = ((SftpTabFragment) fragment).getEndpoint();
                        if (manager instanceof SftpManager) {
                            ((SftpManager) manager).cancelTransferring();
                        }
                    }

                }
            });
            transferDialog = dialogBuilder.create();
        }


        transferDialog.show();
    }

    /**
     * Opens a new connection through TransferStarter and starts the copy from its onConnected
     * callback. The connection is read from a static field of TransferStarter after the starter
     * has been constructed.
     */
    private void startRemoteTransfer(SftpTabFragment fragment, int op, final List<RemoteFile> items, final String targetDir, final SftpManager targetFS) {
        TransferStarter transferStarter = new TransferStarter(fragment.requireActivity());
        final Connection connection = TransferStarter.connection;

        final TransferCallbacks transferListener = createTransferListener(
                fragment,
                op,
                items,
                targetDir,
                targetFS);

        transferStarter.connect(
                connection,
                connection.getId(),
                transferListener);

    }

    /**
     * With a pending retry, it clears the flag and calls onPendingTransfer. Otherwise, when no
     * download-for-viewing is running, it measures the selection first through
     * calculateSizeThenTransfer. If one is running, it only clears the flag.
     */
    private void dispatchTransfer(SftpTabFragment fragment, List<RemoteFile> items, String targetDir, SftpProgressMonitor progressMonitor) {
        if (pendingRetry) {
            pendingRetry = false;
            onPendingTransfer(fragment, items, targetDir, progressMonitor);
        } else if (!transferring) {
            calculateSizeThenTransfer(fragment, items, targetDir, progressMonitor);
        } else {
            pendingRetry = false;
        }
    }

    private void onPendingTransfer(SftpTabFragment fragment, final List<RemoteFile> items, String targetDir, SftpProgressMonitor progressMonitor) {
    }

    /**
     * flag is passed through as the operation code. Compared with the normal branch, the retry
     * branch swaps both the pair of directories and the pair of endpoints.
     */
    private void startLocalToRemoteTransfer(int flag, SftpTabFragment fragment, List<RemoteFile> items, String targetDir, SftpProgressMonitor progressMonitor) {
        if (pendingRetry) {
            String localFolder = fragment.getCurrentPath();
            SftpManager targetFS = (SftpManager) getOtherFragment(fragment).getEndpoint();
            SftpManager sourceFS = (SftpManager) fragment.getEndpoint();

            ((SftpManager) (fragment.getEndpoint())).
                    startTransferFilesFromLocalStorageToRemoteHost(flag, targetDir, localFolder,
                            targetFS, sourceFS, items, progressMonitor);
        } else {
            String localFolder = fragment.getCurrentPath();
            SftpManager targetFS = (SftpManager) fragment.getEndpoint();
            SftpManager sourceFS = (SftpManager) getOtherFragment(fragment).getEndpoint();

            ((SftpManager) (fragment.getEndpoint())).
                    startTransferFilesFromLocalStorageToRemoteHost(flag, localFolder, targetDir,
                            targetFS, sourceFS, items, progressMonitor);
        }


    }

    /**
     * Starts a host-to-host copy from this tab's directory to targetDir. The progress monitor
     * handed to the engine is the controller's field, not the parameter.
     */
    protected void startTransferBetweenRemoteHosts(SftpTabFragment fragment, List<RemoteFile> items, String targetDir, SftpProgressMonitor progressMonitor) {

        final SftpManager firstS3Manager = (SftpManager) fragment.getEndpoint();
        final SftpManager secondS3Manager = (SftpManager) getOtherFragment(fragment).getEndpoint();

        // The operation code depends on which sides are S3 storages
        int operation = 1;
        // Codes: both sides S3 gives 6, only this tab gives 5, only the other tab gives 8, and
        // neither keeps 1.
        if (firstS3Manager.isS3Manager() && secondS3Manager.isS3Manager()) operation = 6;
        else if (firstS3Manager.isS3Manager()) operation = 5;
        else if (secondS3Manager.isS3Manager()) operation = 8;

        ((SftpManager) (fragment.getEndpoint())).
                startTransferFilesBetweenRemoteHosts(operation, fragment.getCurrentPath(), targetDir,
                        firstS3Manager, secondS3Manager, items, this.progressMonitor);
    }

    /**
     * Runs the command on the quoted path in the terminal at this tab's position and appends ;
     * exit. rememberEditor is called before the path is added, so only the editor part is stored.
     */
    public void runCommandInTerminal(SftpTabFragment fragment, String filePath, String command) {
        int tabPosition = 0;

        for (Fragment currFragment : fragments) {
            if (fragment.equals(currFragment)) {
                tabPosition = fragments.indexOf(currFragment);
                break;
            }

        }

        filePath = quoteForShell(filePath);

        rememberEditor(fragment.getActivity(), command);

        command += filePath + "; exit";

        ((SftpFragment) hostFragment).openTerminalWithCommand(command, tabPosition);
        if (((SftpFragment) hostFragment).shouldShowPanel()) {
            fragment.getPanel().show(fragment.getChildFragmentManager());
        }
    }

    public void runItemAction(SftpTabFragment fragment, RemoteFile item) {
        dialogHelper.showItemActions(fragment, item);
    }

    /**
     * Wraps one item in a list so it follows the same routing as a transfer of several items.
     */
    public void startSingleTransfer(SftpTabFragment fragment, final RemoteFile item) {
        List<RemoteFile> items = new ArrayList<>();
        items.add(item);
        startTransfer(fragment, items);
    }

    /**
     * Decides what opening an item means. On a local tab, a file with a content URI goes straight
     * to a viewer, and any other file is copied and shared. On a remote tab, a local opposite side
     * gets the download-or-edit dialog and a remote opposite side gets the editor dialog with its
     * own title. An unknown host type for the other side counts as local.
     */
    public void openItem(SftpTabFragment fragment, RemoteFile item) {

        boolean isSourceLocal = fragment.getEndpoint().getSshConnection() != null &&
                fragment.getEndpoint().getSshConnection().getHostType() == HostLocationType.local;

        boolean isTargetLocal = getOtherHostType(fragment) != null ?
                getOtherHostType(fragment) == HostLocationType.local : true;

        // e.g. directory /home and item a.txt give /home/a.txt.
        String remoteItemPath = String.valueOf(fragment.getCurrentPath() + File.separator + item.getName());

        if (isSourceLocal) {
            if (item.getUri() != null) {
                openLocalUriWithViewer(fragment, remoteItemPath, item.getUri());
            } else {
                shareAndOpenFile(hostFragment, remoteItemPath);
            }
        } else {
            if (isTargetLocal) {
                showRemoteFileActionDialog(fragment, item, remoteItemPath);
            } else {
                showEditorChooserWithTitle(fragment, item, remoteItemPath);
            }
        }
    }

    /**
     * Returns the host type of the first tab that differs from the given one. It returns null when
     * that tab has no endpoint, skips tabs without an SSH connection, and returns null when no tab
     * qualifies.
     */
    public HostLocationType getOtherHostType(SftpTabFragment fragment) {
        for (Fragment currFragment : fragments) {
            if (!fragment.equals(currFragment)) {
                SftpTabFragment otherFragment = (SftpTabFragment) currFragment;
                TransferEndpoint endpoint = otherFragment.getEndpoint();
                if (endpoint == null) {
                    return null;
                }
                if (endpoint.getSshConnection() != null) {
                    return otherFragment.getEndpoint().getSshConnection().getHostType();
                }
            }
        }
        return null;
    }

    public AlertDialog getTransferDialog() {
        return transferDialog;
    }

    /**
     * True when every tab has an endpoint and each non-S3 endpoint has an SSH connection; S3
     * endpoints pass without a connection. An empty list gives true.
     */
    public boolean allHostsReachable() {
        for (Fragment fragment : fragments) {
            TransferEndpoint endpoint = ((SftpTabFragment) fragment).getEndpoint();
            if (endpoint == null) {
                return false;
            }
            if (endpoint.isS3Manager()) {
                continue;
            }
            if (endpoint.getSshConnection() == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Relists the other tab only when it has an endpoint. refreshCurrent assumes this tab always
     * has one.
     */
    public void refreshOther(SftpTabFragment fragment) {
        if (getOtherFragment(fragment).getEndpoint() != null) {
            getOtherFragment(fragment).getEndpoint().ls();
        }
    }

    public void refreshCurrent(SftpTabFragment fragment) {
        fragment.getEndpoint().ls();
    }

    /**
     * Drops the cached dialog so the next showTransferDialog call builds a new one with the fresh
     * progress view.
     */
    public void clearTransferDialog() {
        this.transferDialog = null;
    }

    /**
     * Shows a rename dialog prefilled with the last path segment, with the cursor placed at its
     * end. The array of segments is shared with renameFile, which replaces the last one.
     */
    public void showRenameDialog(SftpTabFragment fragment, String remoteItemPath) {
        final LinearLayout customView = (LinearLayout) ((LayoutInflater) LayoutInflater.from(fragment.getActivity()))
                .inflate(R.layout.edit_text_dialog, null);
        TextInputEditText edit = (TextInputEditText) customView.findViewById(R.id.editTextDialog);
        TextInputLayout editParent = (TextInputLayout) customView.findViewById(R.id.edit_text_dialog_input_layout);
        // Splitting on the separator removes it, so renameFile puts it back between the parts
        // when it rebuilds the path.
        final String[] parts = remoteItemPath.split(File.separator);
        // split drops trailing empty strings, and a path made only of separators gives an empty
        // array, so the guard falls back to an empty name.
        String currName = parts.length != 0 ? parts[parts.length - 1] : "";
        edit.setText(currName);
        edit.setSelection(currName.length());

        dialogHelper.showDialog(fragment, R.string.sftp_rename_dialog_title,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int id) {
                        renameFile(dialog, edit, parts, fragment, remoteItemPath);

                    }
                },
                editParent, edit, customView);
    }

    /**
     * Must be called before any method that looks up the other tab.
     */
    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    /**
     * Opens the editor chooser for a remote file. The chosen editor is applied by
     * applyEditorChoice through onEditorSelected.
     */
    public void showEditorChooser(SftpTabFragment fragment, String remoteItemPath) {
        View customView = View.inflate(fragment.getContext(), R.layout.dialog_select_editor_layout, null);
        TextInputEditText edit = (TextInputEditText) customView.findViewById(R.id.edit_text_custom_editor);
        TextInputLayout editParent = (TextInputLayout) customView.findViewById(R.id.edit_text_custom_editor_layout);

        dialogHelper.showDialog(fragment, R.string.sftp_remote_file_select_editor_title,
                (dialog, id) -> onEditorSelected(fragment, remoteItemPath, customView, dialog, id),
                editParent, edit, customView);
    }

    /**
     * Variant of the remote file dialog used when neither side is local. Unlike the other action
     * dialog, its positive button starts the transfer without setting transferring or lastPath.
     */
    private void showEditorChooserWithTitle(final SftpTabFragment fragment, final RemoteFile remoteItem, final String remoteItemPath) {
        dialogHelper.showDialog(fragment, R.string.sftp_remote_file_action_title2,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        switch (id) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                showEditorChooser(fragment, remoteItemPath);
                                break;
                            case DialogInterface.BUTTON_POSITIVE:
                                currentFragment = fragment;
                                startSingleTransfer(fragment, remoteItem);
                                break;
                        }
                    }
                },
                null, null, null);
    }

    /**
     * Entry point for copying from this tab into the other tab's directory. It builds a fresh
     * monitor and shows the progress dialog first, then routes the copy. A retry goes to
     * local-to-remote. Local-to-local uses startTransferFromLocalToLocal. Local-to-remote uses op
     * 7 for an S3 target and 0 otherwise. When the other side is local, the files are downloaded
     * with op 4 or 2. A running download-for-viewing does the same, or opens a connection when the
     * other side has no manager. Everything else is size-checked first.
     */
    public void startTransfer(SftpTabFragment fragment, List<RemoteFile> items) {
        String targetDir = getSourcePath(fragment);
        View progressView = LayoutInflater.from(fragment.getActivity())
                .inflate(R.layout.progress_layout, null);

        progressMonitor = createProgressMonitor(fragment, progressView);
        showTransferDialog(fragment.getActivity(), progressView);

        if (pendingRetry) {
            startLocalToRemoteTransfer(0, fragment, items, targetDir, progressMonitor);
        } else if (fragment.getEndpoint().getSshConnection() != null && fragment.getEndpoint().getSshConnection().getHostType() == HostLocationType.local) {
            if (getOtherHostType(fragment) == HostLocationType.local) {
                final SftpManager targetFS = (SftpManager) fragment.getEndpoint();
                final SftpManager sourceFS = (SftpManager) getOtherFragment(fragment).getEndpoint();
                ((SftpManager) (fragment.getEndpoint()))
                        .startTransferFromLocalToLocal(fragment.getCurrentPath(), targetDir, items, targetFS, sourceFS, progressMonitor);
            } else {
                int op = ((SftpManager) getOtherFragment(fragment).getEndpoint()).isS3Manager() ? 7 : 0;
                startLocalToRemoteTransfer(op, fragment, items, targetDir, progressMonitor);
            }
        } else if (getOtherHostType(fragment) == HostLocationType.local) {
            final SftpManager targetFS = (SftpManager) fragment.getEndpoint();
            final SftpManager sourceFS = (SftpManager) getOtherFragment(fragment).getEndpoint();
            int op = targetFS.isS3Manager() ? 4 : 2;
            ((SftpManager) (fragment.getEndpoint()))
                    .startTransferFilesFromRemoteHostToLocalStorage(op, fragment.getCurrentPath(), items, targetDir, targetFS, sourceFS, progressMonitor);
        } else if (transferring) {
            final SftpManager targetFS = (SftpManager) fragment.getEndpoint();
            final SftpManager sourceFS = (SftpManager) getOtherFragment(fragment).getEndpoint();
            int op = targetFS.isS3Manager() ? 4 : 2;
            // Without an endpoint on the other tab, a new connection has to be opened before
            // copying.
            if (sourceFS == null) {
                startRemoteTransfer(fragment, op, items, targetDir, targetFS);
            } else {
                ((SftpManager) (fragment.getEndpoint()))
                        .startTransferFilesFromRemoteHostToLocalStorage(op, fragment.getCurrentPath(), items, targetDir, targetFS, sourceFS, progressMonitor);
            }

        } else {
            dispatchTransfer(fragment, items, targetDir, progressMonitor);
        }

    }

    /**
     * Replaces the last segment with the typed name, or with Untitled when the field is empty,
     * rejoins the segments and renames through this tab's endpoint. Afterwards the panel is shown
     * again for a tab that is not local storage, if it has a panel.
     */
    private void renameFile(DialogInterface dialog, EditText edit, final String[] parts, SftpTabFragment fragment, String remoteItemPath) {

        String name = !TextUtils.isEmpty(edit.getText().toString()) ? edit.getText().toString().trim() : "Untitled";

        parts[parts.length - 1] = name;
        StringBuilder newName = new StringBuilder();
        // The parts are joined with the separator, so a/b/c renamed to d becomes "a/b/d".
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                newName.append(File.separator);
            }
            newName.append(parts[i]);
        }

        fragment.getEndpoint().rename(remoteItemPath, newName.toString());

        dialog.dismiss();

        if (fragment.getEndpoint().getSshConnection() == null || fragment.getEndpoint().getSshConnection().getHostType() != HostLocationType.local) {
            if (fragment.getPanel() != null)
                fragment.getPanel().show(fragment.getChildFragmentManager());
        }
    }


    // after calculating size of transfering content check if it allowed
    private void calculateSizeThenTransfer(final SftpTabFragment fragment, final List<RemoteFile> items, final String targetDir, final SftpProgressMonitor progressMonitor) {
        // The size arrives later in TransferSizeCallback, which carries the request so it can
        // start the copy or show a limit dialog.
        fragment.getEndpoint().calculateSizeChosen(fragment.getCurrentPath(), items,
                new TransferSizeCallback(this, fragment, items, targetDir, progressMonitor));
    }

    /** The editor rememberEditor keeps (the last one, else the one before); empty when none is. */
    public String getRememberedEditor(Context context) {
        SharedPreferences remember = context.getSharedPreferences("sharedPreferenceSftpEditorsRate", Context.MODE_PRIVATE);
        String lastEditor = remember.getString("lastEditor", "");
        return TextUtils.isEmpty(lastEditor) ? remember.getString("lastButOne", "") : lastEditor;
    }

    /**
     * Stores choice as lastEditor and the previously remembered editor as lastButOne. Choosing the
     * same editor again stores an empty lastEditor, and getRememberedEditor then falls back to
     * lastButOne, which holds that editor; e.g. remembering vim twice leaves lastEditor empty and
     * lastButOne set to vim.
     */
    public void rememberEditor(Context context, String choice) {
        SharedPreferences remember = context.getSharedPreferences("sharedPreferenceSftpEditorsRate", Context.MODE_PRIVATE);
        String lastEditor = remember.getString("lastEditor", "");
        if (TextUtils.isEmpty(lastEditor)) {
            lastEditor = remember.getString("lastButOne", "");
        }
        // String.valueOf turns a null choice into the text null.
        String currentEditor = String.valueOf(choice);
        String lastEditor1 = currentEditor.equals(lastEditor) ? "" : currentEditor;

        SharedPreferences.Editor edit = remember.edit();
        edit.putString("lastEditor", lastEditor1);
        edit.putString("lastButOne", lastEditor);
        edit.apply();

    }

    public void setPendingUri(Uri pendingUri) {
        this.pendingUri = pendingUri;
    }

    /**
     * Runs onResumeTransfer at most once per pending retry, because the flag is cleared first.
     */
    public void onPendingResume() {
        if (pendingRetry) {
            pendingRetry = false;
            onResumeTransfer();
        }
    }

    public void onResumeTransfer() {
    }

    /**
     * Package-level static accessors let the listener and runnable classes in this package read
     * and change private state.
     */
    static DialogHelper getDialogHelper(SftpTransferController controller) {
        return controller.dialogHelper;
    }

    static String getLastPath(SftpTransferController controller) {
        return controller.lastPath;
    }

    static boolean isTransferring(SftpTransferController controller) {
        return controller.transferring;
    }

    static Fragment getHostFragment(SftpTransferController controller) {
        return controller.hostFragment;
    }

    static AlertDialog getTransferDialogOf(SftpTransferController controller) {
        return controller.transferDialog;
    }

    static Uri getPendingUri(SftpTransferController controller) {
        return controller.pendingUri;
    }

    /**
     * FinishRunnable clears this so that the end of a download is handled once.
     */
    static void setTransferring(SftpTransferController controller, boolean transferring) {
        controller.transferring = transferring;
    }

    static String buildScpCommandFor(SftpTransferController controller, SftpTabFragment fragment, List<RemoteFile> items, String targetDir, URI currentUri) {
        return controller.buildScpCommand(fragment, items, targetDir, currentUri);
    }

    static SftpTabFragment getOtherFragmentOf(SftpTransferController controller, SftpTabFragment fragment) {
        return controller.getOtherFragment(fragment);
    }

    static void sendSnippet(SftpTransferController controller, SftpTabFragment fragment, String command) {
        controller.openTerminalWithSnippet(fragment, command);
    }

    static void shareFileFor(SftpTransferController controller, Fragment fragment, String path) {
        controller.shareAndOpenFile(fragment, path);
    }

    static void openUriFor(SftpTransferController controller, Fragment fragment, String path, Uri uri) {
        controller.openLocalUriWithViewer(fragment, path, uri);
    }
}
