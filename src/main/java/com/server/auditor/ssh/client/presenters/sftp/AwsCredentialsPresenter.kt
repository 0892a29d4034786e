/*
 * Connects an AWS credentials form view to a CredentialsInteractor: user actions are passed to the
 * interactor, and the interactor reports back through the callback methods this presenter
 * implements, which turn each result into view commands. Apart from onFirstViewAttach, every call
 * here runs inside presenterScope.launch, the Moxy coroutine scope tied to the presenter's
 * lifetime. Attaching the first view sets up the form and then starts the interactor's credential
 * and bucket observers. A shared Analytics instance clears pending state, stops loading and logs
 * credential failures.
 */
package com.server.auditor.ssh.client.presenters.sftp

import com.server.auditor.ssh.client.contracts.AwsCredentialsView
import com.server.auditor.ssh.client.models.HostBucketWrapper
import ih.CredentialsInteractor
import kotlinx.coroutines.launch
import analytics.Analytics
import moxy.MvpPresenter
import moxy.presenterScope
import ug.AwsCredentialsData

class AwsCredentialsPresenter : MvpPresenter<AwsCredentialsView>(),
    CredentialsInteractor.CredentialsInteractorCallback {
    /**
     * The Analytics singleton, held as repository, clears pending state before a save, stops
     * loading when buckets arrive or one is selected, and logs both credential error paths.
     */
    private val repository = Analytics.getInstance()
    /**
     * Built with this presenter as its callback, so every interactor result comes back through the
     * overrides below; it exists from construction, before any view attaches.
     */
    private val interactor = CredentialsInteractor(this)

    companion object

    fun navigateUp() {
        presenterScope.launch {
            viewState.navigateUp()
        }
    }

    fun openClearPopupMenu() {
        presenterScope.launch {
            viewState.openClearPopupMenu()
        }
    }

    fun requestBuckets() {
        // Only starts the fetch; the buckets or the failure arrive later through onBucketsResponse
        // or reportBucketsError.
        presenterScope.launch {
            interactor.fetchBuckets()
        }
    }

    fun showRegionPickerDialog() {
        presenterScope.launch {
            viewState.showRegionPickerDialog()
        }
    }

    fun clearState() {}

    fun saveCredentials(awsCredentials: AwsCredentialsData, save: Boolean) {
        presenterScope.launch {
            // Runs before the save in the same coroutine, so pending state is already cleared when
            // the interactor starts saving.
            repository.clearPendingState()
            interactor.saveCredentials(awsCredentials, save)
        }
    }

    override fun showAccessKeyError(errorMessage: String) {
        presenterScope.launch {
            viewState.showAccessKeyFieldErrorMessage(errorMessage)
        }
    }

    override fun showSecretTokenError(errorMessage: String) {
        presenterScope.launch {
            viewState.showSecretTokenFieldErrorMessage(errorMessage)
        }
    }

    override fun showBucketNameError(errorMessage: String) {
        presenterScope.launch {
            viewState.showRegionFieldErrorMessage(errorMessage)
        }
    }

    override fun setFormEnabled(enabled: Boolean) {
        presenterScope.launch {
            viewState.updateClearMenuVisibility(enabled)
        }
    }

    override fun onBucketsResponse(buckets: List<HostBucketWrapper>) {
        presenterScope.launch {
            // Loading is stopped before navigating, so the loading state is ended whenever a
            // bucket list is shown.
            repository.stopLoading()
            viewState.navigateToBucketsList(buckets)
        }
    }

    override fun reportBucketsError() {
        presenterScope.launch {
            // A failed bucket listing hides the loading layout and marks both the access key and
            // the secret token as invalid, since either could be wrong.
            repository.logError("Incorrect credentials to receive buckets")
            viewState.updateLoadingLayoutVisibility(false)
            viewState.showAccessKeyFieldErrorMessage("The access key is invalid")
            viewState.showSecretTokenFieldErrorMessage("The secret token is invalid")
            viewState.showRegionFieldErrorMessage("")
        }
    }

    /**
     * Same as reportBucketsError, but also shows the specific bucket message as the bucket name
     * error, leaving what the user typed in the field.
     */
    override fun reportBucketConnectionError() {
        presenterScope.launch {
            repository.logError("Incorrect credentials to connect to specific bucket")
            viewState.updateLoadingLayoutVisibility(false)
            viewState.showAccessKeyFieldErrorMessage("The access key is invalid")
            viewState.showSecretTokenFieldErrorMessage("The secret token is invalid")
            viewState.showRegionFieldErrorMessage("")
            viewState.showRegionFieldErrorMessage("The specific bucket name is invalid")
        }
    }

    override fun selectBucket(bucket: HostBucketWrapper) {
        presenterScope.launch {
            // Ends loading first, then hands the chosen bucket to the view to connect, the same
            // order as onBucketsResponse.
            repository.stopLoading()
            viewState.connectToBucket(bucket)
        }
    }

    override fun showAwsCredentials(awsCredentials: AwsCredentialsData) {
        presenterScope.launch {
            viewState.setAccessKeyValue(awsCredentials.accessKey)
            viewState.setSecretTokenValue(awsCredentials.secretToken)
            viewState.setRegionValue(awsCredentials.region)
            viewState.setSpecificBucketValue(awsCredentials.specificBucket)
        }
    }

    override fun clearFields() {
        // Blanks all four form fields and hides the clear menu, so the menu is not offered for an
        // already empty form.
        presenterScope.launch {
            viewState.setAccessKeyValue("")
            viewState.setSecretTokenValue("")
            viewState.setRegionValue("")
            viewState.setSpecificBucketValue("")
            viewState.updateClearMenuVisibility(false)
        }
    }

    override fun onLoading() {
        presenterScope.launch {
            viewState.updateLoadingLayoutVisibility(visible = true)
        }
    }

    override fun validateCredentials(awsCredentials: AwsCredentialsData) {
        presenterScope.launch {
            // A blank bucket name, such as "" or "   ", goes to onCredentialsValidated; any other
            // value, such as "logs", goes to onCredentialsRejected.
            if (awsCredentials.specificBucket.isBlank()) {
                interactor.onCredentialsValidated(awsCredentials)
            } else {
                interactor.onCredentialsRejected(awsCredentials)
            }
        }
    }

    override fun onOfflineError() {
        presenterScope.launch {
            viewState.showOfflineError()
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The view is set up directly and before either observer starts, so it is initialized
        // before any callback those observers trigger.
        viewState.initView()
        interactor.observeCredentials()
        interactor.observeBuckets()
    }
}
