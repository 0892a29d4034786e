/*
 * Parcelable by hand: writeToParcel writes the API key and then the account, and CREATOR reads
 * them back in that same order, so a new field must be added to both together.
 */
package com.server.auditor.ssh.client.synchronization.api.models.user

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey

/**
 * What a sign-in returns: the sync API key and the account with its plans. Both the REST login and
 * the gRPC sign-in deliver it, and sign-in screens pass it on as a navigation argument.
 */
data class AuthResponseModel(
    @SerializedName("api_key") val apiKey: ApiKey?,
    @SerializedName("bulk_account") val bulkAccountResponse: BulkAccountResponse,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(apiKey, flags)
        out.writeParcelable(bulkAccountResponse, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AuthResponseModel> = object : Parcelable.Creator<AuthResponseModel> {
            override fun createFromParcel(parcel: Parcel): AuthResponseModel {
                // The loader of this class is given to readParcelable so it can find the ApiKey
                // and BulkAccountResponse classes.
                val loader = AuthResponseModel::class.java.classLoader
                // The one-argument readParcelable is deprecated on newer Android, hence the
                // suppression. A null account throws NullPointerException at the !!, while a null
                // key passes through.
                @Suppress("DEPRECATION")
                return AuthResponseModel(
                    parcel.readParcelable(loader),
                    parcel.readParcelable<BulkAccountResponse>(loader)!!,
                )
            }

            override fun newArray(size: Int): Array<AuthResponseModel?> = arrayOfNulls(size)
        }
    }
}
