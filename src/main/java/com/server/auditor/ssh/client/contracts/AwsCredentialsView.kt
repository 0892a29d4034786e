/*
 * Lists the calls its presenter makes on the AWS credentials screen; Moxy builds the view state
 * from the strategy annotations. A call made while no view is attached waits in the queue. Kept
 * calls are replayed to every view that attaches, and one-shot calls run on the first view that
 * attaches and are then dropped.
 */
package com.server.auditor.ssh.client.contracts

import com.server.auditor.ssh.client.models.HostBucketWrapper
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The AWS credentials form: access key, secret token, region and an optional specific bucket.
 * Field values and errors are one-shot commands; the form setup and the clear menu are kept.
 */
interface AwsCredentialsView : MvpView {
    /**
     * A later call replaces the queued one, so a re-created view runs set-up once, not once per
     * call.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun initView()

    /**
     * Only the latest visibility reaches a re-created view: true then false replays just false.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun updateClearMenuVisibility(visible: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun navigateUp()

    /**
     * One-shot, so the region picker is not reopened when the view is re-created.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showRegionPickerDialog()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setRegionValue(value: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setSpecificBucketValue(value: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setAccessKeyValue(login: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setSecretTokenValue(secretToken: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showAccessKeyFieldErrorMessage(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSecretTokenFieldErrorMessage(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showRegionFieldErrorMessage(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openClearPopupMenu()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showOfflineError()

    /**
     * The whole list is handed over in one call; nothing of it is kept for a re-created view.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun navigateToBucketsList(availableBuckets: List<HostBucketWrapper>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun connectToBucket(wrapper: HostBucketWrapper)

    /**
     * Unlike the clear menu's visibility this is one-shot, so a view re-created during loading
     * does not get the loading layout back from the state.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun updateLoadingLayoutVisibility(visible: Boolean)
}
