/*
 * Handles the buttons of the dialog that shows an editable scp command. Confirming runs whatever
 * text is in the field as a terminal startup snippet and closes the dialog. Declining hides the
 * soft keyboard for the field before dismissing.
 */
package com.server.auditor.ssh.client.sftp;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

import com.google.android.material.textfield.TextInputEditText;

class ScriptConfirmListener implements DialogInterface.OnClickListener {
    final TransferSizeCallback callback;
    final TextInputEditText edit;

    ScriptConfirmListener(TransferSizeCallback callback, TextInputEditText edit) {
        this.callback = callback;
        this.edit = edit;
    }

    @Override
    public void onClick(DialogInterface dialog2, int id2) {
        switch (id2) {
            case DialogInterface.BUTTON_POSITIVE:
                String text = edit.getText().toString();
                SftpTransferController.sendSnippet(callback.controller, callback.fragment, text);
                dialog2.cancel();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                // The fragment must still be attached, because its activity supplies the input
                // method service.
                InputMethodManager mgr = (InputMethodManager) callback.fragment.getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(edit.getWindowToken(), 0);
                dialog2.dismiss();
                break;
        }
    }
}
