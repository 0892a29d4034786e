/*
 * Holds the error strings the server sends under the "authy_token" JSON key, which Gson fills
 * through the annotated field, and carries them between Android components as a Parcelable. The
 * parcel holds only that one string array, so the Parcel constructor and writeToParcel must keep
 * reading and writing it in the same way.
 */
package com.server.auditor.ssh.client.synchronization.api.models.user.errormodels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class AuthyTokenErrorModel implements Parcelable {

    @SerializedName("authy_token")
    private String[] mAuthyErrors;

    public AuthyTokenErrorModel() {
    }

    protected AuthyTokenErrorModel(Parcel in) {
        // Android's Parcel gives back null here when a null array was written, so a missing error
        // list stays null after the round trip.
        mAuthyErrors = in.createStringArray();
    }

    public static final Creator<AuthyTokenErrorModel> CREATOR = new Creator<AuthyTokenErrorModel>() {
        @Override
        public AuthyTokenErrorModel createFromParcel(Parcel in) {
            return new AuthyTokenErrorModel(in);
        }

        @Override
        public AuthyTokenErrorModel[] newArray(int size) {
            return new AuthyTokenErrorModel[size];
        }
    };

    /**
     * True only when the array exists and has at least one entry; getAuthyError reads index 0 and
     * throws on a null or empty array, so this check has to come first.
     */
    public boolean isAuthyCode() {
        return mAuthyErrors != null && mAuthyErrors.length > 0;
    }

    public String getAuthyError() {
        return mAuthyErrors[0];
    }

    public void setAuthyErrors(String[] mAuthyErrors) {
        this.mAuthyErrors = mAuthyErrors;
    }

    public String[] getAuthyErrors() {
        return mAuthyErrors;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(mAuthyErrors);
    }
}
