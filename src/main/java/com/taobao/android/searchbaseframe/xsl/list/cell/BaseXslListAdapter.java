/*
 * Adapter for xsl search lists that turns on stable ids and takes each item's id from its data's
 * hashCode. It builds zenvoza and weex cell holders from creators in the core factory, and returns
 * null when the matching creator is absent.
 */
package com.taobao.android.searchbaseframe.xsl.list.cell;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.common.list.BaseListAdapter;
import com.taobao.android.searchbaseframe.business.srp.list.cell.BaseSrpListCellParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;

public class BaseXslListAdapter<MODEL extends WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>> extends BaseListAdapter<MODEL>
{
    public BaseXslListAdapter(@NonNull ListStyle style, @NonNull Activity activity, @NonNull IWidgetHolder ctx, @NonNull MODEL model, int packMaxCnt)
    {
        super(style, activity, ctx, model, packMaxCnt);
        // Stable ids depend on getItemId below, which gives each position an id derived from its
        // data.
        setHasStableIds(true);
    }

    @Override
    @Nullable
    public WidgetViewHolder onCreateZenvozaViewHolder(BaseSrpListCellParamPack param)
    {
        // A missing zenvoza or weex creator makes the method return null rather than fail, so that
        // cell type gets no holder here.
        Creator creator = getCore().factory().zenvoza.cellCreator;
        if (creator == null)
            return null;
        // The creator's result is cast to WidgetViewHolder, so a creator that builds any other
        // type throws here.
        return (WidgetViewHolder) creator.create(param);
    }

    @Override
    @Nullable
    public WidgetViewHolder onCreateWeexViewHolder(BaseSrpListCellParamPack param)
    {
        Creator creator = getCore().factory().xsl().list().listWeexCellViewHolder;
        if (creator == null)
            return null;
        return (WidgetViewHolder) creator.create(param);
    }

    @Override
    public long getItemId(int position)
    {
        Object obj = getItemData(position);
        // A null item gets id -1. Two items whose data have equal hash codes share an id, so
        // RecyclerView treats them as the same item.
        return obj == null ? -1 : obj.hashCode();
    }
}
