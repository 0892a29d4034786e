/*
 * Backs the AWS credentials form. It reads and writes the four credential values as UTF-8 bytes in
 * the app's key-value storage, checks the form, and calls S3 on the IO dispatcher. Bucket lists
 * travel through a shared flow that observeBuckets collects on the main thread, while a single
 * checked bucket goes straight to selectBucket. Both suspend functions run in the caller's
 * coroutine and report service errors and client errors through different callback methods.
 */
package ih

import com.amazonaws.AmazonClientException
import com.amazonaws.AmazonServiceException
import com.amazonaws.regions.Regions
import com.amazonaws.services.s3.model.Bucket
import com.amazonaws.services.s3.model.ListObjectsRequest
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.iaas.aws.fragments.AwsCredentialsUtils
import com.server.auditor.ssh.client.models.HostBucketWrapper
import com.server.auditor.ssh.client.sftp.fragments.SftpFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ug.AwsCredentialsData
import com.server.auditor.ssh.client.iaas.aws.fragments.AwsCredentialsUtils.ACCESS_KEY
import com.server.auditor.ssh.client.iaas.aws.fragments.AwsCredentialsUtils.BUCKET_KEY
import com.server.auditor.ssh.client.iaas.aws.fragments.AwsCredentialsUtils.REGION_KEY
import com.server.auditor.ssh.client.iaas.aws.fragments.AwsCredentialsUtils.SECRET_KEY

/**
 * Checks, stores and forgets the AWS credentials of the credentials form, and asks S3 for the
 * buckets they reach (or for the one bucket named). Results come back through the callback.
 */
class CredentialsInteractor(private val callback: CredentialsInteractorCallback) {

    interface CredentialsInteractorCallback {
        fun showAccessKeyError(errorMessage: String)
        fun showSecretTokenError(errorMessage: String)
        fun showBucketNameError(errorMessage: String)
        fun setFormEnabled(enabled: Boolean)
        fun onBucketsResponse(buckets: List<HostBucketWrapper>)
        fun reportBucketsError()
        fun reportBucketConnectionError()
        fun selectBucket(bucket: HostBucketWrapper)
        fun showAwsCredentials(awsCredentials: AwsCredentialsData)
        fun clearFields()
        fun onLoading()
        fun validateCredentials(awsCredentials: AwsCredentialsData)
        fun onOfflineError()
    }

    /**
     * SupervisorJob keeps one failed child from cancelling the scope; work launched here runs on
     * the main thread, where the callback can touch views.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * No replay and one extra buffer slot: a list emitted before observeBuckets subscribes is
     * dropped, and emit suspends only when a second list is waiting for a slow collector.
     */
    private val buckets = MutableSharedFlow<List<HostBucketWrapper>>(extraBufferCapacity = 1)

    private val storage get() = TermiusStorage.getInstance().keyValueStorage

    /**
     * A missing key reads as zero bytes, so an unset value comes back as an empty string.
     */
    private fun read(key: String) = String(storage.getBytes(key, ByteArray(0)), Charsets.UTF_8)

    /** Shows the stored credentials, if any, and the clear menu when there are some. */
    fun observeCredentials() {
        val stored = AwsCredentialsData(
            read(ACCESS_KEY), read(SECRET_KEY), read(REGION_KEY), read(BUCKET_KEY)
        )
        // A stored region or bucket alone does not count; the form's enabled state follows whether
        // an access key or secret is present.
        val hasStored = stored.accessKey.isNotEmpty() || stored.secretToken.isNotEmpty()
        if (hasStored) {
            callback.showAwsCredentials(stored)
        }
        callback.setFormEnabled(hasStored)
    }

    /** Hands every bucket list that a check of the credentials brings to the callback. */
    fun observeBuckets() {
        scope.launch {
            buckets.collect { callback.onBucketsResponse(it) }
        }
    }

    /** The forget-credentials action: drops the stored credentials and empties the form. */
    fun fetchBuckets() {
        AwsCredentialsUtils.clearStoredCredentials()
        callback.clearFields()
    }

    /**
     * Refuses blank keys and a region the SDK does not know; otherwise stores the credentials when
     * asked to and passes them on for checking against S3.
     */
    fun saveCredentials(awsCredentials: AwsCredentialsData, save: Boolean) {
        var valid = true
        // Each check runs even after an earlier one fails, so all errors show together; an empty
        // message clears a field's earlier error.
        if (awsCredentials.accessKey.isBlank()) {
            callback.showAccessKeyError("Access key is required")
            valid = false
        } else {
            callback.showAccessKeyError("")
        }
        if (awsCredentials.secretToken.isBlank()) {
            callback.showSecretTokenError("Secret token is required")
            valid = false
        } else {
            callback.showSecretTokenError("")
        }
        // The region must equal the name of one of the SDK's Regions, for example us-east-1; this
        // message goes through the bucket-name error field.
        if (Regions.values().none { it.getName() == awsCredentials.region }) {
            callback.showBucketNameError("Choose a region")
            valid = false
        }
        if (!valid) return
        // With save false the values are still passed on, but storage keeps what it held.
        if (save) {
            storage.putBytes(ACCESS_KEY, awsCredentials.accessKey.toByteArray(Charsets.UTF_8))
            storage.putBytes(SECRET_KEY, awsCredentials.secretToken.toByteArray(Charsets.UTF_8))
            storage.putBytes(REGION_KEY, awsCredentials.region.toByteArray(Charsets.UTF_8))
            storage.putBytes(BUCKET_KEY, awsCredentials.specificBucket.toByteArray(Charsets.UTF_8))
            callback.setFormEnabled(true)
        }
        // The S3 check is not run here; it is left to the callback.
        callback.validateCredentials(awsCredentials)
    }

    /** No bucket named: lists the buckets the credentials reach. */
    suspend fun onCredentialsValidated(awsCredentials: AwsCredentialsData) {
        // onLoading comes first; after it the callback gets either a bucket list through the flow
        // or one error report.
        callback.onLoading()
        try {
            val list = withContext(Dispatchers.IO) {
                val client = AwsCredentialsUtils.createS3Client(
                    awsCredentials.accessKey, awsCredentials.secretToken, awsCredentials.region
                )
                // Every bucket is wrapped with the same keys and region, so each item can open its
                // own S3 connection.
                client.listBuckets().map { HostBucketWrapper(connection(awsCredentials, it)) }
            }
            // emit runs back on the caller's context once withContext returns.
            // AmazonServiceException is caught first because it extends AmazonClientException, so
            // refusals from the service and network failures get different reports.
            buckets.emit(list)
        } catch (e: AmazonServiceException) {
            callback.reportBucketsError()
        } catch (e: AmazonClientException) {
            callback.onOfflineError()
        }
    }

    /** A bucket named: checks that the credentials can list it, then selects it. */
    suspend fun onCredentialsRejected(awsCredentials: AwsCredentialsData) {
        callback.onLoading()
        // The trimmed name is used both for the request and for the selected bucket.
        val name = awsCredentials.specificBucket.trim()
        try {
            withContext(Dispatchers.IO) {
                val client = AwsCredentialsUtils.createS3Client(
                    awsCredentials.accessKey, awsCredentials.secretToken, awsCredentials.region
                )
                // Asking for at most one key is enough to show the bucket can be read, without
                // listing its contents.
                client.listObjects(ListObjectsRequest().withBucketName(name).withMaxKeys(1))
            }
            callback.selectBucket(HostBucketWrapper(connection(awsCredentials, Bucket(name))))
        } catch (e: AmazonServiceException) {
            callback.reportBucketConnectionError()
        } catch (e: AmazonClientException) {
            callback.onOfflineError()
        }
    }

    private fun connection(awsCredentials: AwsCredentialsData, bucket: Bucket) =
        SftpFragment.S3Connection(
            awsCredentials.accessKey, awsCredentials.secretToken, awsCredentials.region, bucket
        )
}
