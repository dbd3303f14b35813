// Stand-in for the muise engine's rich text node (com.taobao.android.muise_sdk.widget.richtext.RichText):
// the text node its span nodes belong to, keeping their click and image spans.
package com.taobao.android.muise_sdk.widget.richtext;

import com.taobao.android.muise_sdk.ui.UINode;

import java.util.ArrayList;
import java.util.List;

public class RichText extends UINode {
    private final List<Object> mClickSpans = new ArrayList<>();
    private final List<Object> mImageSpans = new ArrayList<>();

    public RichText(int nodeId) {
        super(nodeId);
    }

    public void addClickSpan(Object span) {
        mClickSpans.add(span);
    }

    public void addImageSpan(Object span) {
        mImageSpans.add(span);
    }

    public List<Object> getClickSpans() {
        return mClickSpans;
    }

    public List<Object> getImageSpans() {
        return mImageSpans;
    }
}
