/*
 * Puts every given span over the first occurrence of a phrase, in place, and returns the same
 * builder. @JvmStatic lets Java call it without INSTANCE.
 */
package utils

import android.text.SpannableStringBuilder
import android.text.Spanned

/** Styles the phrases of a text. */
object SpannableHelper {

    /** Sets each span on the first occurrence of [phrase] in [text]; a text without it stays as it is. */
    @JvmStatic
    fun applySpans(text: SpannableStringBuilder, phrase: String, vararg spans: Any): SpannableStringBuilder {
        // Only the first match is styled; a missing phrase gives -1 and the spans are skipped.
        val start = text.indexOf(phrase)
        if (start >= 0) {
            // For "Try Pro now" and "Pro", each span covers 4 to 7.
            spans.forEach { text.setSpan(it, start, start + phrase.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        }
        return text
    }
}
