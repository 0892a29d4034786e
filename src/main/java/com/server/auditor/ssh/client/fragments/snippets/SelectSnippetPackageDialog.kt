/*
 * Lists snippet packages for one tap and returns the choice through the Fragment Result API.
 * newInstance stores the filters as arguments; onCreateDialog reads them, loads the packages that
 * are not deleted, filters and sorts them, and the row click passes the model at that position to
 * onPackagePicked, which posts the result and dismisses.
 */
package com.server.auditor.ssh.client.fragments.snippets

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.database.adapters.SnippetPackageDBAdapter
import com.server.auditor.ssh.client.database.models.SnippetPackageDBModel

/**
 * Lets the snippet editor pick the package a snippet goes into. It lists the packages of the
 * snippet's vault (all packages when foreign ones are allowed) and hands the picked package's local
 * id back as the fragment result "SELECT_PACKAGE_REQUEST_KEY" under "extraPackageIdKey".
 */
class SelectSnippetPackageDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val allowForeign = args.getBoolean(ARG_ALLOW_FOREIGN)
        // Bundle.getLong would give 0 for a missing key, so the key is checked first and its
        // absence kept as null; with foreign packages off, only packages whose encryptedWith is
        // also null then match.
        val encryptedWith = if (args.containsKey(ARG_ENCRYPTED_WITH)) args.getLong(ARG_ENCRYPTED_WITH) else null
        // Sorting by the lowercased label ignores case, e.g. beta, Alpha, gamma becomes Alpha,
        // beta, gamma.
        val packages = SnippetPackageDBAdapter(requireContext().contentResolver).itemListWhichNotDeleted
            .filter { allowForeign || it.encryptedWith == encryptedWith }
            .sortedBy { it.label.lowercase() }
        // Labels are mapped from the same sorted list, so a row index matches its package; an
        // empty label shows the default string, so no row is blank.
        val labels = packages.map { it.label.ifEmpty { getString(R.string.default_string) } }.toTypedArray()
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.snippet_package_hint)
            .setItems(labels) { _, which -> onPackagePicked(packages[which]) }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }

    private fun onPackagePicked(pkg: SnippetPackageDBModel) {
        setFragmentResult(REQUEST_KEY, bundleOf(EXTRA_PACKAGE_ID to pkg.idInDatabase))
        dismiss()
    }

    companion object {
        private const val REQUEST_KEY = "SELECT_PACKAGE_REQUEST_KEY"
        private const val EXTRA_PACKAGE_ID = "extraPackageIdKey"
        private const val ARG_ALLOW_FOREIGN = "allowForeignPackages"
        private const val ARG_ENCRYPTED_WITH = "encryptedWith"

        fun newInstance(allowForeignPackages: Boolean, encryptedWith: Long?): SelectSnippetPackageDialog =
            SelectSnippetPackageDialog().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_ALLOW_FOREIGN, allowForeignPackages)
                    // Left out when null; onCreateDialog reads the missing key back as null.
                    if (encryptedWith != null) putLong(ARG_ENCRYPTED_WITH, encryptedWith)
                }
            }
    }
}
