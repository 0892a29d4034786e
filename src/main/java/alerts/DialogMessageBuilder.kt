/*
 * Each setter forwards to the wrapped builder and returns this wrapper for chaining; a null
 * message id skips setMessage and leaves whatever message the builder already had.
 */
package alerts

import android.content.DialogInterface
import dialogs.DialogBuilder

/** A message dialog on the app's dialog builder, whose message may be missing (null). */
class DialogMessageBuilder(private val builder: DialogBuilder) {

    fun setMessage(messageId: Int?): DialogMessageBuilder = apply {
        if (messageId != null) builder.setMessage(messageId)
    }

    fun setPositiveButton(textId: Int, listener: DialogInterface.OnClickListener): DialogMessageBuilder = apply {
        builder.setPositiveButton(textId, listener)
    }

    fun show() = builder.show()
}
