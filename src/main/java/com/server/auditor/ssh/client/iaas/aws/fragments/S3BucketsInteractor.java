/*
 * Declares an asynchronous bucket lookup: loadBuckets starts one for plain-text credentials and a
 * region name, cancel stops it, and Callback receives the loading, result and offline events.
 */
package com.server.auditor.ssh.client.iaas.aws.fragments;

import com.server.auditor.ssh.client.models.HostBucketWrapper;

import java.util.List;

/** Loads the S3 buckets that a set of credentials reaches. */
public interface S3BucketsInteractor {

    void loadBuckets(String accessKeyPlain, String secretTokenPlain, String regionNamePlain);

    void cancel();

    interface Callback {

        void onLoading();

        void onBucketsResponse(List<? extends HostBucketWrapper> buckets);

        void onOfflineError();
    }
}
