/*
 * Hosts a host-picker child fragment plus a save-button row for choosing a snippet's target hosts.
 * The owner must call the setters before the view is created, because onViewCreated forwards those
 * values to the child picker. The child reports the start and end of its selection mode through
 * onShow and onDismiss, which attach and detach the button row in the action container. When the
 * back-button flag is off the toolbar is hidden.
 */
package com.server.auditor.ssh.client.fragments.snippets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.SnippetItem;

import app.evletec.BaseHostsFragment;
import app.snippets.SheetListener;
import titles.TitleProvider;

import java.util.List;

public class SnippetDefaultHostsFragment extends Fragment implements SheetListener, TitleProvider {

    /**
     * Vault id the child uses to keep only matching hosts and groups; since the child compares
     * with Objects.equals, null keeps items that have no vault id.
     */
    private Long encryptedWith = null;
    private ViewGroup container;
    private ViewGroup defaultHostsView;
    private List hostModels;
    private SnippetItem snippetItem;
    private boolean showBackButton = false;
    private CreateSnippet.SnippetHostsListener callback;

    /**
     * With the back-button flag set, the toolbar gets a title and a back icon; otherwise it is
     * hidden. Nothing happens if the layout has no toolbar.
     */
    private void setupToolbar(View view) {
        Toolbar mToolbar = view.findViewById(R.id.toolbar);
        if (mToolbar != null) {
            if (showBackButton) {
                mToolbar.setTitle(getString(R.string.choose_target));
                mToolbar.setNavigationIcon(R.drawable.ic_action_back_button);
                mToolbar.setNavigationOnClickListener(this::onBackClicked);

            } else {
                mToolbar.setVisibility(View.GONE);
            }
        }
    }

    private void onBackClicked(View view) {
        // Delegates to the activity so the back icon behaves like the system back key.
        requireActivity().onBackPressed();
    }

    public void setShowBackButton(boolean showBackButton) {
        this.showBackButton = showBackButton;
    }

    public void setCallback(CreateSnippet.SnippetHostsListener callback) {
        this.callback = callback;
    }

    public void setHostModels(List hostModels) {
        this.hostModels = hostModels;
    }

    public void setSnippetItem(SnippetItem snippetItem) {
        this.snippetItem = snippetItem;
    }

    public void setEncryptedWith(Long encryptedWith) {
        this.encryptedWith = encryptedWith;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.snippet_default_hosts_picker, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupToolbar(view);

        container = view.findViewById(R.id.snippet_action_container);
        // The row is inflated without being attached (attachToRoot is false); onShow adds it to
        // the container later.
        defaultHostsView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.button_set_default_hosts_layout, container, false);
        // After recreation the child manager may already hold a picker; reusing it avoids stacking
        // a second one, and the reused picker still gets the current settings below.
        Fragment existingFragment = getChildFragmentManager().findFragmentById(R.id.snippet_host_picker_container);
        SnippetHostsSelectionFragment snippetHostsSelectionFragment = existingFragment instanceof SnippetHostsSelectionFragment
                ? (SnippetHostsSelectionFragment) existingFragment : new SnippetHostsSelectionFragment();
        snippetHostsSelectionFragment.setEncryptedWith(encryptedWith);
        snippetHostsSelectionFragment.setClearMenu(showBackButton);
        snippetHostsSelectionFragment.setDisplayMode(BaseHostsFragment.DisplayMode.PortForwarding);
        snippetHostsSelectionFragment.setHostModels(hostModels);
        if (snippetItem != null)
            snippetHostsSelectionFragment.setSnippetItem(snippetItem);
        snippetHostsSelectionFragment.setHostsPicker(this);
        snippetHostsSelectionFragment.setCallback(callback);
        Button saveButton = defaultHostsView.findViewById(R.id.default_save_button);
        // The child installs its own click listener on this button, so saving runs through the
        // child's selection.
        snippetHostsSelectionFragment.setTargetsButton(saveButton);
        // Only a newly created picker is added; a reused one is already in the child manager.
        if (snippetHostsSelectionFragment != existingFragment) {
            getChildFragmentManager().beginTransaction().add(R.id.snippet_host_picker_container, snippetHostsSelectionFragment).commit();
        }

    }

    @Override
    public void onShow() {
        // The row is added only when no view with that id is found inside the container.
        if (container.findViewById(R.id.bottom_snippet_container) == null) {
            container.addView(defaultHostsView);
        }
    }

    @Override
    public void onDismiss() {
        // Clears every child of the container, not only the button row.
        container.removeAllViews();
        if (container.getChildCount() > 0) {
            container.removeView(defaultHostsView);
        }
    }

    @Override
    public int getTitleResId() {
        return R.string.choose_target;
    }
}
