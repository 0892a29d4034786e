/*
 * Only onGroupSaved is overridden, so the form otherwise behaves like GroupEditorFragment. With no
 * request set, saving sends no result.
 */
package groups;

import android.os.Bundle;

import grouprequests.GroupRequest;
import groupeditor.GroupEditorFragment;

/**
 * The group form opened for a new group. When another screen asked for the group, its request key
 * gets the new group's local id back as a fragment result.
 */
public class NewGroupFragment extends GroupEditorFragment {
    private GroupRequest request;

    public void setRequest(GroupRequest request) {
        this.request = request;
    }

    @Override
    protected void onGroupSaved(long groupId) {
        // onGroupWritten calls this before popping the back stack, so the result is set while the
        // form is still shown.
        if (request != null) {
            Bundle result = new Bundle();
            result.putLong(GroupRequest.GROUP_ID, groupId);
            getParentFragmentManager().setFragmentResult(request.getRequestKey(), result);
        }
    }
}
