/*
 * RecyclerView adapter that shows S3 buckets, with header rows and bucket rows in one list.
 * Callers fill the mutable list from getItems and then notify the adapter. getItemViewType asks
 * each BucketItem for its type, onCreateViewHolder picks a holder class from that type, and
 * onBindViewHolder passes the item to the holder's bindItem. Bucket rows receive the shared
 * OnItemInteractListener, so interactions report a position back to the owner, which looks the
 * item up in the same list.
 */
package com.server.auditor.ssh.client.iaas.aws.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.services.s3.model.Bucket;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.HostBucketWrapper;
import com.server.auditor.ssh.client.sftp.fragments.SftpFragment;

import java.util.ArrayList;
import java.util.List;

import app.ui.binding.BucketItemBinding;

import app.evletec.OnItemInteractListener;

import app.hosts.list.BaseHeaderViewHolder;
import app.hosts.list.SwivelItemHolder;
import app.hosts.list.BaseViewHolder;

public final class BucketsAdapter extends RecyclerView.Adapter {

    public static final Companion Companion = new Companion();

    /**
     * getItems returns this list itself, not a copy. After changing it, callers must call a notify
     * method.
     */
    private final List<BucketItem> items;
    private final OnItemInteractListener listener;

    public static final class Companion {
        private Companion() {
        }
    }

    public static final class BucketItem {
        private HostBucketWrapper wrapper;
        private String title;

        public BucketItem(HostBucketWrapper wrappers) {
            wrapper = wrappers;
        }

        // Items without a bucket are rendered as headers (-1).
        public final int getViewType() {
            // Any non-null wrapper gives type 1, which onCreateViewHolder turns into a
            // BucketViewHolder. Only -1 selects the header layout.
            return wrapper != null ? 1 : -1;
        }

        public final String getTitle() {
            return title;
        }

        public final HostBucketWrapper getWrapper() {
            return wrapper;
        }
    }

    public static final class BucketViewHolder extends SwivelItemHolder {

        private final BucketItemBinding binding;

        public BucketViewHolder(BucketItemBinding binding,
                                OnItemInteractListener interactListener) {
            super(binding.getRoot(), interactListener);
            this.binding = binding;
        }

        @Override
        public void bindContent(Object item,
                                final boolean toMove) {
            bindBucketName((BucketItem) item, toMove);
        }

        protected void bindBucketName(BucketItem item,
                                      final boolean toMove) {
            TextView nameView = binding.bucketName;
            HostBucketWrapper wrapper;
            SftpFragment.S3Connection s3Connection;
            Bucket bucket;
            String name;
            // Walks from the wrapper to the S3 connection to the bucket. If any link is null, the
            // row text is set to null, which leaves the TextView empty instead of throwing.
            if (item != null && (wrapper = item.getWrapper()) != null
                    && (s3Connection = wrapper.getS3Connection()) != null
                    && (bucket = s3Connection.getBucket()) != null) {
                name = bucket.getName();
            } else {
                name = null;
            }
            nameView.setText(name);
        }
    }

    public static final class HeaderViewHolder extends BaseHeaderViewHolder {
        public HeaderViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindItem(Object item,
                         final boolean toMove) {
            bindBucket((BucketItem) item, toMove);
        }

        public void bindBucket(BucketItem item,
                               final boolean toMove) {
            // A null item gives a null title, which the TextView shows as empty.
            getTitleView().setText(item != null ? item.getTitle() : null);
        }

    }

    public BucketsAdapter(OnItemInteractListener mOnItemInteractListener) {
        listener = mOnItemInteractListener;
        items = new ArrayList<>();
    }

    public final List<BucketItem> getItems() {
        return items;
    }

    public void bindItem(BaseViewHolder holder,
                         int position) {
        // Every bind passes toMove as false.
        holder.bindItem(items.get(position), false);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {
        // Type -1 inflates the plain header layout. Any other type inflates a data-bound bucket
        // row wired to the listener.
        return (viewType == -1)
                ? new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.header, parent, false))
                : new BucketViewHolder(BucketItemBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false
        ), listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only BaseViewHolder instances.
        bindItem((BaseViewHolder) holder, position);
    }
}
