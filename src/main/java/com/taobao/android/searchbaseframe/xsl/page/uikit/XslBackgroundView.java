package com.taobao.android.searchbaseframe.xsl.page.uikit;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A plain background: it follows the header's offset; images are not loaded here.
 */
public class XslBackgroundView extends FrameLayout implements IXslBackgroundView {
    private String mImageUrl;

    public XslBackgroundView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void offsetTo(int offset, int top, int bottom) {
        // Only the offset is applied, as a translation in pixels; top and bottom do not move the
        // view.
        setTranslationY(offset);
    }

    /**
     * No animation here, so the flag has no effect.
     */
    @Override
    public void setBgAnimation(boolean animate) {
    }

    @Override
    public void setImageUrl(String url) {
        mImageUrl = url;
    }

    @Override
    public void setResource(String id) {
    }
}
