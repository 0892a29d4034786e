/*
 * Presents an S3 bucket as a Host, named after the bucket, while carrying the S3 connection it
 * came from. It is a Parcelable, so instances can be rebuilt from a Parcel with the connection
 * restored.
 */
package com.server.auditor.ssh.client.models;

import android.os.Parcel;
import android.os.Parcelable;

import app.hosttype.HostType;

import com.server.auditor.ssh.client.sftp.fragments.SftpFragment;

public class HostBucketWrapper extends Host {

    public static final Parcelable.Creator<HostBucketWrapper> CREATOR = new Parcelable.Creator<HostBucketWrapper>() {
        @Override
        public HostBucketWrapper createFromParcel(Parcel in) {
            return new HostBucketWrapper(in);
        }

        @Override
        public HostBucketWrapper[] newArray(int size) {
            return new HostBucketWrapper[size];
        }
    };
    private SftpFragment.S3Connection mS3Connection;

    protected HostBucketWrapper(Parcel in) {
        super(in);
        // The connection is read after the base fields because writeToParcel writes it last, and
        // the two orders must match.
        mS3Connection = in.readParcelable(SftpFragment.S3Connection.class.getClassLoader());
    }

    /**
     * Leaves the connection null, so getS3Connection returns null for hosts built this way.
     */
    public HostBucketWrapper(String bucketName) {
        super(bucketName);
    }

    public HostBucketWrapper(SftpFragment.S3Connection connection) {
        super(connection.getBucket().getName());
        mS3Connection = connection;
    }

    public SftpFragment.S3Connection getS3Connection() {
        return mS3Connection;
    }

    @Override
    public HostType getType() {
        // Reports no host type, whatever the base data holds.
        return HostType.none;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(mS3Connection, flags);
    }
}
