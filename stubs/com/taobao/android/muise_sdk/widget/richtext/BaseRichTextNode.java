// Stand-in for the muise engine's rich text node base (com.taobao.android.muise_sdk.widget.richtext.BaseRichTextNode):
// a piece of a rich text with its value, children, styles and the spans it puts on the text.
package com.taobao.android.muise_sdk.widget.richtext;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRichTextNode {
    protected final RichText attachedNode;
    protected List<BaseRichTextNode> children;
    private CharSequence mValue;
    private String mContent;
    private String mWordBreak;
    private Integer mColor;
    private Integer mFontSize;

    public BaseRichTextNode(RichText attachedNode) {
        this.attachedNode = attachedNode;
    }

    public boolean canHaveChild() {
        return true;
    }

    public void addChild(BaseRichTextNode child) {
        if (children == null) {
            children = new ArrayList<>();
        }
        children.add(child);
    }

    public CharSequence getValue() {
        return mValue;
    }

    public void setValue(CharSequence value) {
        mValue = value;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getWordBreak() {
        return mWordBreak;
    }

    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    /** The node's text (its children's texts when it has children). */
    public CharSequence build() {
        StringBuilder sb = new StringBuilder();
        if (children != null && !children.isEmpty()) {
            for (BaseRichTextNode child : children) {
                sb.append(child.build());
            }
        } else if (mValue != null) {
            sb.append(mValue);
        }
        mContent = sb.toString();
        return mContent;
    }

    public abstract void loadSpans(SpannableString spannableString, int nodeStartLoc);

    public void loadChildrenSpans(SpannableString spannableString, int nodeStartLoc) {
        if (children == null) {
            return;
        }
        int start = nodeStartLoc;
        for (BaseRichTextNode child : children) {
            child.loadSpans(spannableString, start);
            start += child.getContent() == null ? 0 : child.getContent().length();
        }
    }

    /** Colour and font size spans over the range. */
    public void installCommonSpanned(SpannableString spannableString, int start, int end) {
        if (start >= end) {
            return;
        }
        if (mColor != null) {
            spannableString.setSpan(new ForegroundColorSpan(mColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (mFontSize != null) {
            spannableString.setSpan(new AbsoluteSizeSpan(mFontSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public void onUpdateAttr(String attrKey, String attrValue) {
        if ("value".equals(attrKey)) {
            mValue = attrValue;
        }
    }

    public void onUpdateStyle(String key, String value) {
        try {
            switch (key) {
                case "color":
                    mColor = Color.parseColor(value);
                    break;
                case "fontSize":
                    mFontSize = (int) Float.parseFloat(value.replace("px", "").replace("rpx", ""));
                    break;
                case "wordBreak":
                    mWordBreak = value;
                    break;
                default:
                    break;
            }
        } catch (RuntimeException ignored) {
            // A style the node cannot read keeps its earlier value.
        }
    }
}
