/*
 * An UnderlineSpan whose drawing turns underlining off, so text keeps the span but shows no line.
 */
package com.alibaba.global.payment.ui.utils;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

public class NoUnderlineSpan extends UnderlineSpan {
    @Override
    public void updateDrawState(TextPaint textPaint) {
        // 去掉下划线
        textPaint.setUnderlineText(false);
    }
}
