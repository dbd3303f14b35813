/*
 * List cell for Zenvoza templates that adds its own rules on top of BaseMuiseCellViewHolder. The
 * CREATOR triggers engine initialisation and then builds the holder from the framework's parameter
 * pack. onBind reads per-item flags from the model JSON and records the bean, cell type and
 * template version. putExtraStatus later reads those values to fill a tracking map. That map also
 * carries the page name, experiment buckets, the spm value from the current search result and the
 * 1-based product position. isFullSpan, cellCanPlay and showPlaceHolderAndHideRenderContainer add
 * conditions on top of the base class's checks.
 */
package app.srp.zenvoza;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.util.ArrayMap;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.bralelix.module.common.init.ZenvozaInitManager;
import com.taobao.android.searchbaseframe.business.srp.list.cell.BaseSrpListCellParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseCellBean;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.util.SearchLog;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.xsearchplugin.muise.AbsMuiseRender;
import com.taobao.android.xsearchplugin.muise.BaseMuiseCellViewHolder;
import com.taobao.search.rainbow.Rainbow;
import com.ut.mini.UTPageHitHelper;

import app.base.AppGlobals;
import app.util.AndroidUtil;
import app.util.StringUtils;
import app.core.ids.ViewIds;
import app.util.Logger;

import java.util.Map;

/**
 * List cell that renders a Zenvoza template. It adds Wi-Fi gating for playback and extra tracking
 * data.
 */
public class ZenvozaCellHolder extends BaseMuiseCellViewHolder<WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>> {
    /**
     * Calls ZenvozaInitManager.initZenvoza with the application context before every holder
     * construction, so the engine is set up before the first cell renders.
     */
    public static final Creator<BaseSrpListCellParamPack, ZenvozaCellHolder> CREATOR = new Creator<BaseSrpListCellParamPack, ZenvozaCellHolder>() {
        @NonNull
        @Override
        public ZenvozaCellHolder create(BaseSrpListCellParamPack pack) {
            ZenvozaInitManager.initZenvoza((Application)AppGlobals.getAppContext());
            return new ZenvozaCellHolder(pack.activity,
                    pack.modelAdapter,
                    pack.parent,
                    pack.listStyle,
                    pack.container,
                    pack.boundWidth);
        }
    };

    /**
     * All arguments are passed through unchanged; the values come from the
     * BaseSrpListCellParamPack in CREATOR.
     */
    public ZenvozaCellHolder(@NonNull Activity activity, @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> modelAdapter, @NonNull IWidgetHolder parent, @NonNull ListStyle listStyle, ViewGroup container, int boundWidth) {
        super(activity, modelAdapter, parent, listStyle, container, boundWidth);
    }

    /**
     * Bean from the most recent onBind; putExtraStatus reads its pagePos for productIndex.
     */
    public MuiseCellBean currentBean;

    @Override
    public boolean cellCanPlay() {
        // Playback needs both the base class's conditions and an active Wi-Fi connection; on
        // mobile data this returns false even when the base allows play.
        return super.cellCanPlay() && AndroidUtil.isWifiConnected(getActivity());
    }

    @Override
    public void findViews() {
        super.findViews();
        // Only a FrameLayout item view is handled. The cellImage view found in it is cast to
        // ImageView and cleared with an empty BitmapDrawable.
        if (itemView instanceof FrameLayout) {
            ImageView imageView = (ImageView) itemView.findViewById(ViewIds.cellImage);
            imageView.setImageDrawable(new BitmapDrawable());
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if(getData() == null){
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void putExtraStatus(Map<String, Object> map) {
        // Everything runs inside one try block, so any failure is logged and the map keeps
        // whatever keys were added before the failure.
        try {
            String pageName = UTPageHitHelper.getInstance().getCurrentPageName();
            if (pageName != null) {
                map.put("pageName", pageName);
            }
            map.put("rainbow", Rainbow.getBucketIdsFromCache());

            // hubbleInfo uses cellType and jsVersion, which onBind sets, so before the first bind
            // both are still "".
            Map hubbleInfo = new ArrayMap<>();
            hubbleInfo.put("businessName", "tbMainSearch");
            hubbleInfo.put("tItemType", cellType);
            hubbleInfo.put("sversion", "0.0.3");
            hubbleInfo.put("jsversion", jsVersion);
            try{
                // The bucket key is built from the cell type; for cellType "video" it is
                // "tbAndroidvideoEnableLT". The inner try means a failed lookup only drops this
                // one entry, and hubbleInfo is still put into the map.
                hubbleInfo.put("rainbow", Rainbow.getTestBucketIDFromCache(String.format("tbAndroid%sEnableLT", cellType)));
            }catch (Exception e){
                SearchLog.logE("SearchZenvozaViewHolder", "getBucketIdFail");
            }
            map.put("hubbleInfo", hubbleInfo);

            // The spm comes from the page trace arguments of the scope datasource's total result.
            // It is written as "" when the spm-cnt key is absent, and left out entirely when there
            // is no result or no trace args.
            BaseSearchDatasource datasource = getModel().getScopeDatasource();
            BaseSearchResult result = (BaseSearchResult) datasource.getTotalSearchResult();
            if (result != null) {
                Map<String, String> pageTraceArgs = result.getMainInfo().pageTraceArgs;
                if (pageTraceArgs != null) {
                    String spm = pageTraceArgs.get("spm-cnt");
                    map.put("spm", spm == null ? "" : spm);
                }
            }
            if (currentBean != null) {
                // pagePos is 0-based, so the first product is reported as "1".
                map.put("productIndex", String.valueOf(currentBean.pagePos + 1));
            }
        } catch (Exception exception) {
            Logger.info("SearchZenvozaViewHolder", exception + "");
        }


    }

    @Override
    public void setZenvozaRender(@NonNull AbsMuiseRender zenvozaRender) {
        super.setZenvozaRender(zenvozaRender);
    }

    @Override
    public void showPlaceHolderAndHideRenderContainer() {
        // When the render already has output, the placeholder is not shown and the rendered
        // content stays visible; only unrendered cells fall back to the base behaviour.
        if (mZenvozaRender.rendered()) {
        } else {
            super.showPlaceHolderAndHideRenderContainer();
        }
    }

    @Override
    public boolean isFullSpan(ListStyle listStyle, MuiseCellBean data) {
        // Concatenating with "" turns the model value into text, so both a Boolean true and the
        // string "true" make the cell span the full row. A missing key becomes "null" and falls
        // through to the base rule.
        if(data!=null&& StringUtils.equals("" +data.mMuiseBean.model.get("fullSpan"),"true")){
            return true;
        }
        return super.isFullSpan(listStyle, data);
    }

    @Override
    public void onBind(int position, MuiseCellBean data) {
        // videoAutoPlay is read from the model's video object. Boolean.parseBoolean gives true
        // only for "true" in any case, so "TRUE" enables it and "yes" disables it. When the object
        // or key is absent, videoPlayable is left unchanged.
        JSONObject jsonObject = data.mMuiseBean.model.getJSONObject("video");
        if( jsonObject != null){
            String videoAutoPlay = data.mMuiseBean.model.getJSONObject("video").getString("videoAutoPlay");
            if( null != videoAutoPlay) {
                try {
                    data.videoPlayable = Boolean.parseBoolean(videoAutoPlay);
                }catch (Throwable tr){
                    Logger.info("SearchZenvozaViewHolder", tr + "");
                }
            }
        }
        // The bean, cell type and template version are stored before super.onBind, so they already
        // hold this cell's values while the parent's bind runs.
        currentBean = data;
        cellType = data != null ? data.type : "";
        // jsVersion is the version of the template resolved for this bean, or "" when the render
        // finds no template.
        TemplateBean template = mZenvozaRender.getTemplateBean(onExtractZenvozaBean(data));
        jsVersion = template != null ? template.version : "";
        super.onBind(position, data);
        // Both the Muise instance and its render root are tagged with this holder, so code that
        // holds only the instance or the view can get back to the cell.
        if (mZenvozaRender.getMUSInstance() != null) {
            mZenvozaRender.getMUSInstance().setTag("ae_zenvoza_holder_instance", this);
            mZenvozaRender.getMUSInstance().getRenderRoot().setTag(ViewIds.zenvozaHolderTag, this);
        }

    }

    @NonNull
    @Override
    public Map<String, Object> onCreateInitData(@NonNull MuiseCellBean data, int position, boolean forceResend, ListStyle listStyle) {
        return super.onCreateInitData(data, position, forceResend, listStyle);
    }

    /**
     * Both default to "" and are updated on every onBind; putExtraStatus reports them in
     * hubbleInfo.
     */
    public String cellType = "";
    public String jsVersion = "";
}
