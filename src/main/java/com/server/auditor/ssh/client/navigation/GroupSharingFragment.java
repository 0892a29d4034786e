/*
 * Shows the success screen after a group is shared: the group in a one-item list and a done
 * button. The fragment gets the activity-scoped GroupSharingViewModel in onCreate, inflates its
 * binding in onCreateView and registers itself with the view model in onViewCreated.
 * showSharingGroup, its GroupSharingView callback, fills the list and sends done taps back to the
 * view model.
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

import java.util.ArrayList;

import app.evletec.GroupContainer;
import app.evletec.SpacingItemDecoration;
import app.ui.binding.GroupSharingSuccessBinding;

public final class GroupSharingFragment extends Fragment implements GroupSharingView {

    private GroupSharingViewModel viewModel;
    private GroupSharingSuccessBinding binding;

    /**
     * Throws IllegalStateException outside the window between onCreateView and onDestroyView.
     */
    private GroupSharingSuccessBinding getBinding() {
        GroupSharingSuccessBinding groupSharingBinding = binding;
        if(groupSharingBinding == null) {
            throw new IllegalStateException();
        }
        return groupSharingBinding;
    }

    /**
     * Marks the passed group model as shared before wrapping it, so the row shows it shared; this
     * changes the caller's object itself.
     */
    private void showGroup(GroupDBModel sharingGroup) {
        ArrayList entities = new ArrayList<>();
        sharingGroup.setShared(true);
        entities.add(new GroupContainer(sharingGroup));
        int top = getResources().getDimensionPixelSize(R.dimen.team_entities_vertical_spacing);
        EntityAdapter adapter = new EntityAdapter(entities);
        getBinding().groupListView.addItemDecoration(new SpacingItemDecoration(0, top));
        getBinding().groupListView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        getBinding().groupListView.setAdapter(adapter);
    }

    @Override
    public void showSharingGroup(GroupDBModel sharingGroup) {
        showGroup(sharingGroup);
        getBinding().doneButton.setOnClickListener(view -> viewModel.onDoneClick());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same activity-scoped instance that GroupHostMovingFragment receives, so both screens
        // report to one view model.
        viewModel = new ViewModelProvider(requireActivity()).get(GroupSharingViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = GroupSharingSuccessBinding.inflate(inflater, container, false);
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the fragment keeps no views once they are destroyed.
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel.updateFragmentView(this);
    }

}
