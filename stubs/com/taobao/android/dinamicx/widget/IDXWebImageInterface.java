// Stand-in for the DinamicX template engine (com.taobao.android.dinamicx.widget.IDXWebImageInterface):
// the app's image loader for template image nodes.
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.widget.ImageView;

public interface IDXWebImageInterface {
    ImageView buildView(Context context);

    void setImage(ImageView imageView, String url, DXImageWidgetNode.ImageOption option);
}
