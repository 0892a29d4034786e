/*
 * Holds the bucket list screen's root, its toolbar group and its RecyclerView. The constructor
 * looks up the toolbar view first and builds ToolbarLayout from it, so the title and back button
 * are searched only inside the toolbar, while the list is searched from the screen's root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.server.auditor.ssh.client.R;

/** Binding for layout/fragment_aws_buckets_list.xml: a toolbar (back and title) over the buckets. */
public final class FragmentAwsBucketsListBinding {
    private final View rootView;
    public final ToolbarLayout toolbar;
    public final RecyclerView bucketList;

    private FragmentAwsBucketsListBinding(View rootView) {
        this.rootView = rootView;
        this.toolbar = new ToolbarLayout(rootView.findViewById(R.id.toolbar));
        // Found by its id anywhere under the screen root.
        this.bucketList = rootView.findViewById(R.id.bucket_list);
    }

    public View getRoot() {
        return rootView;
    }

    public static FragmentAwsBucketsListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentAwsBucketsListBinding(
                inflater.inflate(R.layout.fragment_aws_buckets_list, parent, attachToParent));
    }

    /** The screen's toolbar: its title and back button. */
    public static final class ToolbarLayout {
        public final TextView toolbarTitle;
        public final View backButton;

        /**
         * Takes the toolbar view, not the screen root; findViewById here also matches the toolbar
         * view itself.
         */
        ToolbarLayout(View rootView) {
            this.toolbarTitle = rootView.findViewById(R.id.toolbar_title);
            this.backButton = rootView.findViewById(R.id.back_button);
        }
    }
}
