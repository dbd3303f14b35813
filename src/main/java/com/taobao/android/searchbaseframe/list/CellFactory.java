package com.taobao.android.searchbaseframe.list;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.srp.list.cell.BaseSrpListCellParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseCellBean;
import com.taobao.android.searchbaseframe.nx3.bean.WeexCellBean;
import com.taobao.android.searchbaseframe.util.ListStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * The cell holders by bean class, one creator for the list style and one for the waterfall
 * style; template cells use the muise (or weex) cell creator of the component factory. Each
 * class and style gets a view type of its own.
 */
public class CellFactory<BEAN> {
    /**
     * View types come from list indices. Template types sit just past the registered classes, so
     * registering a class after holders were made changes which types mean muise and weex.
     */
    private final SCore mCore;
    private final List<Class<?>> mClasses = new ArrayList<>();
    private final List<CellWidgetCreator> mListCreators = new ArrayList<>();
    private final List<CellWidgetCreator> mWaterfallCreators = new ArrayList<>();

    public CellFactory(SCore core) {
        mCore = core;
    }

    /**
     * Registering a class again replaces its creators in place and keeps its index, so its view
     * types stay the same.
     */
    public void register(Class<?> beanClass, CellWidgetCreator listCreator, CellWidgetCreator waterfallCreator) {
        int index = mClasses.indexOf(beanClass);
        if (index >= 0) {
            mListCreators.set(index, listCreator);
            mWaterfallCreators.set(index, waterfallCreator);
            return;
        }
        mClasses.add(beanClass);
        mListCreators.add(listCreator);
        mWaterfallCreators.add(waterfallCreator);
    }

    /**
     * The view type of a bean in a style: even for the list style, odd for the waterfall style;
     * -1 when nothing can show it.
     */
    public int getViewType(Object bean, ListStyle style) {
        // With 3 classes registered, the class at index 1 gets 2 for list or 3 for waterfall.
        // Muise cells use index 3, giving 6 or 7, and weex cells index 4, giving 8 or 9.
        int index = indexOf(bean.getClass());
        if (index < 0) {
            // A template cell gets a type only when the factory has a creator for it; a registered
            // class matches first.
            if (bean instanceof MuiseCellBean && mCore.factory().zenvoza.cellCreator != null) {
                index = mClasses.size();
            } else if (bean instanceof WeexCellBean && mCore.factory().weex.cellCreator != null) {
                index = mClasses.size() + 1;
            } else {
                return -1;
            }
        }
        return index * 2 + (style == ListStyle.WATERFALL ? 1 : 0);
    }

    /**
     * Exact class first, then the earliest registered superclass or interface. A subclass maps to
     * its own registration when it has one.
     */
    private int indexOf(Class<?> beanClass) {
        for (int i = 0; i < mClasses.size(); i++) {
            if (mClasses.get(i) == beanClass) {
                return i;
            }
        }
        for (int i = 0; i < mClasses.size(); i++) {
            if (mClasses.get(i).isAssignableFrom(beanClass)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 0 for a registered cell type, 1 for the muise template cell type, 2 for the weex one.
     */
    public int getDynamicKind(int viewType) {
        // Reverses getViewType's index; any index past the muise slot counts as weex.
        int index = viewType / 2;
        return index < mClasses.size() ? 0 : index == mClasses.size() ? 1 : 2;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public WidgetViewHolder create(int viewType, BaseSrpListCellParamPack pack) {
        // An odd type picks the waterfall creator and an even type the list creator.
        int index = viewType / 2;
        boolean waterfall = viewType % 2 == 1;
        if (index < mClasses.size()) {
            CellWidgetCreator creator = waterfall ? mWaterfallCreators.get(index) : mListCreators.get(index);
            return creator.create(pack);
        }
        // Types past the registered classes use the template creators; the result is null when
        // that creator is absent.
        Creator<BaseSrpListCellParamPack, ? extends WidgetViewHolder> dynamic = index == mClasses.size()
                ? mCore.factory().zenvoza.cellCreator : mCore.factory().weex.cellCreator;
        return dynamic == null ? null : dynamic.create(pack);
    }

    /**
     * Everything a cell holder is made from.
     */
    public static class CellWidgetParamsPack {
        public android.app.Activity activity;
        public android.view.ViewGroup viewGroup;
        public com.taobao.android.searchbaseframe.widget.IWidgetHolder parent;
        public ListStyle listStyle;
        public int boundWidth;
        public Object modelAdapter;
    }

    public interface CellWidgetCreator extends Creator<CellWidgetParamsPack, WidgetViewHolder> {
    }
}
