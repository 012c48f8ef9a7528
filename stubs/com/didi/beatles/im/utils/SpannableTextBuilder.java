/* Stand-in for the closed IM SDK (not available): a SpannableStringBuilder with chained spans. */
package com.didi.beatles.im.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

public class SpannableTextBuilder extends SpannableStringBuilder {
    public SpannableTextBuilder() {
    }

    public SpannableTextBuilder(CharSequence text, Object span) {
        appendWithSpan(text, span);
    }

    @Override
    public SpannableTextBuilder append(CharSequence text) {
        super.append(text);
        return this;
    }

    public SpannableTextBuilder appendWithSpan(CharSequence text, Object span) {
        int start = length();
        super.append(text);
        setSpan(span, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
