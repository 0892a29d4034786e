/*
 * Builds the SFTP tabs' dialogs on DialogBuilder, each tied to the calling tab fragment's context.
 * It also holds one Connection for this device, made once per helper as a Host named "localhost"
 * with LocalProperties. The script dialog offers two buttons and the warning only one, but both
 * hand every button to the same listener, so the listener tells the choices apart by the button
 * code it receives. showItemActions reads the fragment's endpoint and controller and sends each
 * choice back to them, adding an editor row only for a file on a host that is not local.
 */
package helpers;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.models.connections.Connection;
import com.server.auditor.ssh.client.models.properties.LocalProperties;
import com.server.auditor.ssh.client.sftp.fragments.SftpTabFragment;

import java.io.File;
import java.net.URI;
import java.util.Arrays;

import dialogs.DialogBuilder;
import files.RemoteFile;
import app.hosttype.HostLocationType;

/**
 * The dialogs of the SFTP tabs: questions with two answers, text input, the size-limit warnings
 * and an entry's actions. Also the connection that stands for this device.
 */
public class DialogHelper {

    /**
     * Created with the helper and never replaced, so getLocalConnection and getLocalUri always
     * refer to the same Host instance.
     */
    private final Connection localConnection = createLocalConnection();

    /**
     * Static, so the field initializer can call it before any constructor body runs.
     */
    private static Connection createLocalConnection() {
        Host host = new Host("localhost");
        host.setLocalProperties(new LocalProperties());
        return host;
    }

    public Connection getLocalConnection() {
        return localConnection;
    }

    public URI getLocalUri() {
        return localConnection.getUri();
    }

    /**
     * A dialog with the title and either the custom view (OK hands on to the listener, Cancel
     * closes) or, without a view, two answers that both hand on to the listener.
     */
    public void showDialog(SftpTabFragment fragment, int titleRes, DialogInterface.OnClickListener listener,
                           TextInputLayout editParent, EditText edit, View customView) {
        DialogBuilder builder = new DialogBuilder(fragment.requireContext());
        builder.setTitle(titleRes);
        // With a custom view, only OK reaches the listener; Cancel is handled here and the
        // listener never sees it.
        if (customView != null) {
            builder.setView(customView);
            builder.setPositiveButton(android.R.string.ok, listener);
            builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss());
        } else {
            // Both buttons share one listener, which receives DialogInterface.BUTTON_POSITIVE for
            // download and BUTTON_NEGATIVE for edit.
            builder.setPositiveButton(R.string.sftp_download, listener);
            builder.setNegativeButton(R.string.sftp_edit, listener);
        }
        builder.show();
        // Focus is requested after show(), so it lands on the field inside the visible dialog.
        if (edit != null) {
            edit.requestFocus();
        }
    }

    /** Over the limit between two hosts: run an scp script instead (positive) or copy anyway (negative). */
    public void showSizeLimitDialog(SftpTabFragment fragment, DialogInterface.OnClickListener listener,
                                    DialogInterface.OnCancelListener onCancel, SftpTabFragment other) {
        // Back or a tap outside calls onCancel, not the click listener.
        new DialogBuilder(fragment.requireContext())
                .setTitle(R.string.sftp_size_limit_title)
                .setMessage(R.string.sftp_size_limit_script_message)
                .setPositiveButton(R.string.script, listener)
                .setNegativeButton(R.string.sftp_transfer_anyway, listener)
                .setOnCancelListener(onCancel)
                .show();
    }

    /** Over the limit: copy anyway (positive) or cancel. */
    public void showSizeLimitWarning(SftpTabFragment fragment, DialogInterface.OnClickListener listener,
                                     DialogInterface.OnCancelListener onCancel, SftpTabFragment other) {
        new DialogBuilder(fragment.requireContext())
                .setTitle(R.string.sftp_size_limit_title)
                .setMessage(R.string.sftp_size_limit_message)
                .setPositiveButton(R.string.sftp_transfer_anyway, listener)
                .setOnCancelListener(onCancel)
                .show();
    }

    /**
     * What can be done with an entry: copy it to the other tab, open, rename or delete it; a host's
     * file also opens in the editor last chosen for it, in that host's terminal.
     */
    public void showItemActions(SftpTabFragment fragment, RemoteFile item) {
        String[] actions = fragment.getResources().getStringArray(R.array.sftp_item_actions);
        // A tab with no endpoint has no connection, which leaves the editor row out.
        Connection connection = fragment.getEndpoint() != null ? fragment.getEndpoint().getSshConnection() : null;
        // The remembered editor is looked up only for a file on a host that is not local; in every
        // other case the empty string keeps the list at its base rows.
        String editor = connection != null && connection.getHostType() != HostLocationType.local && !item.isDirectory()
                ? fragment.getController().getRememberedEditor(fragment.requireContext()) : "";
        if (!editor.isEmpty()) {
            // Grows the array by one so the editor row sits at the last index: if the resource
            // holds the four rows the switch handles, the editor row becomes index 4 and reaches
            // the default branch.
            actions = Arrays.copyOf(actions, actions.length + 1);
            // trim() tidies the editor name for the label only; the terminal command below gets it
            // as stored.
            actions[actions.length - 1] = fragment.getString(R.string.sftp_open_in_editor, editor.trim());
        }
        new DialogBuilder(fragment.requireContext())
                .setTitle(item.getName())
                .setItems(actions, (dialog, which) -> {
                    switch (which) {
                        case 0:
                            fragment.getController().startSingleTransfer(fragment, item);
                            break;
                        case 1:
                            fragment.getController().openItem(fragment, item);
                            break;
                        case 2:
                            fragment.getController().showRenameDialog(fragment, item.getName());
                            break;
                        case 3:
                            fragment.delete(item);
                            break;
                        // Any index past 3 is the editor row; the path joins the tab's current
                        // path and the entry name, for example /home/user + "/" + notes.txt.
                        default:
                            fragment.getController().runCommandInTerminal(fragment,
                                    fragment.getCurrentPath() + File.separator + item.getName(), editor);
                            break;
                    }
                })
                .show();
    }
}
