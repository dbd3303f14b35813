package com.taobao.android.searchbaseframe.xsl.page.uikit;

import android.view.View;

/**
 * The background behind an XSL page's headers, moved with the header's offset.
 */
public interface IXslBackgroundView {
    View getView();

    void offsetTo(int offset, int top, int bottom);

    void setBgAnimation(boolean animate);

    void setImageUrl(String url);

    void setResource(String id);
}
