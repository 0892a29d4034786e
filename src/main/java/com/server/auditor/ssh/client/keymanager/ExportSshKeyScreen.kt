/*
 * Signs in to one saved host and runs a single shell command there that appends a key's public
 * half to the remote authorized_keys file, then shows whether that worked and enables Done. The
 * outcome lives in result, and three paths share it: the session callbacks set it through
 * showResult, onSaveInstanceState keeps it, and onViewCreated either shows a known outcome or
 * starts the export. The command is sent only on a fresh start, so rebuilding the screen does not
 * append the key a second time.
 */
package com.server.auditor.ssh.client.keymanager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import app.di.AdapterLocator
import callbacks.ExecSessionCallback
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.database.models.SshKeyDBModel
import com.valmenex.termius.libtermius.wrappers.SessionManager
import com.valmenex.termius.libtermius.wrappers.arch.ExecCommand
import sessions.SessionCallback

/**
 * The key export's last screen (the "keyExportFlow" graph, after the host picker): signs in to the
 * picked host ("hostId") with its own credentials and appends the key's ("sshKeyModel") public key
 * to ~/.ssh/authorized_keys there, then says whether that worked. Done closes the flow.
 */
class ExportSshKeyScreen : Fragment() {

    private var status: TextView? = null
    private var done: Button? = null
    /**
     * Null while the export is still running; true or false once a session callback or a failed
     * precondition has decided it.
     */
    private var result: Boolean? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        status = TextView(requireContext()).apply { id = R.id.export_ssh_key_status }
        done = Button(requireContext()).apply {
            id = R.id.export_ssh_key_done
            setText(R.string.done)
            // Stays disabled until showResult has an outcome, so the flow cannot be closed
            // mid-export from this button.
            isEnabled = false
            // Finishes the whole activity rather than popping, which closes every screen of the
            // flow at once.
            setOnClickListener { requireActivity().finish() }
        }
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(requireContext()).apply { setText(R.string.export_to_host) })
            addView(status)
            addView(done)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A field already set wins over the bundle; the bundle is only read when the fragment
        // object itself was rebuilt and lost the field.
        if (result == null && savedInstanceState?.containsKey("exportResult") == true) {
            result = savedInstanceState.getBoolean("exportResult")
        }
        val known = result
        // With no outcome and a non-null bundle the screen was rebuilt after the export had
        // started, so export() is not called again.
        if (known != null) showResult(known) else if (savedInstanceState == null) export()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nothing is saved while the export is running, which is why onViewCreated tests
        // containsKey before reading.
        result?.let { outState.putBoolean("exportResult", it) }
    }

    private fun export() {
        val args = requireArguments()
        // Trimming drops surrounding whitespace and newlines, so echo writes the key as exactly
        // one line.
        val publicKey = BundleCompat.getParcelable(args, "sshKeyModel", SshKeyDBModel::class.java)?.publicKey?.trim()
        val host = AdapterLocator.getInstance().hostSyncEngine.findHostById(args.getLong("hostId"))
        // A missing key or an unknown host id fails at once, without opening a session.
        if (publicKey.isNullOrEmpty() || host == null) {
            showResult(false)
            return
        }
        status?.text = getString(R.string.exporting_key_to_host, host.headerText)
        // The key is quoted for the remote shell: a quote inside it is closed, escaped and reopened.
        val quoted = "'" + publicKey.replace("'", "'\\''") + "'"
        // mkdir -p succeeds when the folder already exists, and >> keeps the keys already listed;
        // the && chain stops at the first failing step, so a failure anywhere gives a non-zero
        // exit status.
        val command = "mkdir -p ~/.ssh && chmod 700 ~/.ssh && echo $quoted >> ~/.ssh/authorized_keys" +
            " && chmod 600 ~/.ssh/authorized_keys"
        // The host's own stored credentials are used for the login; the exec callback reports the
        // command's exit status, and exit 0 is the only success.
        val sessionId = SessionManager.getInstance().connectExecSession(host, ExecCommand(command),
            object : SessionCallback {
                override fun onSessionConnected(sessionId: Int) = Unit

                override fun onSessionFailed(sessionId: Int, message: String?) = showResult(false)
            },
            ExecSessionCallback { _, exitStatus -> showResult(exitStatus == 0) })
        // -1 means the session could not even be started, so neither callback will ever run.
        if (sessionId == -1) showResult(false)
    }

    private fun showResult(exported: Boolean) {
        result = exported
        // The callback can land after the view is gone; the outcome is still kept in result and
        // shown by onViewCreated when a view returns.
        if (view == null) return
        status?.setText(if (exported) R.string.toast_export_sucsses else R.string.toast_export_failed)
        done?.isEnabled = true
    }

    override fun onDestroyView() {
        // The views are dropped with the view tree so that a late callback finds null and touches
        // nothing.
        status = null
        done = null
        super.onDestroyView()
    }
}
