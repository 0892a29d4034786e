/*
 * Chain sharing step of group sharing: it lists the chained hosts and the hosts that move into the
 * group, then lets the user move and share or cancel. Like the done step, it takes the
 * activity-scoped GroupSharingViewModel in onCreate and registers itself with updateFragmentView
 * once its view exists. showChainHosts then fills the shared step layout, and both buttons only
 * forward to the view model.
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

/** Chain sharing step: the chained hosts of the group's hosts and the hosts that move into the group with them; move and share, or cancel. */
public final class GroupSharingOptionsFragment extends Fragment implements GroupChainSharingView {

    private GroupSharingViewModel viewModel;
    private GroupSharingStepBinding binding;

    @Override
    public void showChainHosts(GroupDBModel sharingGroup, List<? extends Host> chainHosts, List<? extends Host> movingHosts) {
        // Chain hosts come first, then moving hosts, in one flat list with no separator; a host
        // that is in both lists shows twice.
        ArrayList<Object> entities = new ArrayList<>();
        for (Host host : chainHosts) entities.add(new HostContainer(host));
        for (Host host : movingHosts) entities.add(new HostContainer(host));
        binding.title.setText(getString(R.string.group_sharing_chain_hosts_title, sharingGroup.getTitle()));
        binding.entitiesList.setLayoutManager(new LinearLayoutManager(requireActivity()));
        binding.entitiesList.setAdapter(new EntityAdapter(entities));
        binding.actionButton.setText(R.string.move_and_share);
        binding.actionButton.setOnClickListener(view -> viewModel.onMoveAndShareClick());
        // The cancel button stays visible here, unlike in the done step. setOnClickListener
        // replaces any earlier listener, so repeated calls do not stack handlers.
        binding.cancelButton.setOnClickListener(view -> viewModel.onCancelClick());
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
        // Cleared together with the view, so showChainHosts must not run after this point.
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel.updateFragmentView(this);
    }
}
