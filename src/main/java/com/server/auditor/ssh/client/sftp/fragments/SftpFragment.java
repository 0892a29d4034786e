package com.server.auditor.ssh.client.sftp.fragments;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.amazonaws.services.s3.model.Bucket;

/**
 * The two-pane SFTP screen. An S3Connection is what a pane opens for an S3 bucket: the bucket and
 * the credentials and region to reach it.
 */
public class SftpFragment extends Fragment {

    public static class S3Connection implements Parcelable {

        public static final Creator<S3Connection> CREATOR = new Creator<S3Connection>() {
            @Override
            public S3Connection createFromParcel(Parcel in) {
                return new S3Connection(in);
            }

            @Override
            public S3Connection[] newArray(int size) {
                return new S3Connection[size];
            }
        };

        private final String accessKey;
        private final String secretKey;
        private final String region;
        private final Bucket bucket;

        public S3Connection(String accessKey, String secretKey, String region, Bucket bucket) {
            this.accessKey = accessKey;
            this.secretKey = secretKey;
            this.region = region;
            this.bucket = bucket;
        }

        protected S3Connection(Parcel in) {
            accessKey = in.readString();
            secretKey = in.readString();
            region = in.readString();
            bucket = new Bucket(in.readString());
        }

        public String getAccessKey() {
            return accessKey;
        }

        public String getSecretKey() {
            return secretKey;
        }

        public String getRegion() {
            return region;
        }

        public Bucket getBucket() {
            return bucket;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(accessKey);
            dest.writeString(secretKey);
            dest.writeString(region);
            dest.writeString(bucket.getName());
        }
    }
}
