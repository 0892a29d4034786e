/*
 * Shows a form for AWS credentials (access key, secret token, region and bucket), sends each user
 * action to a Moxy presenter, and applies the presenter's view commands back to the form. Every
 * view command runs inside repeatOnStarted or repeatOnCreated and reaches the layout through
 * getBinding, which works only between onCreateView and onDestroyView. Saving passes the collected
 * fields to the presenter. The flow then ends in one of two ways: the chosen HostBucketWrapper is
 * returned as the activity result and the activity finishes, or the screen navigates to the bucket
 * list.
 */
package com.server.auditor.ssh.client.iaas.aws.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import ug.AwsCredentialsData
import aws.RegionPickListener
import aws.RegionPickerDialog
import com.google.android.material.snackbar.Snackbar
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.AwsCredentialsView
import com.server.auditor.ssh.client.models.HostBucketWrapper
import com.server.auditor.ssh.client.presenters.sftp.AwsCredentialsPresenter
import app.ui.binding.AwsCredentialsBinding
import app.lifecycle.repeatOnStarted
import app.lifecycle.repeatOnCreated
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import app.sharing.util.SnackbarHelper

class AwsEnterCredentialsScreen : MvpAppCompatFragment(), AwsCredentialsView {

    /**
     * The presenter is created through the moxyPresenter delegate; the fragment keeps no form
     * logic of its own and only relays clicks and renders commands.
     */
    private val presenter by moxyPresenter { AwsCredentialsPresenter() }

    private var binding: AwsCredentialsBinding? = null
    /**
     * Throws IllegalStateException whenever the view is not alive, so any caller must run after
     * onCreateView and before onDestroyView.
     */
    private val getBinding get() = binding ?: throw IllegalStateException()

    /**
     * A region picked in the dialog goes through setRegionValue, so the same blank-hint and
     * equal-text checks apply as for updates from the presenter.
     */
    private val regionListener = object : RegionPickListener {
        override fun onRegionSelected(regionName: String) {
            setRegionValue(regionName)
        }
    }

    /**
     * The values are passed by position as access key, secret token, region, bucket, so this order
     * must match the AwsCredentialsData constructor.
     */
    private fun collectCredentials() : AwsCredentialsData {
        return AwsCredentialsData(
            getBinding.accessKeyInput.text.toString(),
            getBinding.secretTokenInput.text.toString(),
            getBinding.regionInput.text.toString(),
            getBinding.bucketInput.text.toString()
        )
    }


    /**
     * Both toolbar buttons only notify the presenter, which then calls back navigateUp or
     * openClearPopupMenu on this view.
     */
    private fun initToolbar() {
        getBinding.actionBar.titleView.text = getString(R.string.aws_credentials_title)
        getBinding.actionBar.actionBarCustomRightButton.apply {
            this.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_dots_vertical))
        }

        getBinding.actionBar.backButton.setOnClickListener {
            presenter.navigateUp()
        }

        getBinding.actionBar.actionBarCustomRightButton.setOnClickListener {
            presenter.openClearPopupMenu()
        }
    }

    private fun showSnackbar(message: String) {
        // If the view is already gone, view is null and no snackbar is shown instead of crashing.
        view?.run {
            val snackbar = SnackbarHelper.makeSnackbarWithText(
                requireActivity(),
                this,
                message,
                Snackbar.LENGTH_LONG)

            snackbar.show()
        }
    }

    private fun initListeners() {
        getBinding.saveSection.saveButton.setOnClickListener {
            presenter.saveCredentials(collectCredentials(), getBinding.saveSection.rememberCheckBox.isChecked)
        }
        // Any toggle calls clearState, whether the box becomes checked or unchecked.
        getBinding.saveSection.rememberCheckBox.setOnCheckedChangeListener { _, _ ->
            presenter.clearState()
        }
        getBinding.bucketSelector.setOnClickListener {
            presenter.showRegionPickerDialog()
        }
    }

    override fun updateClearMenuVisibility(shouldShow: Boolean) {
        repeatOnStarted {
            getBinding.actionBar.actionBarCustomRightButton.setVisibility(if (shouldShow) View.VISIBLE else View.GONE)
        }
    }

    override fun updateLoadingLayoutVisibility(shouldBeVisible: Boolean) {
        repeatOnStarted {
            getBinding.loadingLayout.setVisibility(if (shouldBeVisible) View.VISIBLE else View.GONE)
        }
    }

    override fun connectToBucket(hostBucketWrapper: HostBucketWrapper) {
        repeatOnCreated {
            // The wrapper travels under the key "selected_aws_host" with result code 1002;
            // finishing the activity delivers this result to whoever started it.
            val dataIntent = Intent().putExtra("selected_aws_host", hostBucketWrapper)
            requireActivity().setResult(1002, dataIntent)
            requireActivity().finish()
        }
    }

    override fun openClearPopupMenu() {
        repeatOnCreated {
            val menu = PopupMenu(requireContext(), getBinding.actionBar.actionBarCustomRightButton)
            menu.menuInflater.inflate(R.menu.aws_import_menu, menu.menu)
            menu.setOnMenuItemClickListener {
                if (it.itemId == R.id.forget_aws_credentials) {
                    presenter.requestBuckets()
                }
                // Returning false reports the click as not consumed by this listener.
                false
            }
            menu.show()
        }
    }


    override fun setSecretTokenValue(secretTokenValue: String) {
        repeatOnCreated {
            // Skipping setText when the text is already equal avoids resetting the cursor and
            // re-firing text watchers on each presenter update.
            if (getBinding.secretTokenInput.text.toString() != secretTokenValue) {
                getBinding.secretTokenInput.setText(secretTokenValue)
            }
        }
    }

    override fun setAccessKeyValue(accessKeyValue: String) {
        repeatOnCreated {
            if (getBinding.accessKeyInput.text.toString() != accessKeyValue) {
                getBinding.accessKeyInput.setText(accessKeyValue)
            }
        }
    }

    override fun showOfflineError() {
        repeatOnCreated {
            showSnackbar(getString(R.string.aws_network_error))
        }
    }

    override fun initView() {
        repeatOnCreated {
            initToolbar()
            initListeners()
        }
    }

    /**
     * Pops back to the previous destination if one exists; if this is the first destination, it
     * finishes the whole activity.
     */
    override fun navigateUp() {
        repeatOnCreated {
            val router = findNavController()
            val previousScreen = router.previousBackStackEntry
            if (previousScreen != null) {
                router.popBackStack()
            } else {
                requireActivity().finish()
            }
        }
    }

    override fun showRegionPickerDialog() {
        repeatOnCreated {
            RegionPickerDialog(requireContext(), regionListener).show()
        }
    }


    override fun showAccessKeyFieldErrorMessage(errorMessage: String) {
        repeatOnCreated {
            getBinding.accessKeyLayout.error = errorMessage
        }
    }

    override fun setRegionValue(region: String) {
        repeatOnCreated {
            val hint = getString(R.string.choose_region)
            val currentText = getBinding.regionInput.text.toString()
            // A blank region shows the "choose region" hint instead
            when {
                region.isBlank() && hint != currentText -> {
                    getBinding.regionInput.setText(hint)
                }
                !region.isBlank() && currentText != region -> {
                    getBinding.regionInput.setText(region)
                }
            }
        }
    }

    override fun setSpecificBucketValue(specificBucket: String) {
        repeatOnCreated {
            if (getBinding.bucketInput.text.toString() != specificBucket) {
                getBinding.bucketInput.setText(specificBucket)
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The view is inflated without attaching it to container; the fragment framework attaches
        // the returned root.
        binding = AwsCredentialsBinding.inflate(inflater, container, false)
        return getBinding.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference here means the fragment does not hold the destroyed view, and any
        // later getBinding call throws.
        binding = null
    }



    /**
     * Unlike the access key and secret token errors, a region error appears as a snackbar rather
     * than on a field, and a blank message shows nothing.
     */
    override fun showRegionFieldErrorMessage(errorMessage: String) {
        repeatOnCreated {
            if (!errorMessage.isBlank())
                showSnackbar(errorMessage)
        }
    }

    override fun navigateToBucketsList(buckets: List<HostBucketWrapper>) {
        repeatOnCreated {
            // The list is turned into an array because the navigation action takes its buckets
            // argument as an array.
            val action = AwsEnterCredentialsDirections.actionAwsEnterCredentialsToS3BucketsList(
                buckets.toTypedArray()
            )
            findNavController().navigate(action)
        }
    }

    override fun showSecretTokenFieldErrorMessage(errorMessage: String) {
        repeatOnCreated {
            getBinding.secretTokenLayout.error = errorMessage
        }
    }
}
