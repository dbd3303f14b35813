/*
 * Builds a text run whose content is either its children's built text joined in order or, when it
 * has no children, its own value. With word-break "break-all", a zero-width space follows each
 * character. The spans then cover that built content: common styling first, then an optional
 * strikethrough or underline from textDecoration, then the children's spans from the same start
 * offset.
 */
package com.taobao.android.muise_sdk.widget.richtext.node;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;

import com.taobao.android.muise_sdk.widget.richtext.BaseRichTextNode;
import com.taobao.android.muise_sdk.widget.richtext.RichText;

public class SpanNode extends BaseRichTextNode {
    private String textDecoration;

    public SpanNode(RichText attachedNode) {
        super(attachedNode);
    }

    @Override
    public CharSequence build() {
        StringBuilder sb = new StringBuilder();

        // When any child exists, the node's own value is ignored.
        if (children != null && children.size() > 0) {
            for (BaseRichTextNode node : children) {
                sb.append(node.build());
            }
        } else if (!TextUtils.isEmpty(getValue())) {
            if ("break-all".equals(getWordBreak())) {
                final CharSequence value = getValue();
                // a zero-width space after each char allows a line break anywhere
                for (int i = 0; i < value.length(); i++) {
                    sb.append(value.charAt(i));
                    sb.append('\u200b');
                }
            } else {
                sb.append(getValue());
            }
        }

        // The built content is stored here, and loadSpans uses its length, so build must run
        // before loadSpans.
        setContent(sb.toString());
        return getContent();
    }

    @Override
    public void loadSpans(SpannableString spannableString, int nodeStartLoc) {
        // Null content, as when build has not run, counts as length 0.
        int spanCount = (getContent() == null ? 0 : getContent().length());
        int end = nodeStartLoc + spanCount;
        installCommonSpanned(spannableString, nodeStartLoc, end);
        CharacterStyle span = null;
        // The null check is required because a string switch throws on null. Values other than the
        // two cases below, such as "none", add no decoration.
        if (textDecoration != null) {
            switch (textDecoration) {
                case "line-through":
                    span = new StrikethroughSpan();
                    break;
                case "underline":
                    span = new UnderlineSpan();
                    break;
            }
        }
        if (span != null){
            spannableString.setSpan(span, nodeStartLoc, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        loadChildrenSpans(spannableString, nodeStartLoc);
    }


    @Override
    public void onUpdateStyle(String key, String value) {
        super.onUpdateStyle(key, value);
        switch (key) {
            // Any other style key is handled only by the superclass.
            case "textDecoration":
                this.textDecoration = value;
                break;
        }
    }

}
