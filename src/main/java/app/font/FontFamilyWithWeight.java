/*
 * Pairs a Compose FontFamily with a FontWeight as an immutable value whose equality, hash and
 * string form all use both fields. The main constructor null-checks both arguments, and the mask
 * constructor routes into it after picking the weight.
 */
package app.font;

import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.font.FontFamily;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FontFamilyWithWeight {
    private final FontFamily fontFamily;
    private final FontWeight weight;

    public FontFamilyWithWeight(FontFamily fontFamily, FontWeight weight) {
        Intrinsics.checkNotNullParameter(fontFamily, "fontFamily");
        Intrinsics.checkNotNullParameter(weight, "weight");
        this.fontFamily = fontFamily;
        this.weight = weight;
    }

    // Default-argument constructor: bit 2 of the mask selects the default weight.
    public FontFamilyWithWeight(FontFamily fontFamily, FontWeight fontWeight, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // With mask 2 the result has the normal weight whatever fontWeight was passed; with mask 0
        // the given weight is kept. Bit value 1 is not tested, so fontFamily is always taken as
        // given and still null-checked.
        this(fontFamily, (i & 2) != 0 ? FontWeight.Companion.getNormal() : fontWeight);
    }

    public final FontFamily getFontFamily() {
        return this.fontFamily;
    }

    public final FontWeight getWeight() {
        return this.weight;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FontFamilyWithWeight)) {
            return false;
        }
        FontFamilyWithWeight fontFamilyWithWeight = (FontFamilyWithWeight) other;
        // Both fields are non-null after construction, so this is a plain equals comparison of the
        // families.
        if (!Intrinsics.areEqual(this.fontFamily, fontFamilyWithWeight.fontFamily)) {
            return false;
        }
        return Intrinsics.areEqual(this.weight, fontFamilyWithWeight.weight);
    }

    @Override
    public int hashCode() {
        // Uses both fields, matching equals. For example, a family hash of 5 and a weight hash of
        // 7 give 5 * 31 + 7 = 162.
        return (this.fontFamily.hashCode() * 31) + this.weight.hashCode();
    }

    @Override
    public String toString() {
        return "FontFamilyWithWeight(fontFamily=" + this.fontFamily + ", weight=" + this.weight + ')';
    }
}
