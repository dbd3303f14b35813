package com.taobao.android.searchbaseframe.business.srp.list.cell;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.business.common.list.BaseListAdapter;
import com.taobao.android.searchbaseframe.business.srp.list.BaseSrpListWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.util.ListStyle;

/**
 * Adapter of a result list: the cells of the datasource's total result, each shown by the holder
 * the core's cell factory makes for its bean class in the current style.
 */
public class BaseSrpListAdapter<MODEL extends WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>>
        extends BaseListAdapter<BaseCellBean> {
    protected final BaseSrpListWidget mListWidget;
    protected final MODEL mModel;

    public BaseSrpListAdapter(ListStyle style, Activity activity, BaseSrpListWidget widget, MODEL model, int initialCapacity) {
        super(style, activity, widget, initialCapacity);
        mListWidget = widget;
        mModel = model;
    }

    @Override
    public int getItemViewType(int position) {
        BaseCellBean bean = getItemData(position);
        return bean == null ? -1 : mListWidget.getCore().cellFactory().getViewType(bean, mStyle);
    }

    @NonNull
    @Override
    public WidgetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        WidgetViewHolder holder = null;
        if (viewType >= 0) {
            holder = mListWidget.getCore().cellFactory().create(viewType,
                    new BaseSrpListCellParamPack(mActivity, mListWidget, mModel, mStyle, parent, mBoundWidth));
        }
        return holder != null ? holder : new EmptyHolder(mActivity, mListWidget, parent);
    }
}
