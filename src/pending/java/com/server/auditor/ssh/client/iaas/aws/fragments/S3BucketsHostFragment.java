/*
 * Container fragment that inflates its own layout and, once its view exists, places a
 * CredentialsFragment into R.id.container through its child fragment manager, passing on the
 * bucket selection listener. It also fetches the activity-scoped AwsCredentialsViewModel and owns
 * a supervisor job that onDestroy cancels.
 */
package com.server.auditor.ssh.client.iaas.aws.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.server.auditor.ssh.client.R;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;

import app.dalvorio.DalvoRioFragment;

import timber.log.Timber;

public final class S3BucketsHostFragment extends Fragment {

    public static final Companion Companion = new Companion();

    private AwsCredentialsViewModel viewModel;
    /**
     * Lives until onDestroy, which calls cancel(null) on it before the superclass call.
     */
    private final CompletableJob scope = SupervisorKt.SupervisorJob(null);
    private DalvoRioFragment.BucketSelectListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // This is the same activity-scoped instance that S3BucketsFragment gets, so both see
            // one set of credentials.
            viewModel = new ViewModelProvider(activity).get(AwsCredentialsViewModel.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup parent,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.s3_buckets_fragment, parent, false);
    }

    @Override
    public void onDestroy() {
        scope.cancel(null);
        super.onDestroy();
    }

    private void loadBucketsFragment() {
        // Any exception from building or committing the transaction is only logged at debug level,
        // and the container stays empty.
        try {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.container, CredentialsFragment.Companion.newInstance(listener))
                    .commit();
        } catch (Exception e) {
            Timber.d(e);
        }
    }

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child transaction runs after onCreateView has returned the inflated layout, so the
        // R.id.container it targets already exists in this fragment's view.
        loadBucketsFragment();
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * The listener is kept in a field and later passed to the CredentialsFragment created in
         * onViewCreated. It is not stored in fragment arguments.
         */
        public final S3BucketsHostFragment newInstance(DalvoRioFragment.BucketSelectListener onBucketChosenListener) {
            S3BucketsHostFragment fragment = new S3BucketsHostFragment();
            fragment.listener = onBucketChosenListener;
            return fragment;
        }

    }
}
