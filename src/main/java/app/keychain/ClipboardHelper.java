/*
 * Writes a labelled plain-text clip to the system clipboard and reads the first item of the
 * current primary clip back as text. Both directions use the clipboard manager that the injected
 * repository supplies.
 */
package app.keychain;

import android.content.ClipData;
import android.content.ClipboardManager;

import com.server.auditor.ssh.client.app.TermiusApplication;
import com.server.auditor.ssh.client.help.ClipboardRepository;

/**
 * Copies plain text to the clipboard and reads it back through the clipboard repository.
 */
public final class ClipboardHelper {
    private final ClipboardRepository clipboardRepository;
    public static final Companion companion = new Companion();

    public ClipboardHelper(ClipboardRepository clipBoardRepository) {
        this.clipboardRepository = clipBoardRepository;
    }

    public final void copyToClipboard(String label, String text) {
        clipboardRepository.getClipboardManager().setPrimaryClip(ClipData.newPlainText(label, text));
    }

    public final String getClipboardText() {
        ClipboardManager manager = clipboardRepository.getClipboardManager();
        String clipboardText = null;
        if (manager.hasPrimaryClip()) {
            ClipData clip = manager.getPrimaryClip();
            if (clip != null && clip.getItemCount() > 0) {
                // Only the first item is read. coerceToText also turns URI and intent items into
                // text, so non-text clips still yield a string.
                clipboardText = clip.getItemAt(0).coerceToText(TermiusApplication.getAppContext()).toString();
            }
        }
        // Callers get an empty string, never null, when there is no primary clip or the clip has
        // no items.
        return clipboardText == null? "" : clipboardText;
    }


    public static final class Companion {
        private Companion() {
        }
    }
}
