/*
 * Mutable holder for one text segment and its styling: size, color, bold, italic, underline,
 * strikethrough and a click action. Setters return the same instance so calls chain, and the
 * static factories wrap the constructors.
 */
package com.velmevo.studyabroad.utils;

import android.text.TextUtils;

public class SpanBean {

    public String text;
    public int size;
    public int color;
    public boolean bold;
    public boolean italic;
    public boolean underline;
    public boolean strikethrough;
    public Runnable onClick;

    public SpanBean(String text, int size) {
        // Null or empty text is stored as "", whereas the one-argument constructor and setText
        // keep null as given.
        this.text = TextUtils.isEmpty(text)?"":text;
        this.size = size;
    }

    public SpanBean setOnClick(Runnable action) {
        this.onClick = action;
        return this;
    }

    public SpanBean(String text) {
        this.text = text;
    }

    /**
     * Leaves text null and every number and flag at its zero value.
     */
    public SpanBean() {

    }
    public SpanBean setText(String text) {
        this.text = text;
        return this;
    }



    public SpanBean setSize(int fontSize) {
        size = fontSize;
        return this;
    }


    public SpanBean setColor(int fontColor) {
        color = fontColor;
        return this;
    }


    public SpanBean setBold(boolean isBold) {
        bold = isBold;
        return this;
    }

    public SpanBean setItalic(boolean isItalic) {
        italic = isItalic;
        return this;
    }

    public SpanBean setUnderline(boolean isUnderline) {
        underline = isUnderline;
        return this;
    }

    public SpanBean setStrikethrough(boolean isStrikeThrough) {
        strikethrough = isStrikeThrough;
        return this;
    }

    public static SpanBean createEmpty(){
        return new SpanBean();
    }

    public static SpanBean create(String text, int size) {
        return new SpanBean(text, size);
    }

    public static SpanBean createWithText(String text){
        // Fixes the size at 15 for text created without an explicit size.
        return new SpanBean(text, 15);
    }

}
