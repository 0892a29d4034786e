/*
 * Contract between the S3 bucket screen and its presenter. The view is attached with create, a
 * load starts from onResume with credentials or from onRefresh, and results come back through the
 * BucketsView callbacks.
 */
package com.server.auditor.ssh.client.iaas.aws.fragments;

import com.server.auditor.ssh.client.models.HostBucketWrapper;

import java.util.List;

public interface S3BucketsPresenter {

    void create(BucketsView view);

    void onRefresh();

    void onResume(String accessKeyPlain,
                  String secretTokenPlain,
                  String s3RegionNamePlain);


    interface BucketsView {

        void showLoading();

        void showBuckets(List<? extends HostBucketWrapper> buckets);

        void showEmpty();

        void showNetworkError();
    }
}
