/*
 * Looks up the views of the jump-host chain editor once and keeps them in public final fields, so
 * callers reach the toolbar, the chain list, the add button and the final host row without
 * repeated searches. The static inflate method is the only way to build an instance. It inflates
 * the layout and passes the resulting view to the private constructor, which resolves every field
 * from that view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.server.auditor.ssh.client.R;

/** Binding for the jump-host chain editor (fragment_chain_host_edit). */
public final class FragmentChainHostEditBinding implements ViewBinding {
    /**
     * The view that every lookup in the constructor searches from. getRoot returns it unchanged.
     */
    private final View rootView;
    public final View toolbarLayout;
    public final View backButton;
    public final TextView toolbarTitle;
    public final View saveButton;
    public final TextView chainTitle;
    public final RecyclerView chainHostsList;
    public final View addHostButton;
    public final View finalHostLayout;
    public final View osIcon;
    public final TextView finalHostName;

    /**
     * Each field is fetched by its layout id with findViewById. That call returns null for an id
     * it cannot find, and nothing here checks the result, so the layout must contain every id.
     */
    private FragmentChainHostEditBinding(View rootView) {
        this.rootView = rootView;
        toolbarLayout = rootView.findViewById(R.id.toolbar_layout);
        backButton = rootView.findViewById(R.id.back_button);
        toolbarTitle = rootView.findViewById(R.id.toolbar_title);
        saveButton = rootView.findViewById(R.id.save_button);
        chainTitle = rootView.findViewById(R.id.chain_title);
        chainHostsList = rootView.findViewById(R.id.chain_hosts_list);
        addHostButton = rootView.findViewById(R.id.add_host_button);
        finalHostLayout = rootView.findViewById(R.id.final_host_layout);
        osIcon = rootView.findViewById(R.id.os_icon);
        finalHostName = rootView.findViewById(R.id.final_host_name);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Passes attachToParent straight to LayoutInflater.inflate, so any attaching happens during
     * inflation rather than as a separate addView step.
     */
    public static FragmentChainHostEditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentChainHostEditBinding(inflater.inflate(R.layout.fragment_chain_host_edit, parent, attachToParent));
    }
}
