/*
 * Holds one shared UTF-8 constant; the private constructor keeps the class from being
 * instantiated.
 */
package app.text;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The charset the app turns stored bytes into text with. */
public final class TextCharsets {
    public static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;

    private TextCharsets() {
    }
}
