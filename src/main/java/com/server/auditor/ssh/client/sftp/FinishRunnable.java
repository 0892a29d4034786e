/*
 * Runs on the UI thread when a transfer ends. Only if the controller still marks a transfer as
 * running does it clear that mark and pass the result to the host fragment: a pending content URI
 * is opened in a viewer, and otherwise the local copy is shared.
 */
package com.server.auditor.ssh.client.sftp;

class FinishRunnable implements Runnable {
    final TransferProgressMonitor monitor;

    FinishRunnable(TransferProgressMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        if (SftpTransferController.isTransferring(this.monitor.controller)) {
            SftpTransferController.setTransferring(this.monitor.controller, false);
            if (SftpTransferController.getPendingUri(this.monitor.controller) != null) {
                SftpTransferController.openUriFor(
                        this.monitor.controller,
                        SftpTransferController.getHostFragment(this.monitor.controller),
                        SftpTransferController.getLastPath(this.monitor.controller),
                        SftpTransferController.getPendingUri(this.monitor.controller));
            } else {
                // A null path makes shareAndOpenFile fall back to the controller's lastPath.
                SftpTransferController.shareFileFor(
                        this.monitor.controller,
                        SftpTransferController.getHostFragment(this.monitor.controller),
                        null);
            }
        }

    }
}
