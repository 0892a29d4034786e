/*
 * Keeps an in-memory list of Host objects that make up a jump chain, fills it from the database or
 * from the chain editor's result, and renders it into a text view. The owning form builds it as a
 * field and calls bind once its views exist, then load and show. It calls toChainingHost when it
 * saves. Edits made in the chain editor come back through the launcher registered in the
 * constructor and overwrite the list; nothing here writes to the database.
 */
package editor;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.SyncStatus;
import com.server.auditor.ssh.client.database.adapters.ChainHostsDBAdapter;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.models.ChainHostsDBModel;
import com.server.auditor.ssh.client.models.ChainingHost;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.navigation.EntityEditor;

import java.util.ArrayList;
import java.util.List;

/**
 * The jump-host chain of the host and group forms: the hosts it goes through, shown by name. The
 * chain editor (EntityEditor) changes it, and a saved chain (result 2402, "extraChainKey")
 * replaces the one here; the form stores it when it saves.
 */
public final class JumpHostChain {
    /** The chain editor's result code for a saved chain. */
    private static final int CHAIN_SAVED = 2402;

    private final Fragment form;
    /** What owns the chain, as the chain editor takes it: "host" or "group". */
    private final String chainingType;
    /**
     * Kept in chain order; show and the chain editor both use this order.
     */
    private final ArrayList<Host> hosts = new ArrayList<>();
    private final ActivityResultLauncher<Intent> chainEditor;
    private TextView chainView;

    /** Made with the form, before it is created, so the chain editor's result comes back to it. */
    public JumpHostChain(Fragment form, String chainingType) {
        this.form = form;
        this.chainingType = chainingType;
        // The launcher sends every result to onChainEdited, whatever its result code.
        chainEditor = form.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onChainEdited);
    }

    /** The form's views: the text that shows the chain and the button that clears it. */
    public void bind(TextView chainView, View clearButton) {
        this.chainView = chainView;
        // Clearing only empties the list and the text; the stored chain changes only when the form
        // saves.
        clearButton.setOnClickListener(v -> {
            hosts.clear();
            show();
        });
    }

    /** Reads the live chain of the SSH config (none for null) in place of the one here. */
    public void load(Long sshConfigId) {
        // Cleared first, so a null config id, a missing or deleted chain row, or an empty id list
        // all leave an empty chain.
        hosts.clear();
        if (sshConfigId == null) {
            return;
        }
        ChainHostsDBModel model = new ChainHostsDBAdapter(form.requireContext().getContentResolver()).getChainHostByConfigId(sshConfigId);
        if (model == null || model.getStatus() == SyncStatus.DELETED || TextUtils.isEmpty(model.getChainigHosts())) {
            return;
        }
        HostsDBAdapter hostsDb = new HostsDBAdapter(form.requireContext().getContentResolver());
        // The row holds space-separated local host ids, so "12 7" loads host 12 and then host 7;
        // ids with no host row are skipped.
        for (String id : model.getChainigHosts().trim().split(" ")) {
            Host host = hostsDb.getHostByLocalId(Long.parseLong(id));
            if (host != null) {
                hosts.add(host);
            }
        }
    }

    public void show() {
        List<String> names = new ArrayList<>();
        for (Host host : hosts) {
            names.add(host.getHeaderText());
        }
        // Needs bind to have run, since chainView is set there; two hosts show as "web → db".
        chainView.setText(names.isEmpty() ? form.getString(R.string.no_chain_hosts) : TextUtils.join(" \u2192 ", names));
    }

    public boolean isEmpty() {
        return hosts.isEmpty();
    }

    /** A copy of the chain, as the host and group managers save it with the SSH config. */
    public ChainingHost toChainingHost(Long sshConfigId) {
        // The list is copied, so later changes here don't reach a ChainingHost already handed out.
        return new ChainingHost(sshConfigId, new ArrayList<>(hosts));
    }

    /**
     * Opens the chain editor with the chain so far, for the host or group of that name, SSH config
     * and host id (-1 for none).
     */
    public void openEditor(String name, Long sshConfigId, long hostId) {
        Intent intent = new Intent(form.requireContext(), EntityEditor.class);
        intent.putExtra("finishChainHostNameKey", name);
        // Sends the current chain, unsaved clears included, so the editor starts from what the
        // form shows.
        intent.putExtra("chainHost", toChainingHost(sshConfigId));
        intent.putExtra("chainingTypeKey", chainingType);
        intent.putExtra("hostId", hostId);
        chainEditor.launch(intent);
    }

    private void onChainEdited(ActivityResult result) {
        // Any other result, such as a cancel, leaves the chain as it was.
        if (result.getResultCode() != CHAIN_SAVED || result.getData() == null) {
            return;
        }
        ChainingHost edited = result.getData().getParcelableExtra("extraChainKey");
        hosts.clear();
        // A saved result with no chain extra empties the chain.
        if (edited != null) {
            hosts.addAll(edited.getHostList());
        }
        show();
    }
}
