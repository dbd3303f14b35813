/*
 * Turns an inline image element into an image span inside rich text. The src comes from
 * attributes, while width, height and the left and right margins come from styles rounded to whole
 * pixels and stay 0 until set. Because the span must replace characters, build supplies
 * placeholder text when the node has no value. The node cannot have children, and loadSpans covers
 * its whole content with one ImgSpan and passes that span to the attached RichText.
 */
package com.taobao.android.muise_sdk.widget.richtext.node;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import com.taobao.android.muise_sdk.util.MUSSizeUtil;
import com.taobao.android.muise_sdk.widget.richtext.BaseRichTextNode;
import com.taobao.android.muise_sdk.widget.richtext.RichText;
import com.taobao.android.muise_sdk.widget.richtext.span.ImgSpan;

public class ImageNode extends BaseRichTextNode {
    private static final String KEY_SRC = "src";
    private static final String KEY_WIDTH = "width";
    private static final String KEY_HEIGHT = "height";
    private static final String KEY_MARGIN_LEFT = "marginLeft";
    private static final String KEY_MARGIN_RIGHT = "marginRight";
    /**
     * This is the placeholder text that the image span covers when the node has no value of its
     * own.
     */
    private static final CharSequence DUMMY = " i ";

    public ImageNode(RichText attachedNode) {
        super(attachedNode);
    }

    private String src;
    private int width;
    private int height;
    private int marginLeft;
    private int marginRight;

    @Override
    public boolean canHaveChild() {
        return false;
    }

    @Override
    public CharSequence build() {
        // Without a value there would be no characters for the image span to replace, so the
        // placeholder is used instead.
        if (TextUtils.isEmpty(getValue())) {
            setValue(DUMMY);
        }
        return super.build();
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public void loadSpans(SpannableString spannableString, int nodeStartLoc) {
        // The span takes the size and src in effect at this moment, so later style changes take
        // effect only when loadSpans runs again.
        ImgSpan span = new ImgSpan(width, height, marginLeft, marginRight, src);
        spannableString.setSpan(span, nodeStartLoc, nodeStartLoc + getContent().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The attached RichText is given each image span it holds.
        attachedNode.addImageSpan(span);
    }

    @Override
    public void onUpdateAttr(String attrKey, String attrValue) {
        super.onUpdateAttr(attrKey, attrValue);
        // A string switch needs a non-null attrKey. Keys other than src are left to the
        // superclass.
        switch (attrKey) {
            case KEY_SRC:
                this.src = attrValue;
                break;
        }
    }

    @Override
    public void onUpdateStyle(String key, String value) {
        super.onUpdateStyle(key, value);
        switch (key) {
            case KEY_WIDTH:
                // Each converted size is rounded to the nearest pixel, so 12.5 becomes 13 and 12.4
                // becomes 12.
                this.width = Math.round(MUSSizeUtil.attrStringToPixel(value));
                break;
            case KEY_HEIGHT:
                this.height = Math.round(MUSSizeUtil.attrStringToPixel(value));
                break;
            case KEY_MARGIN_LEFT:
                this.marginLeft = Math.round(MUSSizeUtil.attrStringToPixel(value));
                break;
            case KEY_MARGIN_RIGHT:
                this.marginRight = Math.round(MUSSizeUtil.attrStringToPixel(value));
                break;
        }
    }
}
