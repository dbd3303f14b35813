/*
 * Renders a link node inside rich text. When an href is set, the node's text range gets a
 * clickable span with no underline, and a click sends an "itemclick" event carrying pseudoRef to
 * this node through the instance's JS task queue. Both attribute and style updates can set href
 * and pseudoRef. After that optional span, the node applies common styling over its own range and
 * then lets its children add their spans from the same start offset.
 */
package com.taobao.android.muise_sdk.widget.richtext.node;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.muise_sdk.MUSValue;
import com.taobao.android.muise_sdk.jni.MUSInstanceNativeBridge;
import com.taobao.android.muise_sdk.util.RunnableEx;
import com.taobao.android.muise_sdk.widget.richtext.BaseRichTextNode;
import com.taobao.android.muise_sdk.widget.richtext.RichText;

public class ANode extends BaseRichTextNode {
    private static final String KEY_HREF = "href";
    private static final String KEY_PSEUDO_REF = "pseudoRef";

    public ANode(RichText attachedNode) {
        super(attachedNode);
    }

    private String href;
    private String pseudoRef;

    @Override
    public void loadSpans(SpannableString spannableString, int nodeStartLoc) {
        // If href is null or empty, no clickable span is added, but the text still gets common
        // styling and child spans below.
        if (!TextUtils.isEmpty(href)) {
            ClickableSpan span = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    JSONObject data = new JSONObject();
                    // The field is read when the click happens, so the latest pseudoRef is sent
                    // rather than the value present when the span was built.
                    data.put(KEY_PSEUDO_REF, pseudoRef);
                    // Clicks that arrive after the instance is destroyed are dropped, so no event
                    // is sent to JS.
                    if (attachedNode.getInstance().isDestroyed()) {
                        return;
                    }
                    // The event is not fired from the click callback itself but queued with
                    // postTaskToJs.
                    attachedNode.getInstance().postTaskToJs(new RunnableEx() {
                        @Override
                        public void safeRun() {
                            MUSInstanceNativeBridge.fireEventOnNode(attachedNode.getInstance(), attachedNode.getNodeId(), MUSValue.ofString(
                                    "itemclick"), MUSValue.ofJSON(data));
                        }});
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // The default link styling sets the link color and an underline, and this
                    // removes the underline so the link only changes color.
                    ds.setUnderlineText(false);
                }
            };
            attachedNode.addClickSpan(span);
            // The span covers start to start plus content length, so start 5 with content "abc"
            // covers 5..8. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside it.
            spannableString.setSpan(span, nodeStartLoc, nodeStartLoc + getContent().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        installCommonSpanned(spannableString, nodeStartLoc, nodeStartLoc + getContent().length());
        loadChildrenSpans(spannableString, nodeStartLoc);
    }

    @Override
    public void onUpdateAttr(String attrKey, String attrValue) {
        super.onUpdateAttr(attrKey, attrValue);
        // A string switch dereferences its key, so attrKey must not be null. Unmatched keys are
        // left to the superclass.
        switch (attrKey) {
            case KEY_HREF:
                this.href = attrValue;
                break;
            case KEY_PSEUDO_REF:
                this.pseudoRef = attrValue;
                break;
        }
    }

    @Override
    public void onUpdateStyle(String key, String value) {
        super.onUpdateStyle(key, value);
        // The same two keys are accepted as styles, so whichever update comes last sets href or
        // pseudoRef.
        switch (key) {
            case KEY_HREF:
                this.href = value;
                break;
            case KEY_PSEUDO_REF:
                this.pseudoRef = value;
                break;
        }
    }
}
