/*
 * Static helpers for stored AWS credentials: the four storage keys, clearing them, a confirmation
 * dialog before forgetting them, and an S3 client factory that can point requests at another
 * endpoint.
 */
package com.server.auditor.ssh.client.iaas.aws.fragments;

import android.content.Context;
import android.content.DialogInterface;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusStorage;

import dialogs.DialogBuilder;
import storage.KeyValueStorage;

/**
 * The stored AWS credentials (under the same keys AwsCredentialsViewModel reads) and the S3 client
 * built from a set of them.
 */
public final class AwsCredentialsUtils {

    /** System property naming an S3 endpoint to use instead of Amazon's (an S3-compatible server). */
    public static final String S3_ENDPOINT_PROPERTY = "s3.endpoint";

    /**
     * Storage keys used verbatim; a changed value would no longer find what was stored under the
     * old one.
     */
    public static final String ACCESS_KEY = "6150B9DD15CA7CE6C1BE16FFDD83";
    public static final String SECRET_KEY = "61CEEB4A59130A82D768BC147474";
    public static final String BUCKET_KEY = "6177735F73335F6275636B65745F6E616D65";
    public static final String REGION_KEY = "6177735F73335F726567696F6E5F6E616D65";

    private AwsCredentialsUtils() {
    }

    public static void clearStoredCredentials() {
        // Writes null bytes under all four keys of the app-wide key-value storage.
        KeyValueStorage storage = TermiusStorage.getInstance().getKeyValueStorage();
        storage.putBytes(ACCESS_KEY, null);
        storage.putBytes(SECRET_KEY, null);
        storage.putBytes(BUCKET_KEY, null);
        storage.putBytes(REGION_KEY, null);
    }

    /**
     * The dialog only asks; onForget, run for the positive button, must do the forgetting, for
     * example by calling clearStoredCredentials.
     */
    public static void showForgetCredentialsDialog(Context context, DialogInterface.OnClickListener onForget) {
        new DialogBuilder(context)
                .setTitle(R.string.forget_aws_credentials_title)
                .setMessage(R.string.forget_aws_credentials_message)
                .setPositiveButton(R.string.forget, onForget)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * An S3 client for the keys and region name; throws IllegalArgumentException for a region name
     * the SDK does not know.
     */
    public static AmazonS3Client createS3Client(String accessKey, String secretKey, String regionName) {
        // The region is resolved even when a custom endpoint follows, so an unknown name still
        // throws.
        Region region = Region.getRegion(Regions.fromName(regionName));
        AmazonS3Client client = new AmazonS3Client(new BasicAWSCredentials(accessKey, secretKey), region);
        String endpoint = System.getProperty(S3_ENDPOINT_PROPERTY);
        // An unset or empty property leaves the client on the region's own endpoint.
        if (endpoint != null && !endpoint.isEmpty()) {
            client.setEndpoint(endpoint);
            // Path-style access puts the bucket name in the path rather than in the host name, so
            // requests go to the given endpoint host as written.
            client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
        }
        return client;
    }
}
