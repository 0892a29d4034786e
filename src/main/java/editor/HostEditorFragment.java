package editor;

import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.SyncStatus;
import com.server.auditor.ssh.client.database.adapters.ChainHostsDBAdapter;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.adapters.IdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshConfigDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.database.models.ChainHostsDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.database.models.SshConfigIdentityDBModel;
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel;
import com.server.auditor.ssh.client.models.ChainingHost;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.navigation.EntityEditor;

import java.util.ArrayList;
import java.util.List;

import app.sharing.util.SimpleTextWatcher;
import navcontracts.TitledScreen;
import validation.FieldValidator;

/**
 * The host form: label, address, port, username and password, and the jump-host chain. Without a
 * host id in the arguments it creates a host (prefilled from the arguments a link or a group gives),
 * with one it edits that host. Saved rows are marked changed, so the next sync sends them. An empty
 * address is refused.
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
    private TextView chainView;
    private FieldValidator addressValidator;

    private HostDBModel storedHost;
    private Long groupId;
    private Long encryptedWith;
    private final ArrayList<Host> chain = new ArrayList<>();
    /** The chain editor's result code for a saved chain. */
    private static final int CHAIN_SAVED = 2402;
    private final ActivityResultLauncher<Intent> chainEditor =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onChainEdited);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.host_editor, container, false);
        addressLayout = view.findViewById(R.id.host_address_layout);
        addressEdit = view.findViewById(R.id.host_address);
        aliasEdit = view.findViewById(R.id.host_alias);
        portEdit = view.findViewById(R.id.host_port);
        usernameEdit = view.findViewById(R.id.host_username);
        passwordEdit = view.findViewById(R.id.host_password);
        chainView = view.findViewById(R.id.host_chain);
        view.findViewById(R.id.add_chain_host).setOnClickListener(v -> showChainHostPicker());
        view.findViewById(R.id.clear_chain).setOnClickListener(v -> {
            chain.clear();
            showChain();
        });
        addressValidator = new FieldValidator(addressLayout, addressEdit);
        fillForm(getArguments());
        return wrapContentView(view);
    }

    @Override
    public void setupChangeListeners() {
        addressEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                requireActivity().invalidateOptionsMenu();
            }
        });
    }

    @Override
    public boolean isSaveDisabled() {
        return !addressValidator.isValid(HostEditorFragment::isAddressFilled);
    }

    @Override
    protected void onSave() {
        if (!addressValidator.validate(R.string.required_field, HostEditorFragment::isAddressFilled)) {
            return;
        }
        saveHost();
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
        if (args.containsKey(HostEditorArguments.HOST_ID)) {
            long hostId = args.getLong(HostEditorArguments.HOST_ID);
            storedHost = new HostsDBAdapter(resolver()).getItemByLocalId(hostId);
            Host host = new HostsDBAdapter(resolver()).getHostByLocalId(hostId);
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
                if (host.getSshProperties().getIdentity() != null) {
                    usernameEdit.setText(host.getSshProperties().getIdentity().getUsername());
                    passwordEdit.setText(host.getSshProperties().getIdentity().getPassword());
                }
            }
            loadChain(storedHost.getSshConfigId());
        } else {
            addressEdit.setText(args.getString("host_address"));
            usernameEdit.setText(args.getString("host_username"));
            passwordEdit.setText(args.getString("host_password"));
            int port = args.getInt("host_port", -1);
            if (port > 0) {
                portEdit.setText(String.valueOf(port));
            }
            if (args.containsKey("group_id")) {
                groupId = args.getLong("group_id");
            }
            long vault = args.getLong("parent_group_encrypted_with", NO_VAULT);
            encryptedWith = vault == NO_VAULT ? null : vault;
        }
        showChain();
    }

    private void loadChain(Long sshConfigId) {
        chain.clear();
        if (sshConfigId == null) {
            return;
        }
        ChainHostsDBModel model = new ChainHostsDBAdapter(resolver()).getChainHostByConfigId(sshConfigId);
        if (model == null || model.getStatus() == SyncStatus.DELETED || TextUtils.isEmpty(model.getChainigHosts())) {
            return;
        }
        HostsDBAdapter hosts = new HostsDBAdapter(resolver());
        for (String id : model.getChainigHosts().trim().split(" ")) {
            Host host = hosts.getHostByLocalId(Long.parseLong(id));
            if (host != null) {
                chain.add(host);
            }
        }
    }

    private void showChain() {
        List<String> names = new ArrayList<>();
        for (Host host : chain) {
            names.add(host.getHeaderText());
        }
        chainView.setText(names.isEmpty() ? getString(R.string.no_chain_hosts) : TextUtils.join(" \u2192 ", names));
    }

    /**
     * Opens the chain editor (EntityEditor) with the chain so far; a saved chain (result 2402,
     * "extraChainKey") replaces it here and is stored when the host is saved.
     */
    private void showChainHostPicker() {
        Intent intent = new Intent(requireContext(), EntityEditor.class);
        String name = TextUtils.isEmpty(text(aliasEdit)) ? text(addressEdit) : text(aliasEdit);
        intent.putExtra("finishChainHostNameKey", name);
        intent.putExtra("chainHost", new ChainingHost(storedHost == null ? null : storedHost.getSshConfigId(), new ArrayList<>(chain)));
        intent.putExtra("chainingTypeKey", "host");
        intent.putExtra("hostId", storedHost == null ? -1L : storedHost.getIdInDatabase());
        chainEditor.launch(intent);
    }

    private void onChainEdited(ActivityResult result) {
        if (result.getResultCode() != CHAIN_SAVED || result.getData() == null) {
            return;
        }
        ChainingHost edited = result.getData().getParcelableExtra("extraChainKey");
        chain.clear();
        if (edited != null) {
            chain.addAll(edited.getHostList());
        }
        showChain();
    }

    private void saveHost() {
        ContentResolver resolver = resolver();
        HostsDBAdapter hosts = new HostsDBAdapter(resolver);
        String alias = text(aliasEdit);
        String address = text(addressEdit).trim();
        long sshConfigId = saveSshConfig(storedHost == null ? null : storedHost.getSshConfigId());
        if (storedHost == null) {
            HostDBModel model = new HostDBModel(alias, address);
            model.setSshConfigId(sshConfigId);
            model.setGroupId(groupId);
            model.setEncryptedWith(encryptedWith);
            hosts.add(model);
            storedHost = model;
        } else {
            storedHost.setTitle(alias);
            storedHost.setAddress(address);
            storedHost.setSshConfigId(sshConfigId);
            storedHost.setStatus(SyncStatus.CHANGED);
            hosts.editByLocalId(storedHost.getIdInDatabase(), storedHost);
        }
        saveChain(sshConfigId);
    }

    /** Writes the port and the host's own username/password identity; returns the config id. */
    private long saveSshConfig(Long configId) {
        ContentResolver resolver = resolver();
        SshConfigDBAdapter configs = new SshConfigDBAdapter(resolver);
        String port = text(portEdit).trim();
        Integer portNumber = TextUtils.isEmpty(port) ? null : Integer.valueOf(port);
        SshRemoteConfigDBModel config = configId == null ? null : configs.getItemByLocalId(configId);
        if (config == null) {
            config = new SshRemoteConfigDBModel();
            config.setPort(portNumber);
            configId = configs.add(config);
        } else {
            config.setPort(portNumber);
            config.setStatus(SyncStatus.CHANGED);
            configs.editByLocalId(configId, config);
        }

        String username = text(usernameEdit);
        String password = text(passwordEdit);
        IdentityDBAdapter identities = new IdentityDBAdapter(resolver);
        SshConfigIdentityDBAdapter links = new SshConfigIdentityDBAdapter(resolver);
        SshConfigIdentityDBModel link = links.findItemBySshConfigId(configId);
        IdentityDBModel identity = link == null ? null : identities.getItemByLocalId(link.getIdentityId());
        if (identity != null && !identity.isVisible()) {
            identity.setUsername(username);
            identity.setPassword(password);
            identity.setStatus(SyncStatus.CHANGED);
            identities.editByLocalId(identity.getIdInDatabase(), identity);
        } else if (identity == null && !(TextUtils.isEmpty(username) && TextUtils.isEmpty(password))) {
            IdentityDBModel own = new IdentityDBModel(username, password, "", false);
            long identityId = identities.add(own);
            links.add(new SshConfigIdentityDBModel(configId, identityId));
        }
        return configId;
    }

    /** Chain rows hold the jump hosts' local ids, each followed by a space ("3 7 "). */
    private void saveChain(long sshConfigId) {
        ChainHostsDBAdapter chains = new ChainHostsDBAdapter(resolver());
        StringBuilder ids = new StringBuilder();
        for (Host host : chain) {
            ids.append(host.getId()).append(' ');
        }
        ChainHostsDBModel stored = chains.getChainHostByConfigId(sshConfigId);
        if (stored == null && ids.length() > 0) {
            chains.add(new ChainHostsDBModel(sshConfigId, ids.toString()));
        } else if (stored != null && ids.length() > 0) {
            stored.setChainigHosts(ids.toString());
            stored.setStatus(SyncStatus.CHANGED);
            chains.editByLocalId(stored.getIdInDatabase(), stored);
        } else if (stored != null) {
            chains.markDeletedByLocalId(stored.getIdInDatabase());
        }
    }

    private ContentResolver resolver() {
        return requireContext().getContentResolver();
    }

    private static String text(TextView view) {
        return view.getText() == null ? "" : view.getText().toString();
    }
}
