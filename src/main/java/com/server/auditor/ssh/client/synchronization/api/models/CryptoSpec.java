/*
 * Holds the Base64 salt and HMAC salt strings that Gson maps from "salt" and "hmac_salt" and that
 * travel through Android parcels. Subclasses such as ApiKey extend it and write their own fields
 * after these two.
 */
package com.server.auditor.ssh.client.synchronization.api.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CryptoSpec implements Parcelable {
    @Expose
    @SerializedName("salt")
    private String mBase64Salt;

    @Expose
    @SerializedName("hmac_salt")
    private String mBase64HmacSalt;

    /**
     * Used by subclasses that set the salts through the setters instead of reading them from a
     * parcel.
     */
    public CryptoSpec() {}

    /**
     * Reads the salt before the HMAC salt, matching writeToParcel; a subclass must call this first
     * so its own fields line up.
     */
    public CryptoSpec(Parcel in) {
        mBase64Salt = in.readString();
        mBase64HmacSalt = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mBase64Salt);
        dest.writeString(mBase64HmacSalt);
    }

    public static final Parcelable.Creator<CryptoSpec> CREATOR = new Parcelable.Creator<CryptoSpec>() {
        public CryptoSpec createFromParcel(Parcel in) {
            return new CryptoSpec(in);
        }

        public CryptoSpec[] newArray(int size) {
            return new CryptoSpec[size];
        }
    };

    public String getBase64Salt() {
        return mBase64Salt;
    }

    public void setBase64Salt(String base64Salt) {
        this.mBase64Salt = base64Salt;
    }

    public String getBase64HMacSalt() {
        return mBase64HmacSalt;
    }

    public void setBase64HmacSalt(String base64HmacSalt) {
        this.mBase64HmacSalt = base64HmacSalt;
    }
}
