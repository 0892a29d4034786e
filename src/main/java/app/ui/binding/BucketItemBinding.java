/*
 * Wraps a bucket row's root and its name view; inflate builds the row detached, optionally adds it
 * to the parent, and passes it to bind, which checks the one child. It doesn't implement
 * ViewBinding, so it can't be passed where that interface is expected.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.server.auditor.ssh.client.R;

/** Holds the views of an S3 bucket row: the bucket's name. */
public final class BucketItemBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView bucketName;

  private BucketItemBinding(@NonNull View rootView, @NonNull TextView bucketName) {
    this.rootView = rootView;
    this.bucketName = bucketName;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BucketItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The detached inflate keeps the row itself as the root.
    View root = inflater.inflate(R.layout.bucket_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BucketItemBinding bind(@NonNull View rootView) {
    // findChildViewById searches the row's children, so the name must sit below the root; an
    // absent name throws before any binding is built, naming bucket_name.
    TextView bucketName = ViewBindings.findChildViewById(rootView, R.id.bucket_name);
    if (bucketName == null) {
      throw new NullPointerException("Missing required view with ID: "
          + rootView.getResources().getResourceName(R.id.bucket_name));
    }
    return new BucketItemBinding(rootView, bucketName);
  }
}
