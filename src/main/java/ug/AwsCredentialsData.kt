package ug

/** What the AWS credentials form holds: access key, secret token, region and an optional bucket. */
data class AwsCredentialsData(
    val accessKey: String,
    val secretToken: String,
    val region: String,
    val specificBucket: String
)
