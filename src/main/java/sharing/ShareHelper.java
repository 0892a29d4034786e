/*
 * Wraps a text in a plain-text ACTION_SEND intent and starts it from the held activity through a
 * chooser, so the user picks the receiving app every time.
 */
package sharing;

import android.app.Activity;
import android.content.Intent;

/** Hands a text (a public key, a host's address) to another app through the system share sheet. */
public class ShareHelper {

    private final Activity activity;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    public void shareText(String text) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        // A null chooser title leaves the system's default heading.
        activity.startActivity(Intent.createChooser(shareIntent, null));
    }
}
