/*
 * Builds SpannableStrings that enlarge a price. The first '{' and the last '}' in the input mark
 * the part to resize, and every brace is removed from the displayed text. The marked part gets the
 * given size in dp when the text holds any digit, otherwise 30 dp. parseYuanString separately
 * strips "元" from a price and checks that the rest parses as a decimal number.
 */
package com.didi.didipay.pay.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PriceFormatUtils {

    public static SpannableString formatPriceLarge(CharSequence charSequence) {
        // Uses a fixed size of 50 dp.
        return formatPrice(charSequence, 50);
    }

    public static SpannableString formatPrice(CharSequence charSequence, int size) {
        // The opening index is found on the original text, and each brace removed before it would
        // shift that index.
        final int startIndex = findOpenBraceIndex(charSequence.toString());
        String content = charSequence.toString().replace("{", "");
        // The start is clamped to the last index of the text once '{' has been removed.
        int startIndex_ = startIndex > (content.length() - 1) ? (content.length() - 1) : startIndex;

        // The closing brace is searched in the text without '{', and the digit before it ends the
        // span once '}' is removed. Trace "a{12}b": start is 1, the '}' sits at 3 in "a12}b", and
        // the span covers 1 to 3 of "a12b", which is "12".
        int endIndex = findCloseBraceIndex(content.toString());
        final SpannableString sp = new SpannableString(content.toString().replace("}", ""));
        // With no '}' the end index is the last character, so the span stops one character early.
        // Trace "12元": the span covers 0 to 2, which is "12".
        int endIndex_ = endIndex > 0 ? (endIndex - 1) : endIndex;

        SpannableString spannableString_ = new SpannableString(sp);
        // Text with no digit, for example a label with no amount, gets the fixed 30 dp size
        // instead of the requested one.
        if (containsDigit(spannableString_.toString())) {
            spannableString_.setSpan(new AbsoluteSizeSpan(size, true), startIndex_, endIndex_ + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString_.setSpan(new AbsoluteSizeSpan(30, true), startIndex_, endIndex_ + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString_;
    }

    public static SpannableString formatPriceWithSize(CharSequence charSequence, int size) {
        // Runs the same steps as formatPrice with the caller's size.
        final int startIndex = findOpenBraceIndex(charSequence.toString());
        String content = charSequence.toString().replace("{", "");
        int startIndex_ = startIndex > (content.length() - 1) ? (content.length() - 1) : startIndex;

        int endIndex = findCloseBraceIndex(content.toString());
        final SpannableString sp = new SpannableString(content.toString().replace("}", ""));
        int endIndex_ = endIndex > 0 ? (endIndex - 1) : endIndex;

        SpannableString spannableString_ = new SpannableString(sp);
        if (containsDigit(spannableString_.toString())) {
            spannableString_.setSpan(new AbsoluteSizeSpan(size, true), startIndex_, endIndex_ + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString_.setSpan(new AbsoluteSizeSpan(30, true), startIndex_, endIndex_ + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString_;
    }

    private static int findOpenBraceIndex(String content) {
        // Without a '{' the span starts at index 0.
        int index = 0;
        for (int i = 0, len = content.length(); i < len; i++) {
            if (content.charAt(i) == '{') {
                index = i;
                break;
            }
        }
        return index;
    }

    private static int findCloseBraceIndex(String content) {
        int index = content.length() - 1;
        // The loop stops at index 1, so a '}' at index 0 is never found.
        for (int i = (content.length() - 1); i > 0; i--) {
            if (content.charAt(i) == '}') {
                index = i;
                break;
            }
        }
        return index;
    }

    //正则判断是否包含数字
    private static boolean containsDigit(String content) {
        // find succeeds on the first single ASCII digit anywhere in the text.
        String patternStr = "[0-9]+?";
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(content);
        return matcher.find();
    }

    /**
     * 去除“元”后返回价格字符串，解析失败返回空串
     */
    public static String parseYuanString(String yuanPriceStr) {
        if (TextUtils.isEmpty(yuanPriceStr)) return "";
        try {
            //获取到的价格去除 元
            String priceNumStr = yuanPriceStr.replace("元", "");
            BigDecimal priceDecimal = new BigDecimal(priceNumStr);
            priceDecimal.multiply(new BigDecimal(100));
            priceDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            // The parsed value's own text is returned, so "12.5元" gives "12.5". Input that
            // BigDecimal cannot parse, such as "¥12", is caught and gives "".
            return priceDecimal.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
