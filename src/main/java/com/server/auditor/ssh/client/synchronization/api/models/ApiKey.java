/*
 * Carries account credentials: an API token or legacy key, the owning username, an optional
 * encrypted personal key set, and the salts inherited from CryptoSpec. Gson fills the exposed
 * fields from JSON. The parcel path writes the parent's salts first, then the token, username and
 * key set. getKey and getAuthorization choose the credential that callers send.
 */
package com.server.auditor.ssh.client.synchronization.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.server.auditor.ssh.client.synchronization.retrofit.EncryptedPersonalKeySet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import storage.KeyValueStorage;

import apikeys.ApiKeyStorage;

public class ApiKey extends CryptoSpec {
    /**
     * Legacy key, read only when the token is null or empty; it is neither written to nor read
     * from a parcel.
     */
    @Expose
    @SerializedName("key")
    private String mOldKey;

    @Expose
    @SerializedName("token")
    private final String mKey;
    @Expose
    @SerializedName("personal_keyset")
    private EncryptedPersonalKeySet mPersonalKeySet;

    private String mUsername;

    public static final Parcelable.Creator<ApiKey> CREATOR = new Parcelable.Creator<ApiKey>() {
        public ApiKey createFromParcel(Parcel in) {
            return new ApiKey(in);
        }

        public ApiKey[] newArray(int size) {
            return new ApiKey[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them, after the parent's salts; any
     * mismatch shifts every later value.
     */
    public ApiKey(Parcel in) {
        super(in);
        mKey = in.readString();
        mUsername = in.readString();
        mPersonalKeySet = (EncryptedPersonalKeySet) in.readValue(EncryptedPersonalKeySet.class.getClassLoader());
    }

    public ApiKey(String username, String mKey, String base64Salt, String base64HmacSalt) {
        mUsername = username;
        this.mKey = mKey;
        setBase64Salt(base64Salt);
        setBase64HmacSalt(base64HmacSalt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mKey);
        dest.writeString(mUsername);
        dest.writeValue(mPersonalKeySet);
    }

    /**
     * Joins username and key with a colon: username "u" and token "t1" give "u:t1", and a null
     * part prints as "null".
     */
    public String getAuthorization() {
        return String.format("%s:%s", mUsername, getKey());
    }

    public String getUsername() {
        return mUsername;
    }

    public void setUsername(String username) {
        this.mUsername = username;
    }

    /**
     * A null or empty token falls back to the legacy key, so token "" with key "k1" yields "k1".
     */
    public String getKey() {
        return !TextUtils.isEmpty(mKey) ? mKey : mOldKey;
    }

    public EncryptedPersonalKeySet getPersonalKeySet() {
        return mPersonalKeySet;
    }

    public void setPersonalKeySet(EncryptedPersonalKeySet personalKeySet) {
        this.mPersonalKeySet = personalKeySet;
    }

    public void saveApiKey(KeyValueStorage storage) {
        ApiKeyStorage.INSTANCE.save(storage, this);
    }
}
