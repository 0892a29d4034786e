/*
 * Exposes a fixed list of four feature rows and the user's account type. The account type comes
 * from a UserTypeViewModel built here over the shared storage preferences.
 */
package com.server.auditor.ssh.client.viewmodels

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.models.UserType
import di.ObservablePreferences
import subscription.SubscriptionRouter
import usertype.UserTypeViewModel

/** One row of the premium features list: what the feature is and what it gives. */
data class ProFeature(@StringRes val title: Int, @StringRes val description: Int)

/** The premium features list screen: the user's account kind and the features Premium adds. */
class ProFeaturesListViewModel : ViewModel() {

    private val storage = TermiusStorage.getInstance()

    /**
     * Built by hand instead of through a ViewModelProvider, and all three of its arguments wrap
     * the same preferences object.
     */
    private val userTypeViewModel = UserTypeViewModel(
        storage,
        ObservablePreferences(storage.preferences),
        SubscriptionRouter(storage.preferences),
    )

    /**
     * The rows hold only string resource ids, which the view resolves to text. The list is set
     * once here and nothing in this class replaces it.
     */
    private val features = MutableLiveData<List<ProFeature>>(
        listOf(
            ProFeature(R.string.pro_feature_sync_title, R.string.pro_feature_sync_description),
            ProFeature(R.string.pro_feature_vaults_title, R.string.pro_feature_vaults_description),
            ProFeature(R.string.pro_feature_sftp_title, R.string.pro_feature_sftp_description),
            ProFeature(R.string.pro_feature_port_forwarding_title, R.string.pro_feature_port_forwarding_description),
        )
    )

    /**
     * Hands on the LiveData that UserTypeViewModel returns.
     */
    fun getUserTypeLiveData(): LiveData<UserType> = userTypeViewModel.getUserType()

    fun getFeatures(): LiveData<List<ProFeature>> = features
}
