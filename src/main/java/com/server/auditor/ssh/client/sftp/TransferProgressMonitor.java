/*
 * Tracks byte counts for one transfer and pushes them to the progress dialog's views. The transfer
 * engine calls onInit when each file starts, onProgress for each chunk, setTotal with the size of
 * the whole job and onEnd when it finishes. Every UI change is posted as a runnable to the tab's
 * activity and is dropped when the tab has no activity. The running flag, cleared by stop, is
 * returned from onProgress so the engine can abort; stop also cancels the tab's SftpManager
 * directly.
 */
package com.server.auditor.ssh.client.sftp;

import android.app.Activity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valmenex.termius.libtermius.wrappers.sftp.SftpManager;
import com.server.auditor.ssh.client.sftp.fragments.SftpTabFragment;

import timber.log.Timber;

class TransferProgressMonitor implements SftpProgressMonitor {

    final TextView title;
    final TextView fromView;
    final TextView toView;
    final TextView subLeftView;
    final TextView todayView;
    final ProgressBar subscriptBar;

    /**
     * totalSize and totalTransferred span the whole job. bytesTransferred and totalBytes cover the
     * current file and are reset by onInit.
     */
    private long totalSize;
    private float totalTransferred;
    private float bytesTransferred;
    private float totalBytes;
    private boolean running;
    final ProgressBar additionalBar;
    final TextView currentView;
    final TextView totalView;
    final SftpTabFragment tab;
    final SftpTransferController controller;

    TransferProgressMonitor(SftpTransferController controller, SftpTabFragment fragment, TextView title, ProgressBar progressBar, TextView from, TextView to, TextView currentHint, TextView current, ProgressBar subscript, TextView total, TextView totalHint) {
        this.controller = controller;
        this.totalSize = 0L;
        this.totalTransferred = 0.0F;
        this.running = true;
        this.tab = fragment;
        this.title = title;
        this.additionalBar = progressBar;
        this.fromView = from;
        this.toView = to;
        this.subLeftView = currentHint;
        this.todayView = current;
        this.subscriptBar = subscript;
        // The names cross over here: the view passed as total becomes currentView, and totalHint
        // becomes totalView.
        this.currentView = total;
        this.totalView = totalHint;
    }

    @Override
    public void onInit(int op, String source, String target, long size) {
        Timber.d("--- SftpTransferProgressMonitor: Init from %s to %s, size of data: %s", source, target, size);

        this.bytesTransferred = 0.0F;
        // Placeholder of 1 until ShowInitRunnable stores the real size on the UI thread. It keeps
        // the division in onProgress away from zero in the meantime.
        this.totalBytes = 0.0F + 1.0F;
        Activity activity = this.tab.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new ShowInitRunnable(this, source, target, size));
        }

    }

    @Override
    public boolean onProgress(long count) {
        this.bytesTransferred += (float) count;
        // e.g. 512 of 2048 bytes gives round(25.0) = 25; anything over 100 is clamped on the next
        // line.
        int percentProgress = Math.round(this.bytesTransferred / this.totalBytes * 100.0F);
        percentProgress = percentProgress > 100 ? 100 : percentProgress;
        this.totalTransferred += (float) count;
        // Stays 0 until setTotal provides a nonzero size, and a 0 tells ProgressRunnable to leave
        // the overall bar alone.
        int totalPercentProgress = this.totalSize != 0L ? Math.round(this.totalTransferred / (float) this.totalSize * 100.0F) : 0;
        totalPercentProgress = totalPercentProgress > 100 ? 100 : totalPercentProgress;
        Activity activity = this.tab.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new ProgressRunnable(this, percentProgress, totalPercentProgress));
        }

        return this.running;
    }

    @Override
    public void onEnd() {
        Timber.d("--- SftpTransferProgressMonitor: end()");
        Activity activity = this.tab.getActivity();
        if (activity != null) {
            activity.runOnUiThread(new FinishRunnable(this));
        }

    }

    @Override
    public void setTotal(long total) {
        Timber.d("--- SftpTransferProgressMonitor: Total size = %s", total);
        this.totalSize = total;
    }

    @Override
    public void stop() {
        Timber.d("--- SftpTransferProgressMonitor: stop()");
        this.running = false;
        TransferEndpoint endpoint = tab.getEndpoint();
        if (endpoint instanceof SftpManager) {
            ((SftpManager) endpoint).cancelTransferring();
        }

    }

    /**
     * Static accessors let ShowInitRunnable read and set these private counters.
     */
    static float getTotalBytes(TransferProgressMonitor monitor) {
        return monitor.totalBytes;
    }

    static long getTotalSize(TransferProgressMonitor monitor) {
        return monitor.totalSize;
    }

    static void setTotalBytes(TransferProgressMonitor monitor, float v) {
        monitor.totalBytes = v;
    }

}
