/*
 * Receives the total size of a chosen selection and decides whether the transfer between hosts may
 * start right away. The limit is an entry of a string array resource, picked by an index stored in
 * the preferences and parsed into bytes. Above the limit a dialog is shown. When both tabs have
 * SSH connections, that dialog offers an scp alternative through SizeLimitClickListener; otherwise
 * it is a warning that lets the user go ahead anyway. Within the limit the controller starts the
 * transfer at once. The fields carry the original request so that later dialog callbacks can
 * resume it.
 */
package com.server.auditor.ssh.client.sftp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusApplication;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.sftp.fragments.SftpTabFragment;

import java.util.List;

import files.RemoteFile;
import timber.log.Timber;

class TransferSizeCallback implements SizeResultCallback {
    final SftpTabFragment fragment;
    final List<RemoteFile> items;
    final String targetDir;
    final SftpProgressMonitor progressMonitor;
    final SftpTransferController controller;

    TransferSizeCallback(SftpTransferController controller, SftpTabFragment fragment, List<RemoteFile> items, String targetDir, SftpProgressMonitor progressMonitor) {
        this.controller = controller;
        this.fragment = fragment;
        this.items = items;
        this.targetDir = targetDir;
        this.progressMonitor = progressMonitor;
    }

    @Override
    public void onSizeKnown(long size) {
        SharedPreferences preferences = TermiusStorage.getInstance().getPreferences();
        Context context = TermiusApplication.getTermiusAppContext();
        String[] limits = context.getResources().getStringArray(R.array.max_scp_size);
        // Without a stored choice the middle entry is used; e.g. a five-item array gives index 2.
        int defaultSelectedItem = limits.length / 2;
        // The stored index must lie within the array.
        String selectedItem = limits[preferences.getInt("Max_size_limit_scp", defaultSelectedItem)];
        Long maxSizeLimit = Long.valueOf(parseSizeLimit(selectedItem));

        SizeLimitClickListener sizeLimitListener = new SizeLimitClickListener(TransferSizeCallback.this);
        TransferSizeCallback callback = TransferSizeCallback.this;
        DialogInterface.OnCancelListener onCancelListener;
        onCancelListener = dialog -> callback.onCancelDialog(dialog);

        // Building an scp command needs the URIs of both sides, so this branch requires an SSH
        // connection on each tab.
        if (size > maxSizeLimit && fragment.getEndpoint().getSshConnection() != null
                && SftpTransferController.getOtherFragmentOf(controller, fragment).getEndpoint().getSshConnection() != null) {
            SftpTransferController.getDialogHelper(controller).showSizeLimitDialog(fragment, sizeLimitListener, onCancelListener, SftpTransferController.getOtherFragmentOf(controller, fragment));
        } else if (size > maxSizeLimit) {

            SftpTransferController.getDialogHelper(controller).showSizeLimitWarning(fragment, (dialog, which) -> callback.retryTransfer(fragment, items, targetDir, progressMonitor, dialog, which), onCancelListener, SftpTransferController.getOtherFragmentOf(controller, fragment));
        } else {
            controller.startTransferBetweenRemoteHosts(fragment, items, targetDir,
                    progressMonitor);
        }
    }

    /**
     * Cancelling a size dialog also closes and forgets the progress dialog, so it is not reused.
     */
    private void onCancelDialog(DialogInterface di) {
        if (SftpTransferController.getTransferDialogOf(controller) != null) {
            SftpTransferController.getTransferDialogOf(controller).dismiss();
            controller.clearTransferDialog();
        }
    }


    private void retryTransfer(SftpTabFragment fragment, List<RemoteFile> items, String targetDir, SftpProgressMonitor progressMonitor, DialogInterface dialog, int id) {
        controller.startTransferBetweenRemoteHosts(fragment, items, targetDir, progressMonitor);
    }
    /**
     * Prefills an editable field with the scp command. ScriptConfirmListener runs whatever text is
     * in the field when the user confirms.
     */
    private void showScriptDialog(String scpCommand) {
        final LinearLayout customView = (LinearLayout) ((LayoutInflater) LayoutInflater.from(fragment.getActivity()))
                .inflate(R.layout.edit_text_dialog, null);
        TextInputEditText edit = (TextInputEditText) customView.findViewById(R.id.editTextDialog);
        TextInputLayout editParent = (TextInputLayout) customView.findViewById(R.id.edit_text_dialog_input_layout);
        edit.setText(scpCommand);

        SftpTransferController.getDialogHelper(controller).showDialog(fragment, R.string.script,
                new ScriptConfirmListener(this, edit),
                editParent, edit, customView);
    }


    /**
     * Parses entries such as "10 MB" into bytes using multiples of 1024, so "10 MB" gives 10 *
     * 1048576 = 10485760. A unit other than kB, MB or GB leaves the number unchanged.
     */
    private long parseSizeLimit(String selectedItem) {
        String[] s = selectedItem.split("\\ ");
        Long size = 0L;
        try {
            size = Long.parseLong(s[0]);
        } catch(Exception e){
            // unparsable values fall back to the unlimited size below
        }
        if (s.length > 1) {
            if (s[1].equals("kB")) {
                size *= 1024;
            } else if (s[1].equals("MB")) {
                size *= 1024 * 1024;
            } else if (s[1].equals("GB")) {
                size *= 1024 * 1024 * 1024;
            }
        }
        // A zero or unparsable number means no limit, and Long.MAX_VALUE then lets every size pass
        // the check.
        if (size == 0) {
            Timber.w("Possible incorrect settedSize");
            size = Long.MAX_VALUE;
        }
        return size;

    }



    /**
     * Static entry point so that SizeLimitClickListener can open the private script dialog.
     */
    static void showScriptDialogFrom(TransferSizeCallback callback, String scpCommand) {
        callback.showScriptDialog(scpCommand);
    }
}
