/*
 * Makes the URL spans already present in a TextView clickable, and can render HTML before doing
 * so. Every public entry point funnels into applyLinkSpans. That method rebuilds the text keeping
 * only color, style, relative-size and link spans, with each link replaced by a WebLinkSpan, and
 * removes underlines across the whole text.
 */
package app.ui.util;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.ids2.callback.UrlClickListener;

import com.alibaba.global.payment.ui.utils.NoUnderlineSpan;

public class TextViewUtils {

    /**
     * Uses the defaults: whitelist not bypassed, no listener, no zoom and no URL encoding.
     */
    public static void applyLinks(TextView widget) {
        applyLinkSpans(widget, false, null, false, false);
    }


    public static void applyLinksWithFlag(TextView widget, boolean isByPass) {
        applyLinkSpans(widget, isByPass, null, false, false);
    }

    /**
     * 设置 Html 文本, 再设置上链接.
     */
    public static void setHtmlWithLinks(@NonNull TextView textView, String html) {
        // Null or empty HTML leaves the view's current text as it is.
        if (TextUtils.isEmpty(html)) {
            return;
        }
        // The text must be set first, because applyLinkSpans reads its spans back from the widget.
        textView.setText(Html.fromHtml(html));
        applyLinks(textView);
    }

    /**
     * @param widget      textview
     * @param isByPass    是否绕过白名单拦截
     * @param listener    点击监听
     * @param supportZoom webview支持缩放
     */
    public static void applyLinkSpans(TextView widget, boolean isByPass, @Nullable UrlClickListener listener, boolean supportZoom, boolean encodeUrl) {
        if (widget == null) {
            return;
        }
        try {
            Context context = widget.getContext();
            if (context == null) {
                return;
            }
            // The movement method is set before the Spannable check, so it applies even when the
            // text is left unchanged.
            widget.setMovementMethod(LinkMovementMethod.getInstance());
            CharSequence text = widget.getText();
            if (text == null || !(text instanceof Spannable)) {
                return;
            }
            int end = text.length();
            Spannable spannable = (Spannable) text;
            // Spans are read from the original text before the copy's spans are cleared, because
            // their positions come from the original.
            URLSpan[] urlSpans = spannable.getSpans(0, end, URLSpan.class);
            ForegroundColorSpan[] colorSpans = spannable.getSpans(0, end, ForegroundColorSpan.class);
            StyleSpan[] styleSpans = spannable.getSpans(0, end, StyleSpan.class);
            RelativeSizeSpan[] relativeSizeSpans = spannable.getSpans(0, end, RelativeSizeSpan.class);

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            // Clearing the copy drops every span kind not re-added below; an UnderlineSpan, for
            // example, does not survive.
            spannableStringBuilder.clearSpans();

            // Each span is recreated at its original start and end. EXCLUSIVE_EXCLUSIVE stops it
            // from growing over text inserted at either edge.
            for (ForegroundColorSpan colorSpan : colorSpans) {
                spannableStringBuilder.setSpan(new ForegroundColorSpan(colorSpan.getForegroundColor()),
                        spannable.getSpanStart(colorSpan),
                        spannable.getSpanEnd(colorSpan),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            for (StyleSpan style : styleSpans) {
                spannableStringBuilder.setSpan(new StyleSpan(style.getStyle()),
                        spannable.getSpanStart(style),
                        spannable.getSpanEnd(style),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            for (RelativeSizeSpan relativeSizeSpan : relativeSizeSpans) {
                spannableStringBuilder.setSpan(new RelativeSizeSpan(relativeSizeSpan.getSizeChange()),
                        spannable.getSpanStart(relativeSizeSpan),
                        spannable.getSpanEnd(relativeSizeSpan),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Each URLSpan becomes a WebLinkSpan that carries the bypass, listener, zoom and
            // encoding settings.
            for (URLSpan span : urlSpans) {
                WebLinkSpan webLinkSpan = new WebLinkSpan(span.getURL(), context, isByPass, listener, supportZoom, encodeUrl);
                spannableStringBuilder.setSpan(webLinkSpan,
                        spannable.getSpanStart(span),
                        spannable.getSpanEnd(span),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // A single NoUnderlineSpan covers the whole text, from 0 to end.
            spannableStringBuilder.setSpan(new NoUnderlineSpan(), 0, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Any exception is swallowed; a failure before this line leaves the old text on
            // screen.
            widget.setText(spannableStringBuilder);
        } catch (Exception e) {
        }

    }
}
