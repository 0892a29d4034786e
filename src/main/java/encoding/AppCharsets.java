/*
 * Pins the app's text encoding to UTF-8 in one constant so every byte conversion agrees.
 */
package encoding;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The character set the app uses where it turns text into bytes and back. */
public final class AppCharsets {
    public static final Charset DEFAULT = StandardCharsets.UTF_8;

    private AppCharsets() {
    }
}
