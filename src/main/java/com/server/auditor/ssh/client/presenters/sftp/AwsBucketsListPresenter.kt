/*
 * Drives the bucket picker from the fixed array passed in at construction. The list is shown once,
 * and a click is resolved back to an array entry by its position.
 */
package com.server.auditor.ssh.client.presenters.sftp

import app.evletec.CardContainer
import com.server.auditor.ssh.client.contracts.BucketSelectionView
import com.server.auditor.ssh.client.models.HostBucketWrapper
import moxy.MvpPresenter

/**
 * The buckets that the AWS credentials reach, one card per bucket (its name and region); a tapped
 * card is the bucket the SFTP pane opens.
 */
class AwsBucketsListPresenter(
    private val buckets: Array<HostBucketWrapper>
) : MvpPresenter<BucketSelectionView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Cards are built in array order, so a card's position is the same index that
        // onBucketItemClicked looks up.
        viewState.showBuckets(buckets.map { CardContainer(it.s3Connection.bucket.name, it.s3Connection.region) })
    }

    fun onBucketItemClicked(position: Int) {
        // A position outside the array gives null from getOrNull, so the click is ignored and
        // nothing is finished.
        buckets.getOrNull(position)?.let { viewState.finishSelection(it) }
    }

    fun onNavigateBackClicked() {
        viewState.navigateUp()
    }
}
