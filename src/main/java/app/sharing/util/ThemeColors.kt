/*
 * Static helpers for Java and Kotlin screens: they resolve theme attributes to colour ints, read
 * float dimension resources and paint TextView text with a gradient shader. Two small language
 * helpers handle enum names and exhaustive when expressions. None holds state; each works only on
 * what it is given.
 */
package app.sharing.util

import android.content.Context
import android.content.res.Resources
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.DimenRes
import androidx.core.content.res.ResourcesCompat
import com.google.gson.annotations.SerializedName

/**
 * Theme look-ups shared by the screens: colours held by theme attributes, float dimensions and
 * the two-colour text gradient of the promo titles.
 */
object ThemeColors {

    /** The colour the current theme of [context] gives to [attr]. */
    @JvmStatic
    @ColorInt
    fun getColorFromAttr(context: Context, @AttrRes attr: Int): Int {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(attr, typedValue, true)
        // An attribute may hold a colour reference or a colour value; both end up as one colour.
        return if (typedValue.resourceId != 0) {
            // With resolveRefs true, a non-zero resourceId means the attribute pointed at a colour
            // resource, which getColor resolves.
            context.getColor(typedValue.resourceId)
        } else {
            // A literal colour in the theme is held in data as the ARGB int.
            typedValue.data
        }
    }

    /** The theme colour of [attr] as seen from the context of [view]. */
    @JvmStatic
    @ColorInt
    fun getColor(view: View, @AttrRes attr: Int): Int = getColorFromAttr(view.context, attr)

    /** A `<item type="dimen" format="float">` resource read as a float. */
    @JvmStatic
    fun getDimenFloat(resources: Resources, @DimenRes id: Int): Float =
        ResourcesCompat.getFloat(resources, id)

    /** Paints the text of [view] with a left-to-right gradient from [originColor] to [endColor]. */
    @JvmStatic
    fun applyGradient(view: TextView, @ColorInt originColor: Int, @ColorInt endColor: Int) {
        val width = view.paint.measureText(view.text.toString())
        // The gradient runs from the text's start to its measured width, and down by one text
        // size. Past the width, CLAMP keeps endColor. Text set later keeps the width measured
        // here.
        view.paint.shader = LinearGradient(
            0f, 0f, width, view.textSize,
            intArrayOf(originColor, endColor), null, Shader.TileMode.CLAMP
        )
        view.invalidate()
    }

    /** The name an enum constant travels under: its `@SerializedName` value, or its own name. */
    @JvmStatic
    fun enumToString(value: Enum<*>): String {
        // Each enum constant is a public static field of its class, so getField finds it by the
        // constant's name and its annotation can be read.
        val field = value.javaClass.getField(value.name)
        return field.getAnnotation(SerializedName::class.java)?.value ?: value.name
    }

    /** Hands back [value]; a `when` passed through here is checked as an expression. */
    @JvmStatic
    fun <T> emit(value: T): T = value
}
