package com.taobao.android.xsearchplugin.muise;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.R;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseBean;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseCellBean;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * A list cell rendered by its muise template: a placeholder image until the template has rendered
 * into the cell's render container.
 */
public abstract class BaseMuiseCellViewHolder<MODEL extends WidgetModelAdapter> extends WidgetViewHolder<MuiseCellBean, MODEL> {
    protected AbsMuiseRender mZenvozaRender;
    protected final FrameLayout mRenderContainer;
    protected final ImageView mPlaceholder;

    public BaseMuiseCellViewHolder(@NonNull Activity activity, @NonNull MODEL modelAdapter, @NonNull IWidgetHolder parent,
                                   @NonNull ListStyle listStyle, ViewGroup container, int boundWidth) {
        // The root is a fresh FrameLayout, so the cast of itemView to FrameLayout below always
        // holds.
        super(new FrameLayout(activity), activity, parent, listStyle, boundWidth, modelAdapter);
        FrameLayout root = (FrameLayout) itemView;
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The placeholder is added before the render container, so a visible render container
        // draws over it.
        mPlaceholder = new ImageView(activity);
        mPlaceholder.setId(R.id.search_cell_image);
        root.addView(mPlaceholder);
        mRenderContainer = new FrameLayout(activity);
        root.addView(mRenderContainer);
        // This runs inside the base constructor. A subclass's own field initialisers have not run
        // yet, and mZenvozaRender is still null here.
        findViews();
        // The template lookup runs at call time and yields null while there is no model or scope
        // datasource, so a model set later is still picked up.
        setZenvozaRender(new AbsMuiseRender(activity, mRenderContainer,
                type -> getModel() == null || getModel().getScopeDatasource() == null ? null
                        : getModel().getScopeDatasource().getTemplate(type)));
    }

    public boolean cellCanPlay() {
        return getData() != null && getData().videoPlayable;
    }

    public void findViews() {
    }

    public void onAttachedToWindow() {
    }

    public void onDetachedFromWindow() {
    }

    @Override
    public void onViewAttachedToWindow() {
        super.onViewAttachedToWindow();
        onAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
        onDetachedFromWindow();
    }

    public void putExtraStatus(Map<String, Object> map) {
    }

    public void setZenvozaRender(@NonNull AbsMuiseRender zenvozaRender) {
        mZenvozaRender = zenvozaRender;
    }

    public void showPlaceHolderAndHideRenderContainer() {
        mPlaceholder.setVisibility(android.view.View.VISIBLE);
        mRenderContainer.setVisibility(android.view.View.GONE);
    }

    public MuiseBean onExtractZenvozaBean(MuiseCellBean data) {
        return data == null ? null : data.mMuiseBean;
    }

    @NonNull
    public Map<String, Object> onCreateInitData(@NonNull MuiseCellBean data, int position, boolean forceResend, ListStyle listStyle) {
        Map<String, Object> initData = new HashMap<>();
        initData.put("position", position);
        // Only WATERFALL maps to "wf"; every other style, null included, sends "list".
        initData.put("listStyle", listStyle == ListStyle.WATERFALL ? "wf" : "list");
        // This runs after the defaults, so a subclass may overwrite "position" or "listStyle".
        putExtraStatus(initData);
        return initData;
    }

    @Override
    protected void onBind(int position, MuiseCellBean data) {
        // With no data nothing is rendered, and the placeholder shows.
        if (data == null) {
            showPlaceHolderAndHideRenderContainer();
            return;
        }
        // forceResend is always false on a normal bind.
        mZenvozaRender.render(onExtractZenvozaBean(data), onCreateInitData(data, position, false, getListStyle()));
        // The container replaces the placeholder only once the render reports rendered; otherwise
        // the placeholder stays.
        if (mZenvozaRender.rendered()) {
            mPlaceholder.setVisibility(android.view.View.GONE);
            mRenderContainer.setVisibility(android.view.View.VISIBLE);
        } else {
            showPlaceHolderAndHideRenderContainer();
        }
    }

    @Override
    public String getLogTag() {
        return "BaseMuiseCellViewHolder";
    }
}
