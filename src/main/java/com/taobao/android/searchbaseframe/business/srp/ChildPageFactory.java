/*
 * Holds the replaceable creators that build the parts of a search results child page: a normal
 * child page widget and presenter, a list widget, and slots for a web child page widget and a
 * filter widget. Each instance field starts as one of the shared static creators or as null.
 * Replacing a field changes only the objects created through it afterwards.
 */
package com.taobao.android.searchbaseframe.business.srp;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.business.srp.childpage.normal.BaseSrpNormalChildPagePresenter;
import com.taobao.android.searchbaseframe.business.srp.childpage.normal.BaseSrpNormalChildPageWidget;
import com.taobao.android.searchbaseframe.business.srp.childpage.normal.IBaseSrpNormalChildPagePresenter;
import com.taobao.android.searchbaseframe.business.srp.childpage.normal.IBaseSrpNormalChildPageWidget;
import com.taobao.android.searchbaseframe.business.srp.childpage.web.IBaseSrpWebChildPageWidget;
import com.taobao.android.searchbaseframe.business.srp.list.BaseSrpListWidget;
import com.taobao.android.searchbaseframe.business.srp.list.IBaseSrpListWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

public class ChildPageFactory {
    /**
     * Unlike the other constants, this one is not final, so it can be reassigned. Each
     * ChildPageFactory copies the reference when it is constructed, so a later reassignment only
     * reaches factories built after it.
     */
    public static Creator<BaseSrpParamPack, ? extends IBaseSrpNormalChildPageWidget> NORMAL_CHILD_PAGE_WIEGET_CREATOR = new Creator<BaseSrpParamPack, BaseSrpNormalChildPageWidget>() {
        @NonNull
        @Override
        public BaseSrpNormalChildPageWidget create(BaseSrpParamPack params) {
            // Passes the pack's activity, parent, modelAdapter, container and setter to the
            // constructor in that order. A null pack throws NullPointerException here.
            return new BaseSrpNormalChildPageWidget(params.activity, params.parent, params.modelAdapter, params.container, params.setter);
        }
    };

    public static final Creator<Void, BaseSrpNormalChildPagePresenter> NORMAL_CHILD_PAGE_PRESENTER_CREATOR_CREATOR = new Creator<Void, BaseSrpNormalChildPagePresenter>() {
        @NonNull
        @Override
        public BaseSrpNormalChildPagePresenter create(Void value) {
            // The Void argument is ignored, and each call returns a new presenter.
            return new BaseSrpNormalChildPagePresenter();
        }
    };

    public static final Creator<BaseSrpParamPack, BaseSrpListWidget> SRP_LIST_WIDGET_CREATOR = new Creator<BaseSrpParamPack, BaseSrpListWidget>() {
        @NonNull
        @Override
        public BaseSrpListWidget create(BaseSrpParamPack params) {
            return new BaseSrpListWidget(params.activity, params.parent, params.modelAdapter, params.container, params.setter);
        }
    };

    public Creator<BaseSrpParamPack, ? extends IBaseSrpNormalChildPageWidget> normalChildPageWidget = NORMAL_CHILD_PAGE_WIEGET_CREATOR;

    /**
     * Has no default, so it stays null unless a web child page creator is assigned.
     */
    public Creator<BaseSrpParamPack, ? extends IBaseSrpWebChildPageWidget> webChildPageWidget;

    public Creator<Void, ? extends IBaseSrpNormalChildPagePresenter> normalChildPagePresenter = NORMAL_CHILD_PAGE_PRESENTER_CREATOR_CREATOR;

    public Creator<BaseSrpParamPack, ? extends IViewWidget> filterWidget;

    public Creator<BaseSrpParamPack, ? extends IBaseSrpListWidget> listWidget = SRP_LIST_WIDGET_CREATOR;
}
