/*
 * Holds the emoji set shown by the input bar's emotion panel. It enlarges those emoji inside
 * message text with size spans, and masks mobile numbers in text.
 */
package com.braredex.ucrm.chatkit.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

/**
 * Emotions are Unicode emoji, so they need no pictures.
 */
public class EmotionHelper {
    public static final String[] EMOTIONS = {
            "😀", "😁", "😂", "😊", "😍", "😘", "😜", "😎", "😭", "😡", "😱", "😴", "🤔", "🙏", "👍", "👎",
            "👏", "👌", "💪", "🌹", "❤", "🎉", "☕", "🍚"};

    public static CharSequence replace(Context context, String text) {
        return replace(context, text, 0, false);
    }

    /**
     * The text with each emotion in it shown at emotionSize pixels (0 keeps the text size).
     */
    public static CharSequence replace(Context context, String text, int emotionSize, boolean isForegroundColorSpan) {
        // Null text becomes an empty spannable, so callers always get a non-null result.
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        // With a size of 0 or less no span is added, so the one-argument replace only wraps the
        // text.
        if (emotionSize <= 0) {
            return spannable;
        }
        for (String emotion : EMOTIONS) {
            // Each search restarts one char after the previous match, so every occurrence gets its
            // own span. For example, "😀😀" gets spans over 0–2 and 2–4, since that emoji is two
            // UTF-16 chars, while "❤" is one.
            for (int i = spannable.toString().indexOf(emotion); i >= 0; i = spannable.toString().indexOf(emotion, i + 1)) {
                spannable.setSpan(new AbsoluteSizeSpan(emotionSize), i, i + emotion.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * Masks the middle four digits of mobile numbers in other people's text, e.g. 13812345678
     * becomes 138****5678.
     */
    public static String replaceContact(String text) {
        // The lookarounds stop a match inside a longer digit run, so a 12-digit number is left as
        // it is. Only 11-digit numbers starting 13 to 19 are masked.
        return text == null ? null : text.replaceAll("(?<!\\d)(1[3-9]\\d)\\d{4}(\\d{4})(?!\\d)", "$1****$2");
    }
}
