/*
 * DX image node that tags its view with the business type, tracks each render of a local image,
 * and pauses or resumes image loading as the view leaves or enters the screen. loadState ties
 * these steps together: rendering sets it to 0 and releaseImage sets it to 1. releaseImage and
 * resumeAnimation each act only when the state differs from the value they set, so repeated
 * disappear or appear events do nothing.
 */
package h.d.f.a.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import app.dx.util.SpmKeys;
import app.util.Logger;
import app.track.util.TrackUtil;

import com.alibaba.aliexpress.painter.widget.RemoteImageView;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.expression.event.DXViewAppearEvent;
import com.taobao.android.dinamicx.expression.event.DXViewDisappearEvent;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.widget.DXImageWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import java.util.HashMap;
import java.util.Map;

public class ImageWidgetNode extends DXImageWidgetNode {

    /**
     * 0 => 手动加载
     * 1 => 释放
     * -1 => 默认值
     **/
    public int loadState = -1;

    @Override
    public DXWidgetNode build(@Nullable Object o) {
        return new ImageWidgetNode();
    }

    @Override
    public void onRenderView(Context context, View view) {
        if (this.getDXRuntimeContext() != null && view != null) {
            view.setTag(SpmKeys.TAG_BIZ_TYPE, this.getDXRuntimeContext().getBizType());
        }
        super.onRenderView(context, view);
        // A fresh render counts as loaded, so a following appear event skips resumeAnimation until
        // a disappear event has released the image.
        loadState = 0;

        //埋点
        try {
            // Any exception during tracking is caught and ignored, so it cannot undo or break the
            // render that super has already done.
            String imageName = this.getImageName();
            // Tracking runs only for nodes with a non-empty image name; empty fields are left out
            // of the map rather than sent blank.
            if (!TextUtils.isEmpty(imageName)) {
                Map<String, String> params = new HashMap<>();
                params.put("imageName", imageName);
                if (this.getDXRuntimeContext() != null) {
                    String bizType = this.getDXRuntimeContext().getBizType();
                    if (!TextUtils.isEmpty(bizType)) {
                        params.put("bizType", bizType);
                    }
                    DXTemplateItem dxTemplateItem = this.getDXRuntimeContext().getDxTemplateItem();
                    if (dxTemplateItem != null) {
                        if (!TextUtils.isEmpty(dxTemplateItem.name)) {
                            params.put("name", dxTemplateItem.name);
                        }
                        // String.valueOf never returns an empty string, so a version entry is
                        // always added when a template item exists.
                        String version = String.valueOf(dxTemplateItem.version);
                        if (!TextUtils.isEmpty(version)) {
                            params.put("version", version);
                        }
                        if (!TextUtils.isEmpty(dxTemplateItem.templateUrl)) {
                            params.put("url", dxTemplateItem.templateUrl);
                        }
                    }
                }
                TrackUtil.trackEvent("dx_local_image", params);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onEvent(DXEvent event) {
        try {
            // Release and resume run only when auto-release is on; any exception from them is
            // logged, and the event still reaches super.
            if (isAutoRelease()) {
                if (event instanceof DXViewDisappearEvent) {
                    releaseImage();
                } else if (event instanceof DXViewAppearEvent) {
                    resumeAnimation();
                }
            }
        } catch (Exception e) {
            Logger.error("DXAEImageViewWidgetNode", e);
        }
        return super.onEvent(event);
    }

    /**
     * GIF释放
     */
    public final void releaseImage() {
        // A detached view has its loading paused. An attached view is marked with TAG_ATTACHED,
        // and if it shows a GIF only the animation is stopped, so the image stays in place.
        // resumeAnimation reads that mark to choose the matching undo.
        if (loadState != 1 && getDXRuntimeContext().getNativeView() instanceof RemoteImageView) {
            RemoteImageView remoteImageView = (RemoteImageView) getDXRuntimeContext().getNativeView();
            if (!ViewCompat.isAttachedToWindow(getDXRuntimeContext().getNativeView())) {
                remoteImageView.pauseLoad();
            } else {
                remoteImageView.setTag(SpmKeys.TAG_ATTACHED, true);
                if (remoteImageView.getDrawable() instanceof com.bumptech.glide.load.resource.gif.GifDrawable) {
                    ((com.bumptech.glide.load.resource.gif.GifDrawable) remoteImageView.getDrawable()).stop();
                }
            }
            loadState = 1;
        }
    }

    /**
     * GIF重启
     */
    public final void resumeAnimation() {
        // Also runs for state -1, a node that was never rendered. With no TAG_ATTACHED mark,
        // loading was paused, so it resumes; with the mark, only the GIF was stopped, so it
        // restarts. For example, a release while detached calls pauseLoad, and the next appear
        // calls resumeLoad. Both branches clear the mark, so the next release decides again.
        if (loadState != 0 && getDXRuntimeContext().getNativeView() instanceof RemoteImageView) {
            RemoteImageView remoteImageView = (RemoteImageView) getDXRuntimeContext().getNativeView();
            if (!Boolean.TRUE.equals(remoteImageView.getTag(SpmKeys.TAG_ATTACHED))) {
                remoteImageView.resumeLoad();
                remoteImageView.setTag(SpmKeys.TAG_ATTACHED, null);
            } else {
                if (remoteImageView.getDrawable() instanceof com.bumptech.glide.load.resource.gif.GifDrawable) {
                    ((com.bumptech.glide.load.resource.gif.GifDrawable) remoteImageView.getDrawable()).start();
                }
                remoteImageView.setTag(SpmKeys.TAG_ATTACHED, null);
            }
            loadState = 0;
        }
    }

    /**
     * Like build above, the builder returns a new ImageWidgetNode on each call.
     */
    public static class ImageNodeBuilder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(@Nullable Object o) {
            return new ImageWidgetNode();
        }
    }

}
