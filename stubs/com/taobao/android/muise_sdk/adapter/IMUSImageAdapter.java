// Stand-in for the muise SDK's image adapter contract (com.taobao.android.muise_sdk.adapter): the
// host app loads, cancels and releases the images of muise cells through it.
package com.taobao.android.muise_sdk.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;

public interface IMUSImageAdapter {

    void onLoadImage(Context context, String url, ImageTarget target, MUSImageQuality quality);

    void onCancelImage(String url, ImageTarget target);

    void onReleaseImage(Drawable drawable, ImageTarget target);

    interface ImageTarget {
        Object getTag();

        void setTag(Object tag);

        int getWidth();

        int getHeight();

        void setImage(Drawable drawable);

        void loadImageFail();
    }
}
