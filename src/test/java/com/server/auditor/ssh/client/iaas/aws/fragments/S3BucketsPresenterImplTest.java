/*
 * Tests S3BucketsPresenterImpl against a local S3 server, whose address the presenter reads from a
 * system property that is set before each test and cleared after it. A recording BucketsView
 * stores what the presenter reports in fields, and awaitAnswer polls those fields while idling the
 * main looper until an answer arrives. JUnit builds a new instance for each test, so the server
 * and the recorded state start fresh every time.
 */
package com.server.auditor.ssh.client.iaas.aws.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.server.auditor.ssh.client.models.HostBucketWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import s3.S3StubServer;

/** The S3 buckets list asks the (stand-in) S3 server for the buckets of the stored credentials. */
@RunWith(RobolectricTestRunner.class)
public class S3BucketsPresenterImplTest {

    private final S3StubServer s3 = new S3StubServer();
    /**
     * Bucket names in the order the presenter reports them.
     */
    private final List<String> shown = new ArrayList<>();
    private boolean empty;
    private boolean loading;

    private final S3BucketsPresenter.BucketsView view = new S3BucketsPresenter.BucketsView() {
        @Override public void showLoading() { loading = true; }
        @Override public void showBuckets(List<? extends HostBucketWrapper> buckets) {
            for (HostBucketWrapper b : buckets) shown.add(b.getS3Connection().getBucket().getName());
        }
        @Override public void showEmpty() { empty = true; }
        // Network errors are not recorded, so such a failure leaves awaitAnswer running until its
        // limit.
        @Override public void showNetworkError() { }
    };

    @Before
    public void startS3() throws Exception {
        // Only "AKIDTEST" is a known account; any other key id is refused.
        s3.addAccount("AKIDTEST");
        s3.addBucket("photos");
        // Storing an object creates "backups", so the account reaches two buckets, "backups" and
        // "photos".
        s3.addObject("backups", "db.tar", new byte[] {1, 2, 3});
        // start returns the server's endpoint, which is published before any presenter is created.
        System.setProperty(AwsCredentialsUtils.S3_ENDPOINT_PROPERTY, s3.start());
    }

    @After
    public void stopS3() {
        s3.stop();
        System.clearProperty(AwsCredentialsUtils.S3_ENDPOINT_PROPERTY);
    }

    private void awaitAnswer() throws InterruptedException {
        // At most 200 rounds of 50 ms, about ten seconds, ending as soon as a bucket or the empty
        // state has been reported.
        for (int i = 0; i < 200 && shown.isEmpty() && !empty; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void listsTheBucketsThatTheCredentialsReach() throws Exception {
        S3BucketsPresenterImpl presenter = new S3BucketsPresenterImpl();
        presenter.create(view);
        // onResume starts the listing with the access key id, secret and region.
        presenter.onResume("AKIDTEST", "secret", "us-east-1");
        awaitAnswer();
        assertTrue(loading);
        // The buckets arrive as "backups" then "photos", the order the assertion requires.
        assertEquals(List.of("backups", "photos"), shown);
    }

    @Test
    public void refusedCredentialsShowTheEmptyState() throws Exception {
        S3BucketsPresenterImpl presenter = new S3BucketsPresenterImpl();
        presenter.create(view);
        // An unknown key id is refused by the server, and the presenter shows its empty state
        // instead of an error.
        presenter.onResume("WRONGKEY", "secret", "us-east-1");
        awaitAnswer();
        assertTrue(empty);
        assertTrue(shown.isEmpty());
    }
}
