// Stand-in for the DinamicX template engine (com.taobao.android.dinamicx.widget.DXImageWidgetNode):
// an image node; its view and loading come from the app's IDXWebImageInterface when one is set.
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.taobao.android.dinamicx.DinamicXEngine;

public class DXImageWidgetNode extends DXWidgetNode {
    private String imageName;
    private boolean autoRelease;

    public static class ImageOption {
        public int[] cornerRadii;
        private boolean needSetImageUrl = true;

        public boolean isNeedSetImageUrl() {
            return needSetImageUrl;
        }

        public void setNeedSetImageUrl(boolean needSetImageUrl) {
            this.needSetImageUrl = needSetImageUrl;
        }
    }

    @Override
    public View onCreateView(Context context) {
        IDXWebImageInterface images = DinamicXEngine.getWebImageInterface();
        return images != null ? images.buildView(context) : new ImageView(context);
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public boolean isAutoRelease() {
        return autoRelease;
    }
}
