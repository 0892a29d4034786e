/*
 * Carries one per-object error from a bulk sync response: Gson fills the error text and the
 * offending object's set name, local id and server id, and the class can move between Android
 * components as a Parcelable. The outer getters read through the nested object and fall back to
 * null, or an empty type, when it is absent. Parceling writes the error string and then the nested
 * object, and the Parcel constructor reads them back in that same order, so the two must change
 * together.
 */
package com.server.auditor.ssh.client.synchronization.api.models.bulk;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BulkBadRequest implements Parcelable {

    public static final Parcelable.Creator<BulkBadRequest> CREATOR = new Parcelable.Creator<BulkBadRequest>() {
        @Override
        public BulkBadRequest createFromParcel(Parcel source) {
            return new BulkBadRequest(source);
        }

        @Override
        public BulkBadRequest[] newArray(int size) {
            return new BulkBadRequest[size];
        }
    };
    @SerializedName("object")
    @Expose
    private ProblematicObject mProblematicObject;
    @SerializedName("error")
    @Expose
    private String mErrorMessage;

    /**
     * Starts with an empty nested object, so getObjectType returns the nested null type rather
     * than the empty-string fallback.
     */
    public BulkBadRequest() {
        mProblematicObject = new ProblematicObject();
    }

    public BulkBadRequest(Parcel source) {
        mErrorMessage = source.readString();
        // readValue reads back the class that writeValue recorded, so the nested class loader is
        // passed to resolve it.
        mProblematicObject = (ProblematicObject) source.readValue(ProblematicObject.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Return message from server
     */
    public String getErrorMessage() {
        return mErrorMessage;
    }

    /**
     * Get local id of the problem object
     */
    public Long getLocalId() {
        return mProblematicObject != null ? mProblematicObject.getLocalId() : null;
    }

    /**
     * Get type of problem object
     */
    public String getObjectType() {
        return mProblematicObject != null ? mProblematicObject.getObjectType() : "";
    }

    /**
     * Get id on server of the problem object
     */
    public Long getRemoteId() {
        return mProblematicObject != null ? mProblematicObject.getmRemoteId() : null;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mErrorMessage);
        // A missing nested object is replaced by an empty one, so the reader always gets a
        // ProblematicObject, whose ids then come back as -1.
        dest.writeValue(mProblematicObject != null ? mProblematicObject : new ProblematicObject());
    }

    static class ProblematicObject implements Parcelable {

        public static final Parcelable.Creator<ProblematicObject> CREATOR = new Parcelable.Creator<ProblematicObject>() {
            @Override
            public ProblematicObject createFromParcel(Parcel source) {
                return new ProblematicObject(source);
            }

            @Override
            public ProblematicObject[] newArray(int size) {
                return new ProblematicObject[size];
            }
        };
        @SerializedName("object_set")
        @Expose
        private String mObjectType;
        @SerializedName("local_id")
        @Expose
        private Long mLocalId;
        @SerializedName("id")
        @Expose
        private Long mRemoteId;

        public ProblematicObject() {
        }

        public ProblematicObject(Parcel source) {
            mObjectType = source.readString();
            mLocalId = source.readLong();
            mRemoteId = source.readLong();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public Long getLocalId() {
            return mLocalId;
        }

        public String getObjectType() {
            return mObjectType;
        }

        public Long getmRemoteId() {
            return mRemoteId;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(!TextUtils.isEmpty(mObjectType) ? mObjectType : "");
            // A null id is written as -1 and readLong returns -1, so after a parcel round trip the
            // getters return -1 instead of null; the server id below behaves the same way.
            dest.writeLong(mLocalId == null ? -1 : mLocalId);
            dest.writeLong(mRemoteId == null ? -1 : mRemoteId);
        }
    }
}
