/*
 * Gives Moxy the view state for the bucket list presenter. Every call returns a new
 * BucketSelectionViewState, through which the presenter's commands reach the bucket selection
 * view.
 */
package com.server.auditor.ssh.client.presenters.sftp

import com.server.auditor.ssh.client.contracts.BucketSelectionViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this provider by the presenter's class name plus "$$ViewStateProvider"
open class `AwsBucketsListPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return BucketSelectionViewState()
    }
}
