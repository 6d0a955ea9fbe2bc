/*
 * Concatenates the texts of the given SpanBeans into one SpannableStringBuilder, gives each piece
 * its own spans for size, color, style, underline, strikethrough and click, then sets the result
 * on the TextView. Null beans and beans with empty text are skipped, so they add neither text nor
 * spans.
 */
package com.velmevo.studyabroad.utils;

import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Builds styled text from SpanBeans: size in dip, color as a color resource id (0 = none),
 * bold/italic, underline, strikethrough and click.
 */
public class TextFontUtils {

    public static void setSpanText(TextView textView, SpanBean... beans) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        boolean clickable = false;
        for (final SpanBean bean : beans) {
            if (bean == null || TextUtils.isEmpty(bean.text)) {
                continue;
            }
            // Each bean's spans cover only the range [start, end) of its own text; beans "共" and
            // "3" get ranges 0–1 and 1–2.
            int start = builder.length();
            builder.append(bean.text);
            int end = builder.length();
            if (bean.size > 0) {
                // The true flag reads the size as dip, so it is scaled by screen density.
                builder.setSpan(new AbsoluteSizeSpan(bean.size, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (bean.color != 0) {
                builder.setSpan(new ForegroundColorSpan(textView.getResources().getColor(bean.color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (bean.bold || bean.italic) {
                // Bold and italic together map to BOLD_ITALIC; either one alone maps to its single
                // style.
                int style = bean.bold && bean.italic ? Typeface.BOLD_ITALIC : (bean.bold ? Typeface.BOLD : Typeface.ITALIC);
                builder.setSpan(new StyleSpan(style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (bean.underline) {
                builder.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (bean.strikethrough) {
                builder.setSpan(new StrikethroughSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (bean.onClick != null) {
                // Recorded so the movement method is set once, after the loop.
                clickable = true;
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        bean.onClick.run();
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // A ClickableSpan gets no taps unless the TextView uses LinkMovementMethod; the movement
        // method is left unchanged when no bean has a click.
        if (clickable) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        textView.setText(builder);
    }
}
