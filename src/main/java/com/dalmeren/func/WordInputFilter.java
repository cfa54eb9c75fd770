/*
 * Keeps word text on one line: carriage returns and line feeds are stripped from typed or pasted
 * input, and a toast warns when that happens.
 */
package com.dalmeren.func;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

/**
 * 词组只显示一行：输入中的换行被去掉并提示
 */
class WordInputFilter implements InputFilter {

    final TextAnimeEditActivity activity;

    WordInputFilter(TextAnimeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String input = source.subSequence(start, end).toString();
        String line = input.replaceAll("[\\r\\n]", "");
        // null keeps the input as it is.
        if (line.length() == input.length()) return null;
        Toast.makeText(activity, "文字不能换行", Toast.LENGTH_SHORT).show();
        // Pasting "ab\ncd" inserts "abcd" in its place.
        return line;
    }
}
