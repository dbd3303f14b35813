/*
 * Presenter for the recommendation header: on init it attaches the header widget to its container
 * and, unless the model is in single-child mode, asks the widget to create its tab widget.
 */
package com.taobao.android.searchbaseframe.business.recommend.header;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;

public class BaseRcmdHeaderPresenter extends AbsPresenter<IBaseRcmdHeaderView, BaseRcmdHeaderWidget> implements IBaseRcmdHeaderPresenter {
    /**
     * Default presenter creator, which BaseRcmdHeaderWidget keeps in P_CREATOR.
     */
    public static final Creator<Void, ? extends IBaseRcmdHeaderPresenter> CREATOR = new Creator<Void, IBaseRcmdHeaderPresenter>() {
        @NonNull
        @Override
        public IBaseRcmdHeaderPresenter create(Void param) {
            return new BaseRcmdHeaderPresenter();
        }
    };

    @Override
    public void init() {
        getWidget().attachToContainer();
        if (!getWidget().getModel().isSingleChildMode()) {
            getWidget().createTabWidget();
        }
    }
}
