package com.taobao.android.searchbaseframe.config;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.recommend.RcmdConfig;
import com.taobao.android.searchbaseframe.business.srp.SFSrpConfig;
import com.taobao.android.searchbaseframe.business.srp.list.cell.BaseSrpListCellParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellParser;
import com.taobao.android.searchbaseframe.list.CellFactory;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.mod.IMuiseModWidget;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The core's settings, one section per concern; the result page sections (list, header, page,
 * child page) are set by SFSrpConfig.install.
 */
public class SearchFrameConfig {
    private final SCore mCore;
    private final NetConfig mNet = new NetConfig();
    private final MiscConfig mMisc = new MiscConfig();
    private final ChituConfig mChitu = new ChituConfig();
    private final ModConfig mMod = new ModConfig();
    private final CellConfig mCell = new CellConfig();
    /**
     * The result page sections stay null until SFSrpConfig.install sets them, so reading them
     * before install gives null.
     */
    private SFSrpConfig.ListConfig mList;
    private SFSrpConfig.HeaderConfig mHeader;
    private SFSrpConfig.PageConfig mPage;
    private SFSrpConfig.ChildPageConfig mChildPage;

    public SearchFrameConfig(SCore core) {
        mCore = core;
    }

    private com.taobao.android.searchbaseframe.xsl.SFXslConfig mXsl;

    public com.taobao.android.searchbaseframe.xsl.SFXslConfig xsl() {
        // Made on first call and kept for every later one.
        if (mXsl == null) {
            mXsl = new com.taobao.android.searchbaseframe.xsl.SFXslConfig();
        }
        return mXsl;
    }

    public NetConfig net() {
        return mNet;
    }

    public MiscConfig misc() {
        return mMisc;
    }

    public ChituConfig chitu() {
        return mChitu;
    }

    public ModConfig mod() {
        return mMod;
    }

    public CellConfig cell() {
        return mCell;
    }

    public SFSrpConfig.ListConfig list() {
        return mList;
    }

    public void setListConfig(SFSrpConfig.ListConfig list) {
        mList = list;
    }

    public SFSrpConfig.HeaderConfig header() {
        return mHeader;
    }

    public void setHeaderConfig(SFSrpConfig.HeaderConfig header) {
        mHeader = header;
    }

    public SFSrpConfig.PageConfig page() {
        return mPage;
    }

    public void setPageConfig(SFSrpConfig.PageConfig page) {
        mPage = page;
    }

    public SFSrpConfig.ChildPageConfig childPage() {
        return mChildPage;
    }

    public void setChildPageConfig(SFSrpConfig.ChildPageConfig childPage) {
        mChildPage = childPage;
    }

    /**
     * Null until setRcmdConfig runs.
     */
    private RcmdConfig mRcmd;

    public RcmdConfig rcmd() {
        return mRcmd;
    }

    public void setRcmdConfig(RcmdConfig rcmd) {
        mRcmd = rcmd;
    }

    public static class NetConfig {
        /**
         * One pool per config, made with it. A cached pool adds threads on demand and ends threads
         * that sit idle.
         */
        public ExecutorService BG_EXECUTOR = Executors.newCachedThreadPool();
    }

    public static class MiscConfig {
        /**
         * Template memory cache is on unless the host turns it off.
         */
        public boolean ENABLE_TEMPLATE_MEM_CACHE = true;
        public String logTagPrefix;
        public String wxBundleUrlBizName;
        public String wxBundleUrlHost;
    }

    public static class ChituConfig {
        public String bizMainSearch;
        public String panelUrl;
        public String mtopRecordUrl;
    }

    /**
     * Modules: the default creator of template (muise) modules.
     */
    public class ModConfig {
        /**
         * An inner, non-static class, so it writes straight into this core's factory. The last
         * creator set wins.
         */
        public void setDefaultZenvoza(Creator<BaseDynModParamPack, ? extends IMuiseModWidget> creator) {
            mCore.factory().zenvoza.modCreator = creator;
        }
    }

    /**
     * Cells: a parser per cell type with its list and waterfall holders, and the default holder of
     * template (muise) cells.
     */
    public class CellConfig {
        public void register(BaseCellParser<? extends BaseCellBean> parser,
                             CellFactory.CellWidgetCreator listCreator, CellFactory.CellWidgetCreator waterfallCreator) {
            // Registers the parser first, then the list and waterfall creators under the parser's
            // bean class, so beans of that class find their holders.
            mCore.cellParserRegistration().register(parser);
            mCore.cellFactory().register(parser.getBeanClass(), listCreator, waterfallCreator);
        }

        public void setDefaultZenvoza(Creator<BaseSrpListCellParamPack, ? extends WidgetViewHolder> creator) {
            // Sets the creator for template cells, replacing any earlier one.
            mCore.factory().zenvoza.cellCreator = creator;
        }
    }
}
