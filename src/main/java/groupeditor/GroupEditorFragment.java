package groupeditor;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.Column;
import com.server.auditor.ssh.client.database.SyncStatus;
import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter;
import com.server.auditor.ssh.client.database.models.GroupDBModel;

import java.util.ArrayList;
import java.util.List;

import app.sharing.util.SimpleTextWatcher;
import editor.EditorFragment;
import navcontracts.TitledScreen;
import validation.FieldValidator;

/**
 * The group form: its title and the group it sits in. Without a group id it creates a group
 * (inside "parent_group_id" when given); with one it edits and moves that group. A group cannot be
 * moved into itself or a group below it, and an empty title is refused. Saved rows are marked
 * changed for the next sync.
 */
public class GroupEditorFragment extends EditorFragment implements TitledScreen {
    protected static final String GROUP_ID = "group_id";
    protected static final String PARENT_GROUP_ID = "parent_group_id";

    private TextInputLayout titleLayout;
    private TextInputEditText titleEdit;
    private Spinner parentSpinner;
    private FieldValidator titleValidator;
    private GroupDBAdapter groups;
    private GroupDBModel storedGroup;
    /** The choices of the parent spinner; the first, null, is the top level. */
    private final List<GroupDBModel> parents = new ArrayList<>();

    /** The drawer passes the group's SSH config id as teamId; the form reads the stored group itself. */
    public static GroupEditorFragment newInstance(Long groupId, Long teamId) {
        GroupEditorFragment fragment = new GroupEditorFragment();
        Bundle args = new Bundle();
        if (groupId != null) {
            args.putLong(GROUP_ID, groupId);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getTitleResId() {
        return storedGroup == null ? R.string.new_group : R.string.edit_group;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.group_editor, container, false);
        titleLayout = view.findViewById(R.id.group_title_layout);
        titleEdit = view.findViewById(R.id.group_title);
        parentSpinner = view.findViewById(R.id.parent_group);
        titleValidator = new FieldValidator(titleLayout, titleEdit);
        groups = new GroupDBAdapter(requireContext().getContentResolver());

        Bundle args = getArguments();
        Long parentId = null;
        if (args != null && args.containsKey(GROUP_ID)) {
            storedGroup = groups.getItemByLocalId(args.getLong(GROUP_ID));
        }
        if (storedGroup != null) {
            titleEdit.setText(storedGroup.getTitle());
            parentId = storedGroup.getParentGroupId();
        } else if (args != null && args.containsKey(PARENT_GROUP_ID)) {
            parentId = args.getLong(PARENT_GROUP_ID);
        }
        fillParents(parentId);
        return wrapContentView(view);
    }

    /** Every live group except this one and those below it, labelled with its path. */
    private void fillParents(Long selectedId) {
        parents.clear();
        parents.add(null);
        List<String> labels = new ArrayList<>();
        labels.add(getString(R.string.no_parent_group));
        int selected = 0;
        for (GroupDBModel group : groups.getItemListWhichNotDeleted()) {
            if (storedGroup != null && !canMoveInto(group.getIdInDatabase())) {
                continue;
            }
            if (selectedId != null && selectedId == group.getIdInDatabase()) {
                selected = parents.size();
            }
            parents.add(group);
            labels.add(pathOf(group));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(),
                android.R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        parentSpinner.setAdapter(adapter);
        parentSpinner.setSelection(selected);
    }

    /** "Parent / Child" from the top group down to this one. */
    private String pathOf(GroupDBModel group) {
        StringBuilder path = new StringBuilder(group.getTitle());
        GroupDBModel current = group;
        int depth = 0;
        while (current.getParentGroupId() != null && depth++ < 64) {
            current = groups.getItemByLocalId(current.getParentGroupId());
            if (current == null) {
                break;
            }
            path.insert(0, current.getTitle() + " / ");
        }
        return path.toString();
    }

    /** Whether the edited group may sit inside the given group: not itself, nor one below it. */
    private boolean canMoveInto(long parentId) {
        GroupDBModel probe = new GroupDBModel(storedGroup.getTitle());
        probe.setIdInDatabase(storedGroup.getIdInDatabase());
        probe.setParentGroupId(parentId);
        return parentId != storedGroup.getIdInDatabase() && !groups.checkOnRepeatInNotDeletedItems(probe);
    }

    @Override
    public void setupChangeListeners() {
        titleEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                requireActivity().invalidateOptionsMenu();
            }
        });
    }

    @Override
    public boolean isSaveDisabled() {
        return !titleValidator.isValid(GroupEditorFragment::isTitleFilled);
    }

    private static boolean isTitleFilled(String text) {
        return text != null && !TextUtils.isEmpty(text.trim());
    }

    @Override
    protected void onSave() {
        if (!titleValidator.validate(R.string.required_field, GroupEditorFragment::isTitleFilled)) {
            return;
        }
        String title = titleEdit.getText().toString().trim();
        int position = parentSpinner.getSelectedItemPosition();
        GroupDBModel parent = position > 0 ? parents.get(position) : null;
        Long parentId = parent == null ? null : parent.getIdInDatabase();

        long groupId;
        if (storedGroup == null) {
            GroupDBModel group = new GroupDBModel(title);
            group.setParentGroupId(parentId);
            if (parent != null) {
                group.setEncryptedWith(parent.getEncryptedWith());
            }
            groupId = groups.add(group);
        } else {
            if (parentId != null && !canMoveInto(parentId)) {
                Toast.makeText(requireContext(), R.string.group_move_into_itself, Toast.LENGTH_SHORT).show();
                return;
            }
            groupId = storedGroup.getIdInDatabase();
            ContentValues values = new ContentValues();
            values.put(GroupDBModel.TITLE, title);
            values.put(GroupDBModel.PARENT_GROUP_ID, parentId);
            values.put(Column.STATUS, SyncStatus.CHANGED);
            groups.editByLocalId(groupId, values);
        }
        storedGroup = groups.getItemByLocalId(groupId);
        onGroupSaved(groupId);
        if (getParentFragmentManager().getBackStackEntryCount() > 0) {
            getParentFragmentManager().popBackStack();
        }
    }

    /** Called with the local id of the group just written. */
    protected void onGroupSaved(long groupId) {
    }
}
