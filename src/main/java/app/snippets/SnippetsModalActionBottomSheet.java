/*
 * Shows a dimmed bottom sheet with two buttons and reports the tapped one through a Listener the
 * caller sets. The listener lives only until dismissal.
 */
package app.snippets;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.server.auditor.ssh.client.R;

import app.talmelio.ui.DimmingBottomSheetFragment;

/** The sheet the snippets list's add button opens at the top level: a new snippet or a new package. */
public final class SnippetsModalActionBottomSheet extends DimmingBottomSheetFragment {

    /**
     * Not saved across recreation, so after the system rebuilds the sheet, taps do nothing until a
     * listener is set again.
     */
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.snippets_modal_action_sheet, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.new_snippet_button).setOnClickListener(v -> {
            // Taps before setListener or after dismissal are ignored rather than failing.
            if (listener != null) {
                listener.onCreateSnippet();
            }
        });
        view.findViewById(R.id.new_package_button).setOnClickListener(v -> {
            if (listener != null) {
                listener.onCreatePackage();
            }
        });
    }

    /** A click after dismissal does nothing: the listener is cleared then. */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cleared before super, so no callback comes from a sheet that is going away.
        listener = null;
        super.onDismiss(dialog);
    }

    public interface Listener {
        void onCreateSnippet();

        void onCreatePackage();
    }
}
