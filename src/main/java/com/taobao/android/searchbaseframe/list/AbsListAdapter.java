package com.taobao.android.searchbaseframe.list;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.searchbaseframe.business.common.list.BaseListAdapter;
import com.taobao.android.searchbaseframe.business.srp.list.cell.BaseSrpListCellParamPack;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;

/**
 * Adapter of a list outside the result page: its items are shown by the holders that the cell
 * factory has for their classes; template (zenvoza/weex) items by the holders the subclass makes.
 */
public abstract class AbsListAdapter<MODEL> extends RecyclerView.Adapter<WidgetViewHolder> {
    /**
     * Negative so they never collide with CellFactory view types, which are 0 or more. -1 is kept
     * for items nothing can show.
     */
    private static final int TYPE_ZENVOZA = -2;
    private static final int TYPE_WEEX = -3;

    protected final CellFactory mCellFactory;
    protected final ListStyle mStyle;
    protected final Activity mActivity;
    protected final IWidgetHolder mParent;
    protected final int mBoundWidth;
    protected final MODEL mModel;

    public AbsListAdapter(CellFactory cellFactory, ListStyle style, Activity activity, IWidgetHolder parent,
                          int boundWidth, MODEL model) {
        mCellFactory = cellFactory;
        mStyle = style;
        mActivity = activity;
        mParent = parent;
        mBoundWidth = boundWidth;
        mModel = model;
    }

    @Nullable
    public abstract Object getItemData(int position);

    @Nullable
    public abstract BaseTypedBean getTypedBean(int position);

    public abstract boolean isZenvozaType(Object bean);

    public abstract boolean isWeexType(Object bean);

    @Nullable
    public abstract WidgetViewHolder<?, ?> createZenvozaViewHolder(ViewGroup parent);

    @Nullable
    public abstract WidgetViewHolder<?, ?> createWeexViewHolder(ViewGroup parent);

    public MODEL getModel() {
        return mModel;
    }

    @Override
    public int getItemViewType(int position) {
        // The template checks come first, so a template bean never reaches the cell factory.
        // isZenvozaType and isWeexType are also called with a null item, which gets -1.
        Object bean = getItemData(position);
        if (isZenvozaType(bean)) {
            return TYPE_ZENVOZA;
        }
        if (isWeexType(bean)) {
            return TYPE_WEEX;
        }
        return bean == null ? -1 : mCellFactory.getViewType(bean, mStyle);
    }

    @NonNull
    @Override
    public WidgetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        WidgetViewHolder holder = null;
        if (viewType == TYPE_ZENVOZA) {
            holder = createZenvozaViewHolder(parent);
        } else if (viewType == TYPE_WEEX) {
            holder = createWeexViewHolder(parent);
        } else if (viewType >= 0) {
            BaseSrpListCellParamPack pack = new BaseSrpListCellParamPack(mActivity, mParent, null, mStyle, parent, mBoundWidth);
            ((CellFactory.CellWidgetParamsPack) pack).modelAdapter = mModel;
            holder = mCellFactory.create(viewType, pack);
        }
        // Never returns null: when a creator or the cell factory gives null, an empty holder takes
        // its place.
        return holder != null ? holder : new BaseListAdapter.EmptyHolder(mActivity, mParent, parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull WidgetViewHolder holder, int position) {
        // Binds the item again by position, so getItemData must return the same object
        // getItemViewType typed.
        holder.bindWithData(position, getItemData(position));
    }
}
