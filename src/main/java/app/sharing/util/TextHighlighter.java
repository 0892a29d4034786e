/*
 * Adds bold spans to the caller's SpannableStringBuilder at every case-insensitive match of each
 * word. It hands back that same builder, now changed.
 */
package app.sharing.util;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import java.util.Locale;

/** Marks in bold every place, in any letter case, where one of the searched words occurs. */
public final class TextHighlighter {

    private TextHighlighter() {
    }

    public static SpannableStringBuilder highlight(String[] words, SpannableStringBuilder text) {
        String lower = text.toString().toLowerCase(Locale.ROOT);
        for (String word : words) {
            // An empty word is skipped because its indexOf would keep returning the same index,
            // and the loop would never end.
            if (TextUtils.isEmpty(word)) {
                continue;
            }
            String needle = word.toLowerCase(Locale.ROOT);
            // The next search starts after the end of a match, so matches never overlap: "aa" in
            // "aaa" marks only 0 to 2.
            for (int at = lower.indexOf(needle); at >= 0; at = lower.indexOf(needle, at + needle.length())) {
                text.setSpan(new StyleSpan(Typeface.BOLD), at, at + needle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }
}
