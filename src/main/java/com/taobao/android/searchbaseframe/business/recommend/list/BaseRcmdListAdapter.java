/*
 * Recommendation list adapter on top of BaseListAdapter that supplies the weex and zenvoza view
 * holders. Each hook reads its creator from the core factory at call time. When that factory entry
 * is empty, the hook returns null, as its @Nullable signature allows.
 */
package com.taobao.android.searchbaseframe.business.recommend.list;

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

/**
 * List adapter that builds weex and zenvoza cells from factory creators.
 */
public class BaseRcmdListAdapter<MODEL extends WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>> extends BaseListAdapter<MODEL>{

    /**
     * All arguments, including the request code, go straight to BaseListAdapter.
     */
    public BaseRcmdListAdapter(@NonNull ListStyle listStyle, @NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull MODEL model, int requestCode) {
        super(listStyle, activity, parent, model, requestCode);
    }

    @Nullable
    @Override
    public WidgetViewHolder onCreateWeexViewHolder(@NonNull BaseSrpListCellParamPack param) {
        // Read from the rcmd section of the factory on every call, so a creator set after
        // construction is still picked up.
        Creator<BaseSrpListCellParamPack, ? extends WidgetViewHolder> weexViewHolderCreator = getCore().factory().rcmd().listWeexCellViewHolder;
        if (weexViewHolderCreator == null) {
            return null;
        }
        return weexViewHolderCreator.create(param);
    }

    @Nullable
    @Override
    public WidgetViewHolder onCreateZenvozaViewHolder(@NonNull BaseSrpListCellParamPack param) {
        // Zenvoza cells use the shared zenvoza creator, not an rcmd one.
        Creator<BaseSrpListCellParamPack, ? extends WidgetViewHolder> zenvozaViewHolderCreator = getCore().factory().zenvoza.cellCreator;
        // Null-checked like the weex creator; no other creator is tried as a fallback.
        if (zenvozaViewHolderCreator == null) {
            return null;
        }
        return zenvozaViewHolderCreator.create(param);
    }

}
