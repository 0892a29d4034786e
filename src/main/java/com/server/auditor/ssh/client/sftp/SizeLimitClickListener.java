/*
 * Handles the dialog shown when a transfer between two SSH hosts exceeds the configured size
 * limit. The negative button goes ahead with the normal transfer. The positive button closes both
 * this dialog and the progress dialog, then offers an scp command built against the local URI in
 * an editable script dialog.
 */
package com.server.auditor.ssh.client.sftp;

import android.content.DialogInterface;

class SizeLimitClickListener implements DialogInterface.OnClickListener {

    final TransferSizeCallback callback;

    SizeLimitClickListener(TransferSizeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog2, int id2) {
        switch (id2) {
            case DialogInterface.BUTTON_NEGATIVE:
                callback.controller.startTransferBetweenRemoteHosts(callback.fragment, callback.items, callback.targetDir,
                        callback.progressMonitor);
                break;
            case DialogInterface.BUTTON_POSITIVE:
                SftpTransferController.getTransferDialogOf(callback.controller).dismiss();
                // Clearing the field makes the next transfer build a fresh progress dialog.
                callback.controller.clearTransferDialog();
                dialog2.cancel();
                SftpTransferController controller = callback.controller;
                String str = SftpTransferController.buildScpCommandFor(
                        controller,
                        callback.fragment,
                        callback.items,
                        callback.targetDir,
                        SftpTransferController.getDialogHelper(controller).getLocalUri());
                TransferSizeCallback.showScriptDialogFrom(callback, str);
                break;
        }
    }
}
