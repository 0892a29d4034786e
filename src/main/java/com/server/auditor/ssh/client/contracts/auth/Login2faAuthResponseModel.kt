/*
 * Carries an auth response and a flag for being logged in to a team with personal data across
 * Android Parcels. writeToParcel writes the nested AuthResponseModel first and then the flag.
 * CREATOR reads them back in that same order, so the two must change together.
 */
package com.server.auditor.ssh.client.contracts.auth

import android.os.Parcel
import android.os.Parcelable
import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel

data class Login2faAuthResponseModel(
    val authResponseModel: AuthResponseModel,
    val isLoggedInToTeamWithPersonalData: Boolean
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            authResponseModel.writeToParcel(this, flags)
            // Stored as 1 or 0; createFromParcel treats any nonzero int as true.
            writeInt(if (isLoggedInToTeamWithPersonalData) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Login2faAuthResponseModel> = object :
            Parcelable.Creator<Login2faAuthResponseModel> {
            override fun createFromParcel(parcel: Parcel): Login2faAuthResponseModel {
                return Login2faAuthResponseModel(
                    AuthResponseModel.CREATOR.createFromParcel(parcel),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Login2faAuthResponseModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
