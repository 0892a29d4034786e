package com.server.auditor.ssh.client.contracts;

import com.server.auditor.ssh.client.models.HostBucketWrapper;

import java.util.List;

import app.evletec.ListItem;

import moxy.MvpView;

public interface BucketSelectionView extends MvpView {
    void finishSelection(HostBucketWrapper selectedProfile);
    /**
     * The buckets as BucketSelectionViewState passes them: a List<? extends ListItem>.
     */
    void showBuckets(List<? extends ListItem> buckets);
    void navigateUp();
}
