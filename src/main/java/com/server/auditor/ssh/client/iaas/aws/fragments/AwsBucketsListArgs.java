/*
 * Reads the buckets list's argument back from the Bundle that AwsEnterCredentialsDirections fills
 * under the key "bucketsArray".
 */
package com.server.auditor.ssh.client.iaas.aws.fragments;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.server.auditor.ssh.client.models.HostBucketWrapper;

/** The arguments of the buckets list: the buckets that the credentials form found. */
public final class AwsBucketsListArgs implements NavArgs {

    private final HostBucketWrapper[] bucketsArray;

    private AwsBucketsListArgs(HostBucketWrapper[] bucketsArray) {
        this.bucketsArray = bucketsArray;
    }

    @NonNull
    public static AwsBucketsListArgs fromBundle(@NonNull Bundle bundle) {
        // Setting the app's class loader lets the Bundle unmarshal HostBucketWrapper parcelables.
        bundle.setClassLoader(AwsBucketsListArgs.class.getClassLoader());
        Parcelable[] parcelables = bundle.getParcelableArray("bucketsArray");
        if (parcelables == null) {
            throw new IllegalArgumentException("Required argument \"bucketsArray\" is missing and does not have an android:defaultValue");
        }
        HostBucketWrapper[] buckets = new HostBucketWrapper[parcelables.length];
        // A Parcelable[] cannot be cast to HostBucketWrapper[], so the elements are copied into a
        // typed array; arraycopy throws ArrayStoreException for any element of another type, and
        // an empty array gives an empty array.
        System.arraycopy(parcelables, 0, buckets, 0, parcelables.length);
        return new AwsBucketsListArgs(buckets);
    }

    @NonNull
    public HostBucketWrapper[] getBucketsArray() {
        return bucketsArray;
    }
}
