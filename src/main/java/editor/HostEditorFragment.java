/*
 * Builds the host form from its layout, fills it once from a stored host or from prefill
 * arguments, and on Save writes it back into a Host and its SshProperties. Values that outlive the
 * form's views (picked identity, variables, agent forwarding, backspace choice, jump-host chain)
 * live in fields. They are pushed into fresh views each time onCreateView runs, because pickers
 * replace the form and popping back rebuilds it. Each edit of the address invalidates the menu, so
 * EditorFragment re-checks isSaveDisabled. Saving hands HostManager the host, the chain and the
 * tags parsed from the tags field.
 */
package editor;

import android.content.ContentResolver;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.adapters.TagDBAdapter;
import com.server.auditor.ssh.client.database.adapters.TagHostDBAdapter;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.TagDBModel;
import com.server.auditor.ssh.client.database.models.TagHostDBModel;
import com.server.auditor.ssh.client.fragments.evariables.CreateVariableFragment;
import com.server.auditor.ssh.client.models.ChainingHost;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.models.Identity;
import com.server.auditor.ssh.client.models.properties.SshProperties;
import com.server.auditor.ssh.client.widget.editors.AgentForwardingEditorLayout;
import com.server.auditor.ssh.client.widget.editors.BackspaceTypeEditorLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.di.AdapterLocator;
import app.group.HostManager;
import app.keychain.IdentitySelectFragment;
import app.sharing.util.SimpleTextWatcher;
import navcontracts.TitledScreen;
import validation.FieldValidator;

/**
 * The host form: label, address, port, tags, the host's own username and password or a keychain
 * identity, environment variables, agent forwarding, the backspace code and the jump-host chain.
 * Without a host id in the arguments it creates a host (prefilled from the arguments a link or a
 * group gives), with one it edits that host. Hosts are saved through HostManager, which marks them
 * for sync and starts it. An empty address is refused.
 */
public abstract class HostEditorFragment extends EditorFragment implements TitledScreen {
    /** "parent_group_encrypted_with" holds this when the new host is in no vault. */
    private static final long NO_VAULT = -1024L;

    private TextInputLayout addressLayout;
    private TextInputEditText addressEdit;
    private TextInputEditText aliasEdit;
    private TextInputEditText portEdit;
    private TextInputEditText usernameEdit;
    private TextInputEditText passwordEdit;
    private TextInputEditText tagsEdit;
    private TextView identityView;
    private ViewGroup variablesView;
    private AgentForwardingEditorLayout agentForwardingEditor;
    private FieldValidator addressValidator;

    /**
     * The stored row being edited; null for a new host until its first save. After that it holds
     * the row just added, so a second Save from the same screen updates instead of adding.
     */
    private HostDBModel storedHost;
    /**
     * Group and vault of the host: read from the stored row when editing, from the arguments when
     * creating; saveHost applies them only when it builds a new Host.
     */
    private Long groupId;
    private Long encryptedWith;
    /** The form is filled once; views made again after a picker closes keep what was typed. */
    private boolean formFilled;
    /** The keychain identity picked for the host; null while it has its own username and password. */
    private Identity keychainIdentity;
    /** The environment variables, name to value, as the SSH config stores them (a JSON object). */
    private final Map<String, String> variables = new LinkedHashMap<>();
    /** The agent forwarding row's config; its choice goes into the host's SSH config on save. */
    private final SshProperties agentForwarding = new SshProperties();
    /** The backspace row writes its choice here. */
    private final HostEditModel editModel = new HostEditModel();
    /**
     * Built as a field initializer, so its result launcher is registered when the fragment is
     * constructed, before any view exists.
     */
    private final JumpHostChain chain = new JumpHostChain(this, "host");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.host_editor, container, false);
        addressLayout = view.findViewById(R.id.host_address_layout);
        addressEdit = view.findViewById(R.id.host_address);
        aliasEdit = view.findViewById(R.id.host_alias);
        portEdit = view.findViewById(R.id.host_port);
        usernameEdit = view.findViewById(R.id.host_username);
        passwordEdit = view.findViewById(R.id.host_password);
        tagsEdit = view.findViewById(R.id.host_tags);
        identityView = view.findViewById(R.id.host_identity);
        variablesView = view.findViewById(R.id.host_variables);
        agentForwardingEditor = view.findViewById(R.id.agent_forwarding_editor);
        BackspaceTypeEditorLayout backspaceTypeEditor = view.findViewById(R.id.backspace_type_editor);
        backspaceTypeEditor.setHostEditModel(editModel);
        view.findViewById(R.id.add_chain_host).setOnClickListener(v -> showChainHostPicker());
        chain.bind(view.findViewById(R.id.host_chain), view.findViewById(R.id.clear_chain));
        identityView.setOnClickListener(v -> showIdentityPicker());
        view.findViewById(R.id.add_variable).setOnClickListener(v -> showVariableEditor(null));
        addressValidator = new FieldValidator(addressLayout, addressEdit);
        if (!formFilled) {
            formFilled = true;
            // Default for a new host and for a stored host without SSH properties; fillForm
            // overwrites it when the stored config exists.
            agentForwarding.setUseAgentForwarding(false);
            fillForm(getArguments());
        }
        // These run on every view creation and copy the fields into the new views. That way a
        // picked identity, variables and a chain chosen before a picker opened reappear after it
        // pops back.
        agentForwardingEditor.setConfig(agentForwarding);
        backspaceTypeEditor.setBackspaceType(editModel.backspaceType);
        chain.show();
        showIdentity(view);
        showVariables();
        // The fragment's root is the ScrollView from EditorFragment, not the inflated layout.
        return wrapContentView(view);
    }

    @Override
    public void setupChangeListeners() {
        addressEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Invalidating makes the system call onPrepareOptionsMenu again, which re-reads
                // isSaveDisabled, so Save turns on as soon as the address holds a non-blank
                // character.
                requireActivity().invalidateOptionsMenu();
            }
        });
    }

    @Override
    public boolean isSaveDisabled() {
        // Same predicate as the check in onSave, so the menu state and the save-time check agree.
        return !addressValidator.isValid(HostEditorFragment::isAddressFilled);
    }

    @Override
    protected void onSave() {
        // A blank address stops here, with the required-field message handed to the validator;
        // nothing is saved and the form stays open.
        if (!addressValidator.validate(R.string.required_field, HostEditorFragment::isAddressFilled)) {
            return;
        }
        saveHost();
        // With no back stack entry the form stays open; storedHost now points at the saved row, so
        // another Save updates it.
        if (getParentFragmentManager().getBackStackEntryCount() > 0) {
            getParentFragmentManager().popBackStack();
        }
    }

    private static boolean isAddressFilled(String text) {
        return text != null && !TextUtils.isEmpty(text.trim());
    }

    /** The stored host when editing; else the prefill from a link ("host_*") and the group to create in. */
    private void fillForm(Bundle args) {
        if (args == null) {
            return;
        }
        if (args.containsKey("connection_bundle")) {
            // The SFTP picker's graph hands the host to edit as a whole connection.
            HostEditorArguments.attachConnection(this, args.getParcelable("connection_bundle"));
        }
        // attachConnection writes into the same arguments bundle this method reads, so a saved
        // connection takes the edit branch and an unsaved one the prefill branch.
        if (args.containsKey(HostEditorArguments.HOST_ID)) {
            long hostId = args.getLong(HostEditorArguments.HOST_ID);
            // The row model supplies group, vault and SSH config id; the Host model supplies the
            // values shown.
            storedHost = new HostsDBAdapter(resolver()).getItemByLocalId(hostId);
            Host host = new HostsDBAdapter(resolver()).getHostByLocalId(hostId);
            // If either lookup fails the form stays blank and storedHost is cleared, so Save
            // creates a new host rather than updating a missing one.
            if (storedHost == null || host == null) {
                storedHost = null;
                return;
            }
            groupId = storedHost.getGroupId();
            encryptedWith = storedHost.getEncryptedWith();
            aliasEdit.setText(host.getAlias());
            addressEdit.setText(host.getHost());
            if (host.getSshProperties() != null) {
                if (host.getSshProperties().getPort() != null) {
                    portEdit.setText(String.valueOf(host.getSshProperties().getPort()));
                }
                Identity identity = host.getSshProperties().getIdentity();
                // A visible identity is a keychain entry and is held as the pick; an invisible one
                // is the host's own and goes into the username and password fields.
                if (identity != null && identity.isVisible()) {
                    keychainIdentity = identity;
                } else if (identity != null) {
                    usernameEdit.setText(identity.getUsername());
                    passwordEdit.setText(identity.getPassword());
                }
                readVariables(host.getSshProperties().getEnvironmentVariables());
                agentForwarding.setUseAgentForwarding(Boolean.TRUE.equals(host.getSshProperties().isUseAgentForwarding()));
            }
            editModel.backspaceType = host.getBackspaceType();
            // Joined as "a, b", the same comma list that typedTags parses back on save.
            tagsEdit.setText(TextUtils.join(", ", tagLabels(hostId)));
            // A host without an SSH config id (null) gets an empty chain.
            chain.load(storedHost.getSshConfigId());
        } else {
            addressEdit.setText(args.getString("host_address"));
            usernameEdit.setText(args.getString("host_username"));
            passwordEdit.setText(args.getString("host_password"));
            // The -1 default together with the > 0 test leaves the port blank when the key is
            // absent or holds 0.
            int port = args.getInt("host_port", -1);
            if (port > 0) {
                portEdit.setText(String.valueOf(port));
            }
            if (args.containsKey("group_id")) {
                groupId = args.getLong("group_id");
            }
            // getLong can't return null, so NO_VAULT as the default marks an absent key: no key
            // gives null (no vault), while 42 gives vault 42.
            long vault = args.getLong("parent_group_encrypted_with", NO_VAULT);
            encryptedWith = vault == NO_VAULT ? null : vault;
        }
    }

    /** The chain editor, for the host under its label (its address when it has none). */
    private void showChainHostPicker() {
        // Reads the typed alias, not the stored one, so the chain editor shows a label change even
        // before it is saved.
        String name = TextUtils.isEmpty(text(aliasEdit)) ? text(addressEdit) : text(aliasEdit);
        chain.openEditor(name, storedHost == null ? null : storedHost.getSshConfigId(),
                storedHost == null ? -1L : storedHost.getIdInDatabase());
    }

    /**
     * Opens the picker of the vault's keychain identities; the picked one becomes the host's SSH
     * identity in place of its own username and password.
     */
    private void showIdentityPicker() {
        IdentitySelectFragment picker = new IdentitySelectFragment();
        if (encryptedWith != null) {
            Bundle args = new Bundle();
            args.putLong("current_encrypted_with", encryptedWith);
            picker.setArguments(args);
        }
        picker.setSelectionListener(item -> {
            // Other picked types are ignored but still close the picker; the form then rebuilds
            // and showIdentity displays whatever is held.
            if (item instanceof Identity) {
                keychainIdentity = (Identity) item;
            }
            getParentFragmentManager().popBackStack();
        });
        open(picker);
    }

    private void showIdentity(View form) {
        String name = keychainIdentity == null ? null
                : TextUtils.isEmpty(keychainIdentity.getTitle()) ? keychainIdentity.getUsername() : keychainIdentity.getTitle();
        identityView.setText(name == null ? getString(R.string.select_identity) : name);
        // The own username and password rows are hidden while a keychain identity is picked, since
        // formIdentity then ignores them.
        int ownFields = keychainIdentity == null ? View.VISIBLE : View.GONE;
        form.findViewById(R.id.host_username_layout).setVisibility(ownFields);
        form.findViewById(R.id.host_password_layout).setVisibility(ownFields);
    }

    /** Opens the variable editor, for a new variable (null) or the named one; its save lands here. */
    private void showVariableEditor(String name) {
        // An existing variable goes to the editor as a JSON pair string: LANG=C becomes
        // {"first":"LANG","second":"C"}.
        String pair = null;
        if (name != null) {
            JsonObject json = new JsonObject();
            json.addProperty("first", name);
            json.addProperty("second", variables.get(name));
            pair = json.toString();
        }
        CreateVariableFragment editor = CreateVariableFragment.newInstance(pair);
        editor.setListener(saved -> {
            // Removing the old name first turns a rename into a replace: editing LANG into LC_ALL
            // leaves only LC_ALL, now last in order. The list is redrawn when the form's view is
            // rebuilt on return.
            if (name != null) {
                variables.remove(name);
            }
            variables.put((String) saved.first, (String) saved.second);
        });
        open(editor);
    }

    private void showVariables() {
        // Cleared first because this runs on every view creation; rows follow the map's insertion
        // order.
        variablesView.removeAllViews();
        for (Map.Entry<String, String> variable : variables.entrySet()) {
            TextView row = new TextView(requireContext());
            row.setText(variable.getKey() + "=" + variable.getValue());
            row.setOnClickListener(v -> showVariableEditor(variable.getKey()));
            variablesView.addView(row);
        }
    }

    private void readVariables(String json) {
        // Replaces rather than merges, since the stored JSON is the whole set.
        variables.clear();
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // Expects a flat object of string values: {"LANG":"C","TERM":"xterm"} gives LANG=C then
        // TERM=xterm.
        for (Map.Entry<String, JsonElement> variable : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
            variables.put(variable.getKey(), variable.getValue().getAsString());
        }
    }

    /** Shows a screen in place of the form, with a back stack entry that brings the form back. */
    private void open(Fragment fragment) {
        // Replacing this fragment's container destroys the form's view but keeps the fragment on
        // the back stack. Popping runs onCreateView again, which is why picked values live in
        // fields.
        getParentFragmentManager().beginTransaction()
                .replace(getId(), fragment)
                .addToBackStack(null)
                .commit();
    }

    /** The labels of the host's tags. */
    private List<String> tagLabels(long hostId) {
        List<String> labels = new ArrayList<>();
        TagDBAdapter tags = new TagDBAdapter(resolver());
        for (TagHostDBModel link : new TagHostDBAdapter(resolver()).getItemListByHostId(hostId)) {
            TagDBModel tag = tags.getItemByLocalId(link.getTagId());
            if (tag != null) {
                labels.add(tag.getLabel());
            }
        }
        return labels;
    }

    /** The tags typed (comma separated): stored ones by their label, the rest new. */
    private List<TagDBModel> typedTags() {
        // Example: "web, db , web," gives web and db, trimmed, with blank and repeated labels
        // dropped and the first-typed order kept. A stored tag with exactly the same label
        // replaces the new model, so only unmatched labels become new tags.
        List<TagDBModel> stored = new TagDBAdapter(resolver()).getItemListWhichNotDeleted();
        Map<String, TagDBModel> tags = new LinkedHashMap<>();
        for (String label : text(tagsEdit).split(",")) {
            label = label.trim();
            if (!label.isEmpty() && !tags.containsKey(label)) {
                tags.put(label, new TagDBModel(label));
            }
        }
        for (TagDBModel known : stored) {
            if (tags.containsKey(known.getLabel())) {
                // Putting a value under an existing key keeps that key's place in a LinkedHashMap,
                // so the typed order survives.
                tags.put(known.getLabel(), known);
            }
        }
        return new ArrayList<>(tags.values());
    }

    /**
     * Saves through HostManager: a new host with addHost, a stored one with updateHostWithChain,
     * each with its chain and tags; the sync starts after either.
     */
    private void saveHost() {
        HostsDBAdapter hosts = new HostsDBAdapter(resolver());
        // Re-reads the stored Host so edits land on the current row; a new host, or a row no
        // longer found, gets a fresh Host below.
        Host host = storedHost == null ? null : hosts.getHostByLocalId(storedHost.getIdInDatabase());
        if (host == null) {
            host = new Host(null);
            // Group, vault and sharing are set only on a new Host; an edited host keeps its own. A
            // new host in a vault is marked shared.
            host.setGroup(groupId == null ? null : new GroupDBAdapter(resolver()).getItemByLocalId(groupId));
            host.setEncryptedWith(encryptedWith);
            host.setShared(encryptedWith != null);
        }
        host.setAlias(text(aliasEdit));
        host.setHost(text(addressEdit).trim());
        host.setBackspaceType(Boolean.TRUE.equals(editModel.backspaceType));
        SshProperties ssh = host.getOrCreateSshPropertiesIfNotExist();
        String port = text(portEdit).trim();
        ssh.setPort(TextUtils.isEmpty(port) ? null : Integer.valueOf(port));
        ssh.setIdentity(formIdentity(ssh.getIdentity()));
        JsonObject json = new JsonObject();
        for (Map.Entry<String, String> variable : variables.entrySet()) {
            json.addProperty(variable.getKey(), variable.getValue());
        }
        // With no variables, null is stored rather than "{}"; LANG=C stores {"LANG":"C"}.
        ssh.setEnvironmentVariables(variables.isEmpty() ? null : json.toString());
        // Called before the copy below, so agentForwarding holds the row's latest choice.
        agentForwardingEditor.saveConfig();
        ssh.setUseAgentForwarding(agentForwarding.isUseAgentForwarding());

        HostManager manager = new HostManager(AdapterLocator.getInstance().getSyncServiceHelper());
        ChainingHost chainingHost = chain.toChainingHost(null);
        if (storedHost == null) {
            // addHost's result is used as the new row's local id; re-reading that row keeps
            // storedHost current for a later save.
            storedHost = hosts.getItemByLocalId(manager.addHost(host, chainingHost, typedTags()));
        } else if (manager.updateHostWithChain(host, chainingHost, typedTags())) {
            AdapterLocator.getInstance().getSyncServiceHelper().startFullSync();
        }
    }

    /**
     * The picked keychain identity; else the host's own identity with the typed username and
     * password (its key kept), a new own one, or none when both fields are empty.
     */
    private Identity formIdentity(Identity stored) {
        // A picked keychain identity wins over whatever the hidden own fields hold.
        if (keychainIdentity != null) {
            return keychainIdentity;
        }
        String username = text(usernameEdit);
        String password = text(passwordEdit);
        // An existing own identity is updated in place, even when both fields are blank, so this
        // branch never returns null.
        if (stored != null && !stored.isVisible()) {
            stored.setUsername(username);
            stored.setPassword(password);
            return stored;
        }
        if (TextUtils.isEmpty(username) && TextUtils.isEmpty(password)) {
            return null;
        }
        Identity own = new Identity(username, password, null, false);
        own.setTitle("");
        return own;
    }

    private ContentResolver resolver() {
        // requireContext throws once the fragment is detached, so every database call here needs
        // an attached fragment.
        return requireContext().getContentResolver();
    }

    private static String text(TextView view) {
        return view.getText() == null ? "" : view.getText().toString();
    }
}
