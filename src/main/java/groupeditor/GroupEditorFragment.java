/*
 * onCreateView loads the stored group when the arguments name one, fills in the title, binds the
 * jump-host chain and builds the parent spinner. The spinner's items line up index for index with
 * the parents list. setupChangeListeners makes each title edit refresh the options menu, which
 * then asks isSaveDisabled. onSave builds a new model or reloads the stored one, adds SSH settings
 * when a chain exists, and picks one of three save paths by how the parent changed. Every path
 * ends in saveGroup; onGroupWritten then reloads the group, calls onGroupSaved and pops the back
 * stack.
 */
package groupeditor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;


import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.models.ChainingHost;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.models.properties.SshProperties;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.di.AdapterLocator;
import app.group.GroupManager;
import app.group.GroupSyncUtilsKt;
import app.sharing.util.SimpleTextWatcher;
import logging.ErrorLogger;
import editor.EditorFragment;
import editor.JumpHostChain;
import navcontracts.TitledScreen;
import validation.FieldValidator;

/**
 * The group form: its title, the group it sits in and the jump-host chain its hosts go through.
 * Without a group id it creates a group (inside "parent_group_id" when given); with one it edits
 * and moves that group: moved under one of its own subgroups, its subgroups first move up to its
 * old parent. An empty title is refused. The group manager saves it with its chain, marked changed
 * for the next sync.
 */
public class GroupEditorFragment extends EditorFragment implements TitledScreen {
    /**
     * newInstance only ever writes GROUP_ID; PARENT_GROUP_ID is read only when no stored group was
     * found.
     */
    protected static final String GROUP_ID = "group_id";
    protected static final String PARENT_GROUP_ID = "parent_group_id";

    private TextInputLayout titleLayout;
    private TextInputEditText titleEdit;
    private Spinner parentSpinner;
    private FieldValidator titleValidator;
    private GroupDBAdapter groups;
    /**
     * This is null while a new group is being created. It is set from the database in
     * onCreateView, reloaded after each write, and chooses the screen's title resource.
     */
    private GroupDBModel storedGroup;
    /** The choices of the parent spinner; the first, null, is the top level. */
    private final List<GroupDBModel> parents = new ArrayList<>();
    /**
     * Holds the jump-host chain being edited; onSave turns it into a ChainingHost keyed by the
     * group's SSH config id.
     */
    private final JumpHostChain chain = new JumpHostChain(this, "group");

    /** The drawer passes the group's SSH config id as teamId; the form reads the stored group itself. */
    public static GroupEditorFragment newInstance(Long groupId, Long teamId) {
        GroupEditorFragment fragment = new GroupEditorFragment();
        Bundle args = new Bundle();
        // Without a group id the bundle stays empty, and onCreateView opens a blank form.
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
        // The chain editor gets the current title, even if unsaved, and the stored group's SSH
        // config id, which is null for a new group.
        view.findViewById(R.id.add_group_chain_host).setOnClickListener(v -> chain.openEditor(
                titleEdit.getText() == null ? "" : titleEdit.getText().toString(),
                storedGroup == null ? null : storedGroup.getSshConfigId(), -1L));
        chain.bind(view.findViewById(R.id.group_chain), view.findViewById(R.id.clear_group_chain));
        titleValidator = new FieldValidator(titleLayout, titleEdit);
        groups = new GroupDBAdapter(requireContext().getContentResolver());

        Bundle args = getArguments();
        Long parentId = null;
        if (args != null && args.containsKey(GROUP_ID)) {
            // An id that no longer matches a row leaves storedGroup null, so the form falls back
            // to creating a group.
            storedGroup = groups.getItemByLocalId(args.getLong(GROUP_ID));
        }
        if (storedGroup != null) {
            titleEdit.setText(storedGroup.getTitle());
            parentId = storedGroup.getParentGroupId();
            chain.load(storedGroup.getSshConfigId());
        } else if (args != null && args.containsKey(PARENT_GROUP_ID)) {
            parentId = args.getLong(PARENT_GROUP_ID);
        }
        // This must run after storedGroup is set, because fillParents leaves that group out of the
        // choices.
        fillParents(parentId);
        chain.show();
        return wrapContentView(view);
    }

    /** Every live group except this one, labelled with its path. */
    private void fillParents(Long selectedId) {
        parents.clear();
        // Index 0 of both lists is the top level, which keeps parents and labels aligned so a
        // spinner position maps straight to a model.
        parents.add(null);
        List<String> labels = new ArrayList<>();
        labels.add(getString(R.string.no_parent_group));
        int selected = 0;
        for (GroupDBModel group : groups.getItemListWhichNotDeleted()) {
            // A group cannot be its own parent. Its subgroups are still offered; onSave handles
            // that case through moveGroupToParent.
            if (storedGroup != null && group.getIdInDatabase() == storedGroup.getIdInDatabase()) {
                continue;
            }
            // When no listed group matches the id, position 0, the top level, stays selected.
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

    /** "Parent / Child" from the top group down to this one; a group not read yet has no title. */
    private String pathOf(GroupDBModel group) {
        // For example, group Web inside Prod inside Cloud gives "Cloud / Prod / Web".
        StringBuilder path = new StringBuilder(Objects.toString(group.getTitle(), ""));
        GroupDBModel current = group;
        int depth = 0;
        // The cap of 64 steps stops the walk on a parent cycle instead of looping forever; a
        // missing parent ends it early with a partial path.
        while (current.getParentGroupId() != null && depth++ < 64) {
            current = groups.getItemByLocalId(current.getParentGroupId());
            if (current == null) {
                break;
            }
            path.insert(0, Objects.toString(current.getTitle(), "") + " / ");
        }
        return path.toString();
    }

    @Override
    public void setupChangeListeners() {
        titleEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Rebuilding the menu makes it call isSaveDisabled again, so the save action
                // follows the title.
                requireActivity().invalidateOptionsMenu();
            }
        });
    }

    @Override
    public boolean isSaveDisabled() {
        return !titleValidator.isValid(GroupEditorFragment::isTitleFilled);
    }

    private static boolean isTitleFilled(String text) {
        // A title of only spaces counts as empty, so "  " fails.
        return text != null && !TextUtils.isEmpty(text.trim());
    }

    @Override
    protected void onSave() {
        if (!titleValidator.validate(R.string.required_field, GroupEditorFragment::isTitleFilled)) {
            return;
        }
        // The title is saved trimmed: " Web " is stored as "Web".
        String title = titleEdit.getText().toString().trim();
        int position = parentSpinner.getSelectedItemPosition();
        // Position 0, the top level, gives a null parent and so a null parentId.
        GroupDBModel parent = position > 0 ? parents.get(position) : null;
        Long parentId = parent == null ? null : parent.getIdInDatabase();

        GroupDBModel group;
        if (storedGroup == null) {
            group = new GroupDBModel(title);
            group.setParentGroupId(parentId);
            if (parent != null) {
                // A new group inside a parent takes on the parent's encryption value.
                group.setEncryptedWith(parent.getEncryptedWith());
                // It is marked shared exactly when the parent carries an encryption value.
                group.setShared(parent.getEncryptedWith() != null);
            }
        } else {
            // The group is read again from the database instead of reusing storedGroup, so the
            // edit starts from the row as it is stored now.
            group = groups.getItemByLocalId(storedGroup.getIdInDatabase());
            group.setTitle(title);
            // This runs before the chain check below, which depends on getSshConfig being filled
            // for an existing group.
            withStoredConfigs(group);
        }
        if (!chain.isEmpty() && group.getSshConfig() == null) {
            // The chain is kept with the group's SSH config.
            group.setSshConfig(new SshProperties());
        }
        ChainingHost chainingHost = chain.toChainingHost(group.getSshConfigId());
        // There are three paths. A new group or an unchanged parent saves directly. A move to the
        // top level clears the parent id. A move under another group goes through
        // moveGroupToParent. For example, editing a group inside A and picking A again saves
        // directly.
        if (storedGroup == null || Objects.equals(parentId, group.getParentGroupId())) {
            saveGroup(group, chainingHost);
        } else if (parent == null) {
            group.setParentGroupId(null);
            saveGroup(group, chainingHost);
        } else {
            group.setParentGroupDBModel(parent);
            // saveGroup runs only when moveGroupToParent invokes this callback.
            GroupSyncUtilsKt.moveGroupToParent(groups, group, () -> {
                saveGroup(group, chainingHost);
                return kotlin.Unit.INSTANCE;
            });
        }
    }

    /** The stored group's SSH and Telnet settings, which the group manager writes back with it. */
    private void withStoredConfigs(GroupDBModel group) {
        // A throwaway host carrying only the group's config ids lets HostsDBAdapter.toHost read
        // both config rows; here it is used only as input to toHost.
        HostDBModel probe = new HostDBModel(group.getTitle(), "");
        probe.setSshConfigId(group.getSshConfigId());
        probe.setTelnetConfigId(group.getTelnetConfigId());
        Host configs = new HostsDBAdapter(requireContext().getContentResolver()).toHost(probe);
        group.setSshConfig(configs.getSshProperties());
        group.setTelnetConfig(configs.getTelnetProperties());
    }

    private void saveGroup(GroupDBModel group, ChainingHost chainingHost) {
        GroupManager manager = new GroupManager(requireContext(), null, AdapterLocator.getInstance().getSyncServiceHelper());
        // onGroupWritten receives the written group's local id; errors are handed to
        // ErrorLogger.logException.
        GroupSyncUtilsKt.saveGroupWithChaining(manager, group, chainingHost, this::onGroupWritten, ErrorLogger::logException);
    }

    private void onGroupWritten(long groupId) {
        // The write can finish after the fragment has left its activity, and the steps below need
        // it attached.
        if (!isAdded()) {
            return;
        }
        // Refreshing storedGroup makes the title resource read as editing once a new group has
        // been saved.
        storedGroup = groups.getItemByLocalId(groupId);
        onGroupSaved(groupId);
        // It pops only when there is an entry to pop, so a form shown as the first fragment stays.
        if (getParentFragmentManager().getBackStackEntryCount() > 0) {
            getParentFragmentManager().popBackStack();
        }
    }

    /** Called with the local id of the group just written. */
    protected void onGroupSaved(long groupId) {
    }
}
