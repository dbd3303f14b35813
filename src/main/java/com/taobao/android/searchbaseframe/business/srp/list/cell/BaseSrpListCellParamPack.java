package com.taobao.android.searchbaseframe.business.srp.list.cell;

import android.app.Activity;
import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.list.CellFactory;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;

/**
 * The pack a result list hands to its cell creators: the list's container is the cell's
 * container.
 */
public class BaseSrpListCellParamPack extends CellFactory.CellWidgetParamsPack {
    public ViewGroup container;
    /**
     * This field hides the superclass field of the same name. The constructor sets both, so code
     * reading either type sees the adapter.
     */
    public WidgetModelAdapter modelAdapter;

    public BaseSrpListCellParamPack(Activity activity, IWidgetHolder parent, WidgetModelAdapter modelAdapter,
                                    ListStyle listStyle, ViewGroup container, int boundWidth) {
        this.activity = activity;
        this.parent = parent;
        this.modelAdapter = modelAdapter;
        ((CellFactory.CellWidgetParamsPack) this).modelAdapter = modelAdapter;
        this.listStyle = listStyle;
        this.container = container;
        // container and viewGroup always hold the same group.
        this.viewGroup = container;
        this.boundWidth = boundWidth;
    }
}
