/*
 * Carries three terminal settings exchanged with the server: colour scheme, whether identities
 * sync, and SSH agent forwarding. One constructor takes a snapshot of them from local preferences
 * and converts the colour scheme into its API name. apply reverses this, writing the values back
 * into the app's shared preferences in client form. Parcel support writes the colour scheme string
 * and then packs the two flags into one boolean array.
 */
package com.server.auditor.ssh.client.synchronization.api.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.synchronization.SyncServiceHelper;
import com.server.auditor.ssh.client.synchronization.api.VariablesConverter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.di.PreferenceStore;

import theme.SizeResultCallback;

public class SASettings implements Parcelable {

    @Expose
    @SerializedName("color_scheme")
    private String mColorScheme;
    @Expose
    @SerializedName("synchronize_key")
    private boolean mSynchronizeKey;
    @Expose
    @SerializedName("agent_forwarding")
    private boolean mAgentForwarding;

    public SASettings(Parcel in) {
        mColorScheme = in.readString();

        // The array length must stay two to match writeToParcel, because Parcel.readBooleanArray
        // rejects a size mismatch; index 0 is the sync flag and index 1 is agent forwarding.
        boolean[] boolArray = new boolean[2];
        in.readBooleanArray(boolArray);

        mSynchronizeKey = boolArray[0];
        mAgentForwarding = boolArray[1];
    }

    /**
     * A missing colour scheme falls back to the default theme's name before conversion, and agent
     * forwarding defaults to false. The sync flag comes from SyncServiceHelper, not from this
     * store.
     */
    public SASettings(PreferenceStore preferences) {
        mColorScheme = VariablesConverter.deconvertToAPIColorScheme(preferences
                .getString("color_scheme_settings", SizeResultCallback.Companion.getDefault().getName()));
        mSynchronizeKey = SyncServiceHelper.isIdentitySynced();
        mAgentForwarding = preferences.getBoolean("use_ssh_agent_forwarding", false);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mColorScheme);

        boolean[] boolArray = new boolean[2];
        boolArray[0] = mSynchronizeKey;
        boolArray[1] = mAgentForwarding;
        dest.writeBooleanArray(boolArray);
    }

    public static final Parcelable.Creator<SASettings> CREATOR = new Parcelable.Creator<SASettings>() {
        public SASettings createFromParcel(Parcel in) {
            return new SASettings(in);
        }

        public SASettings[] newArray(int size) {
            return new SASettings[size];
        }
    };

    public String getColorScheme() {
        return mColorScheme;
    }

    /**
     * Writes through apply(), so the edit is saved asynchronously. The sync flag's key comes from
     * string resources, which is why a Context is needed.
     */
    public void apply(Context context) {
        TermiusStorage.getInstance().getPreferences().edit()
                .putString("color_scheme_settings",
                        VariablesConverter.convertToClientColorScheme(getColorScheme()))
                .putBoolean(context.getString(R.string.settings_key_sync_identities), mSynchronizeKey)
                .putBoolean("use_ssh_agent_forwarding", mAgentForwarding)
                .apply();
    }
}
