/*
 * Last step of group sharing: it lists the hosts that were shared along with the group and offers
 * a single Done button. The fragment takes the activity-scoped GroupSharingViewModel in onCreate
 * and registers itself through updateFragmentView once its view exists. showHosts then fills the
 * shared step layout's title, list and action button.
 */
package com.server.auditor.ssh.client.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.models.Host;

import java.util.ArrayList;
import java.util.List;

import app.evletec.GroupContainer;
import app.evletec.HostContainer;
import app.ui.binding.GroupSharingStepBinding;

/** Done step: the hosts that went along with the shared group. */
public final class GroupSharingDoneFragment extends Fragment implements ChainedHostsView {

    /**
     * Comes from the activity's ViewModelProvider, so every step of the flow shares this one
     * instance.
     */
    private GroupSharingViewModel viewModel;
    /**
     * Set only between onCreateView and onDestroyView; showHosts reads it, so showHosts must run
     * while the view exists.
     */
    private GroupSharingStepBinding binding;

    @Override
    public void showHosts(GroupDBModel sharingGroup, List<? extends Host> hosts) {
        ArrayList<Object> entities = new ArrayList<>();
        for (Host host : hosts) entities.add(new HostContainer(host));
        binding.title.setText(getString(R.string.group_sharing_done_title, sharingGroup.getTitle()));
        binding.entitiesList.setLayoutManager(new LinearLayoutManager(requireActivity()));
        binding.entitiesList.setAdapter(new EntityAdapter(entities));
        binding.actionButton.setText(R.string.done);
        binding.actionButton.setOnClickListener(view -> viewModel.onDoneClick());
        // The layout is shared with other steps, and the flow is over here, so the cancel button
        // is hidden.
        binding.cancelButton.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(GroupSharingViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = GroupSharingStepBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so the fragment does not hold on to the destroyed view hierarchy while it has no
        // view.
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering only here means binding is already set before showHosts can use it.
        viewModel.updateFragmentView(this);
    }
}
