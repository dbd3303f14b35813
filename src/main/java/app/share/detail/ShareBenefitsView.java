/*
 * A vertical LinearLayout that sizes itself to wrap content and centres itself horizontally in its
 * parent. Its content comes from bindShareInfo. When listView is null, the share info is rendered
 * into a DinamicX root view. Otherwise listView gets an ImageListAdapter, and the DinamicX view is
 * not touched. Template name, version and URL come from OrangeConfig, with built-in defaults. A
 * download-finished notification swaps in the downloaded template and binds the last stored share
 * info again, so bindShareInfo can also run from the engine rather than only from the caller.
 */
package app.share.detail;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bralelix.module.share.service.pojo.ShareInfoResult;
import com.taobao.android.dinamicx.DXEngineConfig;
import com.taobao.android.dinamicx.DXRenderOptions;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.orange.OrangeConfig;

import app.share.list.ImageListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Shows share benefits through a PelriTo template, or through an image list when listView is set.
 * The engine, template and root view are each built once on first use.
 */
public class ShareBenefitsView extends LinearLayout {

    /**
     * Created by getDXEngine. bindShareInfo reads this field directly, so in template mode the
     * engine must already exist before binding, for example through attachBenefitsView.
     */
    private DinamicXEngine dxEngine;

    private DXRootView benefitsRootView;
    /**
     * The last bound share info, kept so the download listener can bind it again.
     */
    private ShareInfoResult shareInfo;
    public ListView listView;

    public ShareBenefitsView(Context context) {
        super(context);
        setLayoutParams(createLayoutParams());
        setOrientation(VERTICAL);
    }

    /**
     * Cached template descriptor. It is replaced by the fetchTemplate result, and again by the
     * first finished item of a download notification.
     */
    private DXTemplateItem benefitsTemplate;

    private DXTemplateItem getBenefitsDXItem() {
        if(benefitsTemplate != null){
            return benefitsTemplate;
        }

        benefitsTemplate = new DXTemplateItem();
        benefitsTemplate.name = OrangeConfig.getInstance().getConfig("ae_android_share_benifitView", "name", "ae_share_benifit_view");
        String version =OrangeConfig.getInstance().getConfig("ae_android_share_benifitView", "version", "4");
        // A non-numeric configured version makes Integer.parseInt throw NumberFormatException.
        benefitsTemplate.version = Integer.parseInt(version);
        benefitsTemplate.templateUrl =  OrangeConfig.getInstance().getConfig("ae_android_share_benifitView", "url", "https://templates.example/pub/ae_share_benifit_view/1594258182702/ae_share_benifit_view.zip");

        List<DXTemplateItem> ans = new ArrayList<>();
        ans.add(benefitsTemplate);
        // The download is requested first, then fetchTemplate supplies the item used. If it
        // returns null, the cache stays empty and the next call builds and requests again.
        getDXEngine().downLoadTemplates(ans);
        benefitsTemplate = getDXEngine().fetchTemplate(benefitsTemplate);
        return benefitsTemplate;
    }

    private DXRootView getBenefitsViewDX() {
        if(benefitsRootView != null){
            return benefitsRootView;
        }

        // Only the result of createView is kept. A null result is not cached, so later calls try
        // creation again.
        benefitsRootView = getDXEngine().createView(getContext(), getBenefitsDXItem()).result;
        return benefitsRootView;
    }

    private DinamicXEngine getDXEngine() {
        if (dxEngine != null) {
            return dxEngine;
        }
        DXEngineConfig config = new DXEngineConfig.Builder("ae_share")
                .withDowngradeType(2).build();
        dxEngine = new DinamicXEngine(config);

        // The listener is registered once, when the engine is built. It writes benefitsTemplate
        // and may call bindShareInfo.
        dxEngine.registerNotificationListener(new IDXNotificationListener() {
            // Re-binds the current share info once a template has finished downloading.
            @Override
            public void onNotificationListener(DXNotificationResult dxNotificationResult) {
                // Only the first finished item is taken; an empty list leaves the cached template
                // unchanged.
                if(dxNotificationResult.finishedTemplateItems.size() > 0){
                    benefitsTemplate = dxNotificationResult.finishedTemplateItems.get(0);
                    if(shareInfo != null){
                        bindShareInfo(shareInfo);
                    }
                }

            }
            
        });
        return dxEngine;
    }

    public void attachBenefitsView(){
        // Builds the engine, template and root view as needed, so it also sets up the engine that
        // bindShareInfo relies on.
        addView(getBenefitsViewDX());
    }

    @NotNull
    public final LayoutParams createLayoutParams() {
        LayoutParams layoutParams = new LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        return layoutParams;
    }

    public void bindShareInfo(ShareInfoResult shareInfo) {
        this.shareInfo = shareInfo;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("data", shareInfo);
        // Wraps the info under a "data" key and round-trips it through a JSON string, so the
        // template receives plain JSON objects instead of the Java object.
        JSONObject shareInfoJSONObject = JSON.parseObject(jsonObject.toJSONString());
        if(listView == null){
            dxEngine.renderTemplate(
                getContext(),
                getBenefitsViewDX(),
                getBenefitsDXItem(),
                shareInfoJSONObject,
                -1,
                new DXRenderOptions.Builder().build());
        }else{
            // List mode reads shareInfo.benefits.benefits and shareInfo.displayInfo.numBgr, so
            // both nested objects must be non-null.
            ImageListAdapter adapter = new ImageListAdapter(this.getContext(), shareInfo.benefits.benefits , shareInfo.displayInfo.numBgr );
            listView.setAdapter(adapter);
        }

    }
}
