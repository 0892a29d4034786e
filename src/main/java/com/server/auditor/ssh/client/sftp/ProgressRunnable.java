/*
 * Applies one progress update to the transfer dialog on the UI thread. The per-file percent always
 * drives the first bar and label, and the overall percent drives the second bar only when it is
 * nonzero.
 */
package com.server.auditor.ssh.client.sftp;

class ProgressRunnable implements Runnable {
    private int percent;
    private int secondaryPercent;
    final TransferProgressMonitor monitor;

    public ProgressRunnable(TransferProgressMonitor monitor, int percent, int secondaryPercent) {
        this.monitor = monitor;
        this.percent = percent;
        this.secondaryPercent = secondaryPercent;
    }

    @Override
    public void run() {
        this.monitor.todayView.setText(this.percent + "%");
        if (monitor.subscriptBar.isIndeterminate()) {
            monitor.subscriptBar.setIndeterminate(false);
        }

        monitor.subscriptBar.setProgress(this.percent);
        // The monitor sends 0 until setTotal supplies a nonzero size, so in that case the overall
        // bar stays as it was.
        if (this.secondaryPercent != 0) {
            monitor.currentView.setText(this.secondaryPercent + "%");
            if (monitor.additionalBar.isIndeterminate()) {
                monitor.additionalBar.setIndeterminate(false);
            }

            monitor.additionalBar.setProgress(this.secondaryPercent);
        }
    }
}
