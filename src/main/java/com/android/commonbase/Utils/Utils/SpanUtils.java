/*
 * Builds styled text where only the first match of a substring is coloured; null text gives an
 * empty builder with no span.
 */
package com.android.commonbase.Utils.Utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Styled text helpers.
 */
public class SpanUtils {

    protected SpanUtils() {
    }

    /** The text with the first occurrence of part drawn in color. */
    public static SpannableStringBuilder highlight(String text, String part, int color) {
        SpannableStringBuilder span = new SpannableStringBuilder(text == null ? "" : text);
        // An empty part is skipped, since indexOf("") would match at 0 and give a zero-length
        // span.
        if (text != null && part != null && part.length() > 0) {
            int start = text.indexOf(part);
            if (start >= 0) {
                span.setSpan(new ForegroundColorSpan(color), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }
}
