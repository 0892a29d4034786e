/*
 * Builds the navigation from the credentials form to the buckets list, carrying the found buckets
 * as a parcelable array.
 */
package com.server.auditor.ssh.client.iaas.aws.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.HostBucketWrapper;

/** Directions from the AWS credentials form: on to the list of the buckets found. */
public final class AwsEnterCredentialsDirections {

    private AwsEnterCredentialsDirections() {
    }

    @NonNull
    public static NavDirections actionAwsEnterCredentialsToS3BucketsList(@NonNull HostBucketWrapper[] bucketsArray) {
        return new NavDirections() {
            @Override
            public int getActionId() {
                return R.id.action_awsEnterCredentials_to_s3BucketsList;
            }

            @NonNull
            @Override
            public Bundle getArguments() {
                // A new Bundle is built on each call; "bucketsArray" must match the key
                // AwsBucketsListArgs.fromBundle reads.
                Bundle args = new Bundle();
                args.putParcelableArray("bucketsArray", bucketsArray);
                return args;
            }
        };
    }
}
