/*
 * Applies one Typeface object to the text under the span both when it is measured and when it is
 * drawn, so layout width and drawing agree; a null typeface leaves the paint untouched.
 */
package com.valmenex.terminal.utils;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/** A span that draws its text in the given typeface (a font resource, not only a family name). */
public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }

    private static void applyTypeface(Paint paint, Typeface typeface) {
        if (typeface == null) {
            return;
        }
        // Keeps a bold or italic style asked for by other spans that the new typeface lacks.
        Typeface old = paint.getTypeface();
        int oldStyle = old == null ? 0 : old.getStyle();
        // Styles the old typeface had that the new one lacks: an old bold italic (3) under a plain
        // new typeface (0) gives 3, so both fakes apply, while bold under bold gives 0.
        int missing = oldStyle & ~typeface.getStyle();
        if ((missing & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((missing & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(typeface);
    }
}
