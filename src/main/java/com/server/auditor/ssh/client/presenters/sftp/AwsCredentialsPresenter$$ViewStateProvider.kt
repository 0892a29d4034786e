/*
 * Gives Moxy the view state for the credentials presenter. Every call returns a new
 * BucketEditViewState, which carries the presenter's commands to the bucket edit view.
 */
package com.server.auditor.ssh.client.presenters.sftp

import com.server.auditor.ssh.client.contracts.BucketEditViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this provider by the presenter's class name plus "$$ViewStateProvider"
open class `AwsCredentialsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return BucketEditViewState()
    }
}
