/*
 * Runs each bucket lookup on one worker thread and posts its outcome to the main thread. There a
 * generation counter drops the outcomes of loads that a newer load or a cancel has superseded.
 */
package com.server.auditor.ssh.client.iaas.aws.fragments;

import android.os.Handler;
import android.os.Looper;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.Bucket;
import com.server.auditor.ssh.client.models.HostBucketWrapper;
import com.server.auditor.ssh.client.sftp.fragments.SftpFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Lists the buckets on a background thread and answers on the main thread. Credentials that S3
 * refuses reach no bucket, so they answer an empty list; a failure to reach S3 is an offline error.
 */
public final class S3BucketsInteractorImpl implements S3BucketsInteractor {

    private final Callback callback;
    /**
     * One thread, so lookups run one at a time in submission order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Future<?> pending;
    /**
     * Bumped by cancelPending; each load remembers the value it started under.
     */
    private int generation;

    public S3BucketsInteractorImpl(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void loadBuckets(final String accessKeyPlain, final String secretTokenPlain, final String regionNamePlain) {
        cancelPending();
        final int token = generation;
        // Called on the caller's thread before the work is queued.
        callback.onLoading();
        pending = executor.submit(() -> {
            List<HostBucketWrapper> result = new ArrayList<>();
            try {
                AmazonS3Client client = AwsCredentialsUtils.createS3Client(accessKeyPlain, secretTokenPlain, regionNamePlain);
                for (Bucket bucket : client.listBuckets()) {
                    result.add(new HostBucketWrapper(new SftpFragment.S3Connection(
                            accessKeyPlain, secretTokenPlain, regionNamePlain, bucket)));
                }
            } catch (AmazonServiceException | IllegalArgumentException e) {
                // Refused credentials or an unknown region name answer an empty list, not the
                // offline error.
                result.clear();
            } catch (AmazonClientException e) {
                mainHandler.post(() -> {
                    // Example: load A starts under generation 1 and load B raises it to 2; A's
                    // late answer carries 1 and is dropped.
                    if (token == generation) {
                        callback.onOfflineError();
                    }
                });
                return;
            }
            mainHandler.post(() -> {
                if (token == generation) {
                    callback.onBucketsResponse(result);
                }
            });
        });
    }

    private void cancelPending() {
        generation++;
        if (pending != null) {
            // Interrupts the worker if it is running; the generation check still drops any answer
            // already posted.
            pending.cancel(true);
            pending = null;
        }
    }

    @Override
    public void cancel() {
        cancelPending();
        // Shuts the worker down; the bumped generation also drops answers posted but not yet run.
        executor.shutdownNow();
    }
}
