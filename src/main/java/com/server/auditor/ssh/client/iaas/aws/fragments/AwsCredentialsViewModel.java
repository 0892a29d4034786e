/*
 * Holds the AWS access key, secret key, bucket name and region for the import screens. The
 * constructor reads each value as UTF-8 bytes from the app's shared key-value storage and
 * publishes it through its own LiveData, and the keep methods write new values back to that
 * storage. Fragments get this class from the activity's ViewModelProvider, so fragments of one
 * activity share one instance. clearAwsCredentials empties both the stored copy (through
 * AwsCredentialsUtils) and the LiveData values.
 */
package com.server.auditor.ssh.client.iaas.aws.fragments;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.amazonaws.regions.Regions;
import com.server.auditor.ssh.client.app.TermiusStorage;

import kotlin.text.Charsets;

import storage.KeyValueStorage;

public final class AwsCredentialsViewModel extends ViewModel {

    private final MutableLiveData<String> accessKeyLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> secretKeyLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> regionLiveData = new MutableLiveData<>();
    private final MutableLiveData<String> specificBucketLiveData = new MutableLiveData<>();
    /**
     * Starts as true and is reset to true by clearAwsCredentials. It lives only in memory and is
     * never written to storage.
     */
    private boolean isKeepCredentials = true;

    public AwsCredentialsViewModel() {
        KeyValueStorage storage = TermiusStorage.getInstance().getKeyValueStorage();
        // A missing entry falls back to an empty byte array, so each string here is "" rather than
        // null when nothing has been saved.
        String accesKey = new String(storage.getBytes("6177735F6163636573735F6B6579", new byte[0]), Charsets.UTF_8);
        String secretAccesKey = new String(storage.getBytes("61CEEB4A59130A82D768BC147474", new byte[0]), Charsets.UTF_8);
        String bucketName = new String(storage.getBytes("6177735F73335F6275636B65745F6E616D65", new byte[0]), Charsets.UTF_8);
        String region = new String(storage.getBytes("6177735F73335F726567696F6E5F6E616D65", new byte[0]), Charsets.UTF_8);
        accessKeyLiveData.setValue(accesKey);
        secretKeyLiveData.setValue(secretAccesKey);
        specificBucketLiveData.setValue(bucketName);

        // A blank stored region is replaced by the SDK's default region name, so after
        // construction the region LiveData holds a non-empty name.
        if (!TextUtils.isEmpty(region)) {
            regionLiveData.setValue(region);
        } else {
            regionLiveData.setValue(Regions.DEFAULT_REGION.getName());
        }
    }

    /**
     * Clears storage first and then the LiveData. Here the region becomes "", not the default
     * region, which only the constructor applies.
     */
    public final void clearAwsCredentials() {
        AwsCredentialsUtils.clearStoredCredentials();
        accessKeyLiveData.setValue("");
        secretKeyLiveData.setValue("");
        regionLiveData.setValue("");
        specificBucketLiveData.setValue("");
        isKeepCredentials = true;
    }

    public final MutableLiveData<String> getAccessKeyLiveData() {
        return accessKeyLiveData;
    }

    public final MutableLiveData<String> getRegionLiveData() {
        return regionLiveData;
    }

    public final MutableLiveData<String> getSecretKeyLiveData() {
        return secretKeyLiveData;
    }

    public final MutableLiveData<String> getSpecificBucketLiveData() {
        return specificBucketLiveData;
    }

    public final boolean isKeepCredentials() {
        return isKeepCredentials;
    }

    /**
     * Writes under the same keys the constructor reads and leaves the bucket entry as it was. Only
     * storage changes: the LiveData keeps its old values until a new instance reads them back.
     */
    public final void keepAwsEc2Credentials(String accessKeyPlain,
                                            String secretTokenPlain,
                                            String regionNamePlain) {
        KeyValueStorage storage = TermiusStorage.getInstance().getKeyValueStorage();
        byte[] bytes = accessKeyPlain.getBytes(Charsets.UTF_8);
        storage.putBytes("6177735F6163636573735F6B6579", bytes);
        bytes = secretTokenPlain.getBytes(Charsets.UTF_8);
        storage.putBytes("61CEEB4A59130A82D768BC147474", bytes);
        bytes = regionNamePlain.getBytes(Charsets.UTF_8);
        storage.putBytes("6177735F73335F726567696F6E5F6E616D65", bytes);
    }

    /**
     * Does the same as the EC2 variant and also stores the bucket name, so a later construction
     * restores all four fields.
     */
    public final void keepAwsS3Credentials(String accessKeyPlain,
                                           String secretTokenPlain,
                                           String bucketNamePlain,
                                           String regionNamePlain) {
        KeyValueStorage storage = TermiusStorage.getInstance().getKeyValueStorage();
        byte[] bytes = accessKeyPlain.getBytes(Charsets.UTF_8);
        storage.putBytes("6177735F6163636573735F6B6579", bytes);
        bytes = secretTokenPlain.getBytes(Charsets.UTF_8);
        storage.putBytes("61CEEB4A59130A82D768BC147474", bytes);
        bytes = bucketNamePlain.getBytes(Charsets.UTF_8);
        storage.putBytes("6177735F73335F6275636B65745F6E616D65", bytes);
        bytes = regionNamePlain.getBytes(Charsets.UTF_8);
        storage.putBytes("6177735F73335F726567696F6E5F6E616D65", bytes);
    }

    public final void setKeepCredentials(boolean keepCredentials) {
        isKeepCredentials = keepCredentials;
    }
}
