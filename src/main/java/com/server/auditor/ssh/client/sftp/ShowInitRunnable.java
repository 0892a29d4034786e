/*
 * Prepares the progress dialog for a new file on the UI thread. It hides the title, fills the from
 * and to labels, shows the file size, stores that size as the monitor's per-file byte total and
 * sets the first bar to a 0 to 100 scale. The overall bar and label are hidden when the job total
 * equals this file's size, and otherwise they are shown with the job total.
 */
package com.server.auditor.ssh.client.sftp;

import android.view.View;

class ShowInitRunnable implements Runnable {
    private String source;
    private String target;
    private long size;
    final TransferProgressMonitor monitor;

    public ShowInitRunnable(TransferProgressMonitor monitor, String source, String target, long size) {
        this.monitor = monitor;
        this.source = source;
        this.target = target;
        this.size = size;
    }

    @Override
    public void run() {
        this.monitor.title.setVisibility(View.GONE);
        View subLayoutSubscript = (View) this.monitor.additionalBar.getParent();
        subLayoutSubscript.setVisibility(View.VISIBLE);
        this.monitor.fromView.setText(this.source);
        this.monitor.toView.setText(this.target);
        this.monitor.subLeftView.setVisibility(View.VISIBLE);
        this.monitor.subLeftView.setText(SftpTransferController.formatSize(this.size, true));
        // Replaces the placeholder of 1 set in onInit, so later percentages are computed against
        // the real size.
        TransferProgressMonitor.setTotalBytes(this.monitor, (float) this.size);
        this.monitor.todayView.setVisibility(View.VISIBLE);
        this.monitor.todayView.setText(String.valueOf(0));
        this.monitor.subscriptBar.setMax(100);
        if (TransferProgressMonitor.getTotalSize(this.monitor) == TransferProgressMonitor.getTotalBytes(this.monitor)) {
            this.monitor.additionalBar.setVisibility(View.GONE);
            this.monitor.currentView.setVisibility(View.GONE);
        } else {
            this.monitor.additionalBar.setVisibility(View.VISIBLE);
            this.monitor.additionalBar.setMax(100);
            this.monitor.totalView.setText(SftpTransferController.formatSize(TransferProgressMonitor.getTotalSize(this.monitor), true));
        }
    }
}
