/*
 * Presenter kept as a ViewModel so it survives configuration changes. It remembers the credentials
 * from the last onResume, asks the interactor to load buckets, and routes the interactor's
 * callbacks to the attached view. onCleared cancels the interactor when the ViewModel is
 * discarded.
 */
package com.server.auditor.ssh.client.iaas.aws.fragments;

import androidx.lifecycle.ViewModel;

import com.server.auditor.ssh.client.models.HostBucketWrapper;

import java.util.List;

public final class S3BucketsPresenterImpl extends ViewModel implements S3BucketsPresenter, S3BucketsInteractor.Callback {

    private BucketsView view;
    /**
     * Built with this instance as its callback, so load results come back to the methods below.
     */
    private final S3BucketsInteractor s3BucketsInteractor = new S3BucketsInteractorImpl(this);
    private String accessKey;
    private String secretKey;
    private String regionName;

    private void refreshing(String accessKeyPlain,
                            String secretTokenPlain,
                            String regionNamePlain) {
        s3BucketsInteractor.loadBuckets(accessKeyPlain, secretTokenPlain, regionNamePlain);
    }

    @Override
    public void create(BucketsView view) {
        this.view = view;
    }

    @Override
    public void onBucketsResponse(List<? extends HostBucketWrapper> buckets) {
        // An empty list shows the empty state, and any other list is passed on unchanged. create
        // must have set view before the first callback arrives.
        if (buckets.isEmpty()) {
            view.showEmpty();
        } else {
            view.showBuckets(buckets);
        }
    }

    @Override
    protected void onCleared() {
        s3BucketsInteractor.cancel();
        super.onCleared();
    }

    @Override
    public void onLoading() {
        view.showLoading();
    }

    @Override
    public void onOfflineError() {
        view.showNetworkError();
        // Showing the empty state after the toast also clears any rows left from an earlier load.
        view.showEmpty();
    }

    @Override
    public void onRefresh() {
        String access = accessKey;
        String secret = secretKey;
        String region = regionName;
        // Does nothing until onResume has stored all three values, so a pull-to-refresh before the
        // first resume starts no load.
        if (access != null && secret != null && region != null) {
            refreshing(access, secret, region);
        }
    }

    @Override
    public void onResume(String accessKeyPlain,
                         String secretTokenPlain,
                         String regionNamePlain) {
        accessKey = accessKeyPlain;
        secretKey = secretTokenPlain;
        regionName = regionNamePlain;
        refreshing(accessKeyPlain, secretTokenPlain, regionNamePlain);
    }
}
