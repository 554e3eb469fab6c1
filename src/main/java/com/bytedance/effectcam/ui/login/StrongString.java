/*
 * Spannable text that turns {{N:text}} markers into clickable spans: resolve strips the braces and
 * the N: prefix, then covers each remaining text with a StrongClickableSpan holding N. Taps come
 * back through onSpanClick to the single listener set on the string.
 */
package com.bytedance.effectcam.ui.login;

import android.text.SpannableString;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StrongString extends SpannableString {

    public interface OnSpanClickListener {
        void onSpanClick(View view, StrongClickableSpan span);
    }

    private OnSpanClickListener mOnSpanClickListener;

    public StrongString(CharSequence source) {
        super(source);
    }

    private static final int LENGTH_LEFT_BRACES = 2;
    private static final int LENGTH_RIGHT_BRACES = 2;
    private static final int LENGTH_COLON = 1;
    private static final int LENGTH_LEFT_RIGHT_BRACES = LENGTH_LEFT_BRACES + LENGTH_RIGHT_BRACES;

    public static StrongString resolve(CharSequence s, int color) {
        if (s instanceof StrongString) {
            // The copied spans still call back into s: each gets a new span that calls the copy.
            StrongString copy = new StrongString(s);
            for (StrongClickableSpan span : copy.getSpans(0, copy.length(), StrongClickableSpan.class)) {
                copy.setSpan(new StrongClickableSpan.Builder(copy).setIndex(span.getIndex()).setColor(span.getColor()).build(),
                        copy.getSpanStart(span), copy.getSpanEnd(span), SPAN_EXCLUSIVE_EXCLUSIVE);
                // getSpans returned an array, so removing the old span does not disturb the loop.
                copy.removeSpan(span);
            }
            return copy;
        }

        // N must be 0 or start with a non-zero digit, and the text may not contain a closing
        // brace. Input without markers yields a StrongString with no spans.
        Matcher matcherFull = Pattern.compile("\\{\\{([0]|[1-9][0-9]*):[^\\}\\}]*\\}\\}").matcher(s);
        Matcher matcherIndex = Pattern.compile("([0]|[1-9][0-9]*):").matcher("");

        StringBuilder sb = new StringBuilder(s);

        // n is the total shift from characters deleted so far, which maps matches found in the
        // unchanged s to positions in sb. For "Agree {{0:Terms}} and {{1:Privacy}}", the first
        // match removes 6 characters, so the second, found at 22, is edited at 16, giving "Agree
        // Terms and Privacy".
        int n = 0;
        while (matcherFull.find()) {
            int rearSideStart = matcherFull.start() + n;
            int rearSideEnd = matcherFull.end() + n;

            Matcher m = matcherIndex.reset(sb.substring(rearSideStart, rearSideEnd));
            m.find();
            // This is the length of the N: prefix, 2 for "0:", not the marker number.
            int index = m.end() - m.start();

            // The closing braces go first so the start offset stays valid for the second delete.
            sb.delete(rearSideEnd - LENGTH_RIGHT_BRACES, rearSideEnd);
            sb.delete(rearSideStart, rearSideStart + LENGTH_LEFT_BRACES + index);

            n -= (LENGTH_LEFT_RIGHT_BRACES + index);
        }

        matcherFull.reset();

        StrongString ss = new StrongString(sb.toString());

        // The second pass repeats the matches on s with the same shift to place spans on the
        // stripped text. In the example above, the spans cover 6 to 11 and 16 to 23.
        n = 0;
        while (matcherFull.find()) {
            int spanStart = matcherFull.start();
            int spanEnd = matcherFull.end();

            Matcher m = matcherIndex.reset(s.toString().substring(spanStart, spanEnd));

            m.find();
            int index = m.end() - m.start();

            // The digits between {{ and the colon, parsed into the span's index.
            String indexString = s.toString().substring(spanStart + LENGTH_LEFT_BRACES, spanStart + LENGTH_LEFT_BRACES + index - LENGTH_COLON);

            StrongClickableSpan span = new StrongClickableSpan.Builder(ss)
                    .setIndex(Integer.parseInt(indexString))
                    .setColor(color)
                    .build();

            ss.setSpan(span, spanStart + n, spanEnd + n - (LENGTH_LEFT_RIGHT_BRACES + index), SPAN_EXCLUSIVE_EXCLUSIVE);

            n -= (LENGTH_LEFT_RIGHT_BRACES + index);
        }

        return ss;
    }

    void onSpanClick(View view, StrongClickableSpan span) {
        if (mOnSpanClickListener != null) {
            mOnSpanClickListener.onSpanClick(view, span);
        }
    }

    public void setOnSpanClickListener(OnSpanClickListener listener) {
        mOnSpanClickListener = listener;
    }
}
