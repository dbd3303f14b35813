package com.taobao.android.searchbaseframe.business.common.list;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.srp.list.cell.BaseSrpListCellParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a result list: it shows a list of beans through cell holders and tells the list
 * widget when holders come into and leave the window.
 */
public abstract class BaseListAdapter<BEAN> extends RecyclerView.Adapter<WidgetViewHolder> {
    protected final Activity mActivity;
    protected final IBaseListWidget mWidget;
    protected List<BEAN> mData;
    protected ListStyle mStyle;
    protected int mBoundWidth;

    public BaseListAdapter(ListStyle style, Activity activity, IBaseListWidget widget, int initialCapacity) {
        mStyle = style;
        mActivity = activity;
        mWidget = widget;
        mData = new ArrayList<>(Math.max(initialCapacity, 0));
    }

    protected Object mModelAdapter;

    public BaseListAdapter(ListStyle style, Activity activity, IWidgetHolder parent, Object modelAdapter, int initialCapacity) {
        this(style, activity, (IBaseListWidget) parent, initialCapacity);
        mModelAdapter = modelAdapter;
    }

    public SCore getCore() {
        return mWidget.getCore();
    }

    @Override
    public int getItemViewType(int position) {
        BEAN bean = getItemData(position);
        return bean == null ? -1 : getCore().cellFactory().getViewType(bean, mStyle);
    }

    /**
     * Registered cells come from the core's cell factory, template cells from the muise or weex
     * hook; a bean nothing can show gets an empty row.
     */
    @NonNull
    @Override
    public WidgetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        WidgetViewHolder holder = null;
        if (viewType >= 0) {
            BaseSrpListCellParamPack pack = new BaseSrpListCellParamPack(mActivity, mWidget,
                    (WidgetModelAdapter) mModelAdapter, mStyle, parent, mBoundWidth);
            int kind = getCore().cellFactory().getDynamicKind(viewType);
            holder = kind == 1 ? onCreateZenvozaViewHolder(pack)
                    : kind == 2 ? onCreateWeexViewHolder(pack) : getCore().cellFactory().create(viewType, pack);
        }
        return holder != null ? holder : new EmptyHolder(mActivity, mWidget, parent);
    }

    @Nullable
    public WidgetViewHolder onCreateWeexViewHolder(@NonNull BaseSrpListCellParamPack param) {
        Creator<BaseSrpListCellParamPack, ? extends WidgetViewHolder> creator = getCore().factory().weex.cellCreator;
        return creator == null ? null : creator.create(param);
    }

    @Nullable
    public WidgetViewHolder onCreateZenvozaViewHolder(@NonNull BaseSrpListCellParamPack param) {
        Creator<BaseSrpListCellParamPack, ? extends WidgetViewHolder> creator = getCore().factory().zenvoza.cellCreator;
        return creator == null ? null : creator.create(param);
    }

    public void setData(List<BEAN> data) {
        mData = data == null ? new ArrayList<BEAN>() : data;
    }

    public List<BEAN> getData() {
        return mData;
    }

    public BEAN getItemData(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setListStyle(ListStyle style) {
        mStyle = style;
    }

    public ListStyle getListStyle() {
        return mStyle;
    }

    public void setBoundWidth(int boundWidth) {
        mBoundWidth = boundWidth;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull WidgetViewHolder holder, int position) {
        holder.bindWithData(position, getItemData(position));
    }

    @Override
    public void onViewAttachedToWindow(@NonNull WidgetViewHolder holder) {
        holder.onViewAttachedToWindow();
        mWidget.onViewHolderAttached(holder, holder.getDataPosition());
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull WidgetViewHolder holder) {
        holder.onViewDetachedFromWindow();
        mWidget.onViewHolderDetached(holder, holder.getDataPosition());
    }

    public void addDataListWithNotify(int startIndex, RecyclerView recyclerView) {
        notifyItemRangeInserted(startIndex, mData.size() - startIndex);
    }

    public void removeCellWithNotify(int index, int count, RecyclerView recyclerView) {
        notifyItemRangeRemoved(index, count);
    }

    public void insertCellWithNotify(int index, int count, RecyclerView recyclerView) {
        notifyItemRangeInserted(index, count);
    }

    public void changeCellWithNotify(int index, int count, RecyclerView recyclerView) {
        notifyItemRangeChanged(index, count);
    }

    public void moveCellWithNotify(int fromIndex, int toIndex, RecyclerView recyclerView) {
        notifyItemMoved(fromIndex, toIndex);
    }

    /**
     * The holder of a bean nothing can show: an empty row.
     */
    public static class EmptyHolder extends WidgetViewHolder<Object, Object> {
        public EmptyHolder(Activity activity, IWidgetHolder parent, ViewGroup container) {
            super(new View(activity), activity, parent, ListStyle.LIST, 0, null);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }

        @Override
        protected void onBind(int position, Object o) {
        }

        @Override
        public String getLogTag() {
            return "EmptyHolder";
        }
    }
}
