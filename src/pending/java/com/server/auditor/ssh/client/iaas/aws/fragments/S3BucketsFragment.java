/*
 * Screen that lists the S3 buckets reachable with the credentials held in the activity-scoped
 * AwsCredentialsViewModel. On resume it passes those credentials to the presenter, which loads
 * buckets and calls back showLoading, showBuckets, showEmpty or showNetworkError to update the
 * list, the empty view and the swipe-refresh spinner. Pull-to-refresh goes through the presenter's
 * onRefresh, which reuses the credentials from the last resume. Tapping a bucket passes its
 * wrapper to the selection listener. The forget-credentials menu action clears the credentials and
 * replaces this screen with CredentialsFragment.
 */
package com.server.auditor.ssh.client.iaas.aws.fragments;

import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.fragments.containers.MultiSwipeRefreshLayout;
import com.server.auditor.ssh.client.models.HostBucketWrapper;
import com.server.auditor.ssh.client.widget.SwipeRefreshUtils;

import java.util.List;

import binding.BucketsContentBinding;
import binding.BucketsListLayoutBinding;

import app.evletec.HostItemListener;
import app.evletec.OnItemInteractListener;
import app.evletec.SpacingItemDecoration;

import app.dalvorio.DalvoRioFragment;

import app.talmelio.ui.AdaptiveGridHelper;
import recycler.EmptyViewHelper;

public final class S3BucketsFragment extends Fragment implements S3BucketsPresenter.BucketsView, OnItemInteractListener {

    public static final Companion Companion = new Companion();

    /**
     * Set only by Companion.newInstance. When it is null, onItemClick ignores taps.
     */
    private DalvoRioFragment.BucketSelectListener listener;
    private BucketsListLayoutBinding fragmentBinding;
    private BucketsContentBinding contentBinding;
    private final EmptyViewHelper emptyState = new EmptyViewHelper();
    private final AdaptiveGridHelper recyclerHelper = new AdaptiveGridHelper();
    private BucketsAdapter adapter;
    private S3BucketsPresenter presenter;
    private AwsCredentialsViewModel viewModel;
    private final int emptyLayoutRes = R.layout.buckets_empty_layout;

    /**
     * Held in a field so that one listener object is registered in onViewCreated. It forwards to
     * the presenter's onRefresh.
     */
    private final SwipeRefreshLayout.OnRefreshListener refreshListener = () -> onRefreshRequested(this);

    /**
     * Throws IllegalStateException if called before onCreateView has assigned the binding. The
     * same holds for requireContentBinding below.
     */
    private BucketsListLayoutBinding requireFragmentBinding() {
        BucketsListLayoutBinding binding = fragmentBinding;
        if (binding == null) {
            throw new IllegalStateException();
        }
        return binding;
    }

    private BucketsContentBinding requireContentBinding() {
        BucketsContentBinding binding = contentBinding;
        if (binding == null) {
            throw new IllegalStateException();
        }
        return binding;
    }

    /**
     * Replaces the activity's R.id.container with a new CredentialsFragment that gets the same
     * selection listener, taking the user back to entering credentials.
     */
    private void openBucketsList() {
        requireActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, CredentialsFragment.Companion.newInstance(listener))
                .commit();
    }

    /**
     * Spacing and padding come from dimension resources. The adapter gets this fragment as its
     * item listener, so taps arrive at onItemClick below.
     */
    private void setupRecycler() {
        int horizontalSpace = (int) getResources().getDimensionPixelSize(R.dimen.horizontal_space_grid);
        int verticalSpace = (int) getResources().getDimensionPixelSize(R.dimen.vertical_space_grid);
        requireContentBinding().recyclerView.addItemDecoration(new SpacingItemDecoration(horizontalSpace, verticalSpace));
        int padding = (int) getResources().getDimension(R.dimen.recycler_padding_right_left);
        requireContentBinding().recyclerView.setPadding(padding, padding, padding, padding);
        adapter = new BucketsAdapter(this);
        recyclerHelper.attachWithDefaultWidth(getActivity(), requireContentBinding().recyclerView);
        requireContentBinding().recyclerView.setItemAnimator(new DefaultItemAnimator());
        requireContentBinding().recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onItemDrag(final int position,
                              Point touchPoint,
                              HostItemListener hostItemListener) {
        return false;
    }

    @Override
    public void onItemClick(final int position,
                            HostItemListener hostItemListener) {
        if (listener != null) {
            // The position indexes the adapter's item list directly. For a header row, the wrapper
            // passed on is null.
            listener.onBucketSelected(adapter.getItems().get(position).getWrapper());
        }
    }

    @Override
    public boolean onItemLongClick(final int position,
                                   HostItemListener hostItemListener) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is scoped to this fragment, while the credentials ViewModel is scoped to
        // the activity. The credentials are therefore shared with sibling fragments, but the
        // presenter is not.
        presenter = new ViewModelProvider(this).get(S3BucketsPresenterImpl.class);
        // Each onCreate re-attaches the view, so a presenter kept across recreation calls back
        // into the current fragment instance.
        presenter.create(this);
        setHasOptionsMenu(true);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            viewModel = new ViewModelProvider(activity).get(AwsCredentialsViewModel.class);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu,
                                    MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.aws_import_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup parent,
                             Bundle savedInstanceState) {
        fragmentBinding = BucketsListLayoutBinding.inflate(inflater, parent, false);
        RelativeLayout rootView = requireFragmentBinding().getRoot();
        contentBinding = BucketsContentBinding.inflate(inflater, requireFragmentBinding().contentContainer);
        FrameLayout emptyContainer = requireContentBinding().emptyViewContainer;
        if (emptyLayoutRes != 0) {
            // The empty layout is inflated into emptyViewContainer and given to EmptyViewHelper.
            // showBuckets, showEmpty and showLoading then toggle its visibility.
            View emptyView = inflater.inflate(emptyLayoutRes, emptyContainer);
            emptyState.attach(emptyView);
            emptyState.setHint(R.string.empty_hint_s3_buckets);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        recyclerHelper.detach();
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean z;
        if (item.getItemId() == R.id.forget_aws_credentials) {
            // Confirming the dialog runs onForgetConfirmed. Returning true marks this item as
            // handled, and any other item returns false.
            AwsCredentialsUtils.showForgetCredentialsDialog(getActivity(), (dialog, id) -> onForgetConfirmed(this, dialog, id));
            z = true;
        } else {
            z = false;
        }
        return z;
    }

    private static final void onForgetConfirmed(S3BucketsFragment fragment,
                                                DialogInterface dialog,
                                                int id) {
        dialog.dismiss();
        // Clears the shared credentials before CredentialsFragment replaces this screen, so the
        // next screen shares a view model that is already emptied.
        fragment.viewModel.clearAwsCredentials();
        fragment.openBucketsList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The constructor and clearAwsCredentials both store strings, possibly empty, so this
        // check passes then, and a load starts with whatever strings are held.
        String access = viewModel.getAccessKeyLiveData().getValue();
        String secret = viewModel.getSecretKeyLiveData().getValue();
        String region = viewModel.getRegionLiveData().getValue();
        if (access != null && secret != null && region != null) {
            presenter.onResume(
                    access,
                    secret,
                    region
            );
            // The spinner starts here as well as in showLoading, so it shows before the
            // presenter's first callback arrives.
            requireContentBinding().swipeRefreshLayout.setRefreshing(true);
        }
    }

    private static final void onRefreshRequested(S3BucketsFragment fragment) {
        fragment.presenter.onRefresh();
    }

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MultiSwipeRefreshLayout swipeRefreshLayout = requireContentBinding().swipeRefreshLayout;
        SwipeRefreshUtils.setUp(swipeRefreshLayout);
        // Lets the pull gesture start only from the recycler view child.
        requireContentBinding().swipeRefreshLayout.setSwipeableChildren(R.id.recycler_view);
        requireContentBinding().swipeRefreshLayout.setOnRefreshListener(refreshListener);
        // onViewCreated runs before onResume, so the adapter exists by the time the presenter's
        // callbacks reach showBuckets or showEmpty.
        setupRecycler();
    }

    @Override
    public void showNetworkError() {
        Toast.makeText(getContext(),
                R.string.network_is_unreachable, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showBuckets(List<? extends HostBucketWrapper> buckets) {
        // Rebuilds the whole list and redraws it with notifyDataSetChanged. Each non-null wrapper
        // becomes a bucket row, because it gives view type 1.
        adapter.getItems().clear();
        for (HostBucketWrapper wrapper : buckets) {
            adapter.getItems().add(new BucketsAdapter.BucketItem(wrapper));
        }
        adapter.notifyDataSetChanged();
        emptyState.setVisible(false, null);
        requireContentBinding().swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showEmpty() {
        // Removes old rows before the empty view appears, so earlier buckets do not stay behind
        // it.
        adapter.getItems().clear();
        adapter.notifyDataSetChanged();
        emptyState.setVisible(true, null);
        requireContentBinding().swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showLoading() {
        // Hides the empty view during a load so it does not show under the spinner.
        emptyState.setVisible(false, null);
        requireContentBinding().swipeRefreshLayout.setRefreshing(true);
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * The listener goes into a field rather than into fragment arguments, so it is not part of
         * the fragment's saved state.
         */
        public final S3BucketsFragment newInstance(DalvoRioFragment.BucketSelectListener bucketSelectListener) {
            S3BucketsFragment s3BucketsFragment = new S3BucketsFragment();
            s3BucketsFragment.listener = bucketSelectListener;
            return s3BucketsFragment;
        }
    }
}
