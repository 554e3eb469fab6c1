/*
 * Turns a like count into a short label. Values below 10000 print as plain digits. Values up to
 * 999,999 print in units of ten thousand with the suffix w and at most one decimal (12345 gives
 * 1.2w). Values up to 99,999,999 print as a whole number of w (2,500,000 gives 250w). Larger
 * values print in units of 100 million with the suffix 亿 and up to two decimals (123,456,789 gives
 * 1.23亿). US symbols keep the decimal point a dot in every locale.
 */
package com.bytedance.effectcam.ui.camera;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

class LikeNumFormat {
    private static final long ONE_BILLION = 1000000000;
    private static final long ONE_HUNDRED_MILLION = 100000000;
    private static final long ONE_MILLION = 1000000;
    private static final long TEN_THOUSAND = 10000;

    public String format(long num) {
        if (num < TEN_THOUSAND) {
            return String.valueOf(num);
        }

        DecimalFormat decimalFormat;
        String unit;
        BigDecimal bigDecimal;
        if (num < ONE_MILLION) {
            DecimalFormatSymbols decimalFormatSymbols = DecimalFormatSymbols.getInstance(Locale.US);
            // With # digits, trailing zeros are dropped: 999,999 gives 99.9999, which rounds to
            // 100w, not 100.0w.
            decimalFormat = new DecimalFormat("###.#", decimalFormatSymbols);
            bigDecimal = new BigDecimal(1.0 * num / TEN_THOUSAND);
            unit = "w";
        } else if (num < ONE_HUNDRED_MILLION) {
            DecimalFormatSymbols decimalFormatSymbols = DecimalFormatSymbols.getInstance(Locale.US);
            decimalFormat = new DecimalFormat("###", decimalFormatSymbols);
            bigDecimal = new BigDecimal(1.0 * num / TEN_THOUSAND);
            unit = "w";
        } else {
            DecimalFormatSymbols decimalFormatSymbols = DecimalFormatSymbols.getInstance(Locale.US);
            decimalFormat = new DecimalFormat("###.##", decimalFormatSymbols);
            bigDecimal = new BigDecimal(1.0 * num / ONE_HUNDRED_MILLION);
            unit = "亿";
        }

        return decimalFormat.format(bigDecimal) + unit;
    }
}
