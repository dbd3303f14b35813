package com.taobao.android.searchbaseframe.config;

import com.taobao.android.searchbaseframe.business.recommend.RcmdFactory;
import com.taobao.android.searchbaseframe.business.srp.ChildPageFactory;
import com.taobao.android.searchbaseframe.business.srp.HeaderFactory;
import com.taobao.android.searchbaseframe.business.srp.ListFactory;
import com.taobao.android.searchbaseframe.business.srp.PageFactory;
import com.taobao.android.searchbaseframe.business.srp.list.cell.BaseSrpListCellParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.mod.IMuiseModWidget;
import com.taobao.android.searchbaseframe.mod.IWeexModWidget;

/**
 * The creators of every part of a page, grouped by page part, plus the template cell and module
 * creators (weex and muise, which the host sets).
 */
public class ComponentFactory {
    /**
     * Muise creators live under zenvoza. The host fills them through SearchFrameConfig's mod and
     * cell sections, each setter replacing the earlier creator.
     */
    public final DynamicFactory<IWeexModWidget> weex = new DynamicFactory<>();
    public final DynamicFactory<IMuiseModWidget> zenvoza = new DynamicFactory<>();

    /**
     * These factories stay null until their setters run; unlike xsl(), the getters make no
     * default.
     */
    private ListFactory mList;
    private ChildPageFactory mChildPage;
    private HeaderFactory mHeader;
    private PageFactory mPage;

    public ListFactory list() {
        return mList;
    }

    public void setList(ListFactory list) {
        mList = list;
    }

    public ChildPageFactory childPage() {
        return mChildPage;
    }

    public void setChildPage(ChildPageFactory childPage) {
        mChildPage = childPage;
    }

    public HeaderFactory header() {
        return mHeader;
    }

    public void setHeader(HeaderFactory header) {
        mHeader = header;
    }

    public PageFactory page() {
        return mPage;
    }

    public void setPage(PageFactory page) {
        mPage = page;
    }

    private RcmdFactory mRcmd;

    public RcmdFactory rcmd() {
        return mRcmd;
    }

    public void setRcmd(RcmdFactory rcmd) {
        mRcmd = rcmd;
    }

    /**
     * Creators of template-rendered cells and modules.
     */
    public static class DynamicFactory<MOD> {
        /**
         * Null until the host sets them; setting again replaces the earlier creator.
         */
        public Creator<BaseSrpListCellParamPack, ? extends WidgetViewHolder> cellCreator;
        public Creator<BaseDynModParamPack, ? extends MOD> modCreator;
    }

    private com.taobao.android.searchbaseframe.xsl.XslFactory mXsl;

    public com.taobao.android.searchbaseframe.xsl.XslFactory xsl() {
        // Made on first call and kept for every later one.
        if (mXsl == null) {
            mXsl = new com.taobao.android.searchbaseframe.xsl.XslFactory();
        }
        return mXsl;
    }
}
