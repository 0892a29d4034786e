/*
 * Appends styled pieces to a builder, one space apart.
 */
package spans

import android.text.SpannableStringBuilder
import android.text.Spanned

object SpanUtils {
    /** Appends a space and [text] to [builder], with every span in [spans] over the appended text. */
    fun appendSpan(builder: SpannableStringBuilder, text: String, vararg spans: Any) {
        builder.append(' ')
        // The start is read after the space, so the spans skip it; EXCLUSIVE_EXCLUSIVE keeps them
        // off text appended later.
        val start = builder.length
        builder.append(text)
        for (span in spans) {
            builder.setSpan(span, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
