/*
 * Sorts a list of groups in place by repeated passes. Each pass moves to the output every waiting
 * group whose parent is null, is not in the list, or is already placed. The list passed in must be
 * mutable, because it is cleared and refilled.
 */
package com.server.auditor.ssh.client.synchronization.api.models.group;

import com.server.auditor.ssh.client.synchronization.api.submodels.WithRecourseId;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Orders groups from the server so that each parent comes before its subgroups, keeping the
 * server's order otherwise; then a subgroup's parent is already stored when it is merged.
 */
public class ReorderGroupUtil<T extends GroupFullData> {

    public void reorderGroupList(List<T> groups) {
        Set<Integer> inList = new HashSet<>();
        for (T group : groups) {
            inList.add(group.getId());
        }
        List<T> ordered = new ArrayList<>(groups.size());
        Set<Integer> placed = new HashSet<>();
        List<T> waiting = new ArrayList<>(groups);
        while (!waiting.isEmpty()) {
            boolean moved = false;
            for (int i = 0; i < waiting.size(); i++) {
                T group = waiting.get(i);
                WithRecourseId parent = group.getParentGroupId();
                // Example with [C→B, B→A, A]: pass 1 places only A, pass 2 places B, and pass 3
                // places C, giving A, B, C.
                if (parent == null || !inList.contains(parent.getId()) || placed.contains(parent.getId())) {
                    ordered.add(group);
                    placed.add(group.getId());
                    // The decrement keeps the loop on the element that slid into slot i after the
                    // removal.
                    waiting.remove(i--);
                    moved = true;
                }
            }
            if (!moved) {
                // a parent loop: the rest keep their order
                ordered.addAll(waiting);
                waiting.clear();
            }
        }
        groups.clear();
        groups.addAll(ordered);
    }
}
