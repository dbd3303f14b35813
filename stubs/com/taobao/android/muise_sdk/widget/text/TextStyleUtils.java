// Stand-in for the muise engine's text style helpers (com.taobao.android.muise_sdk.widget.text.TextStyleUtils).
package com.taobao.android.muise_sdk.widget.text;

import android.graphics.Typeface;
import android.text.TextPaint;

public class TextStyleUtils {
    /** Applies style (italic 1) and weight (bold at 600 and over) with the font family. */
    public static void applyFontStyle(TextPaint paint, int style, int weight, String fontFamily) {
        int typefaceStyle = (style == 1 ? Typeface.ITALIC : 0) | (weight >= 600 ? Typeface.BOLD : 0);
        Typeface base = fontFamily == null ? paint.getTypeface() : Typeface.create(fontFamily, Typeface.NORMAL);
        paint.setTypeface(Typeface.create(base, typefaceStyle));
    }
}
