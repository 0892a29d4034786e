package com.server.auditor.ssh.client.contracts;

import com.server.auditor.ssh.client.models.HostBucketWrapper;

import java.util.List;

import moxy.MvpView;

public interface BucketSelectionView extends MvpView {
    void finishSelection(HostBucketWrapper selectedProfile);
    /**
     * Raw List. BucketSelectionViewState passes a List<? extends ListItem> into it.
     */
    void showBuckets(List buckets);
    void navigateUp();
}
