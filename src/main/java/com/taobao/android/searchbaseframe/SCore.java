/*
 * Holds one instance of each search-framework service and hands it out through plain getters, so
 * every component built with the same core shares the same net, converters, factories, template
 * managers and event bus. The constructor wires the components that need a back-reference by
 * passing this core to them. A few helpers are created lazily on first request instead. Plugin
 * configurers are collected in a set and applied through a visitor, and the template download
 * manager alone can be replaced after construction.
 */
package com.taobao.android.searchbaseframe;

import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.chitu.ChiTuRewriteUtils;
import com.taobao.android.searchbaseframe.chitu.ChituSwitch;
import com.taobao.android.searchbaseframe.chitu.lib.ChituConstants;
import com.taobao.android.searchbaseframe.config.ComponentFactory;
import com.taobao.android.searchbaseframe.config.PluginConfigurer;
import com.taobao.android.searchbaseframe.config.PluginVisitor;
import com.taobao.android.searchbaseframe.config.SearchFrameConfig;
import com.taobao.android.searchbaseframe.datasource.converter.ConverterManager;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.CellParserRegistration;
import com.taobao.android.searchbaseframe.datasource.impl.mod.ModParserRegistration;
import com.taobao.android.searchbaseframe.list.CellFactory;
import com.taobao.android.searchbaseframe.mod.ModFactory;
import com.taobao.android.searchbaseframe.nx3.template.TemplateCacheManager;
import com.taobao.android.searchbaseframe.nx3.template.TemplateDownloadManager;
import com.taobao.android.searchbaseframe.nx3.template.TemplateManager;
import com.taobao.android.searchbaseframe.nx3.util.NxWeexUtil;
import com.taobao.android.searchbaseframe.unitrace.TraceIdGenerator;
import com.taobao.android.searchbaseframe.util.LasEventBus;
import com.taobao.android.searchbaseframe.util.Net;
import com.taobao.android.searchbaseframe.util.SPManager;
import com.taobao.android.searchbaseframe.util.SearchLog;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Set;

public class SCore {

    /**
     * Being a HashSet, it keeps configurers that are equal only once, and pluginForEach visits
     * them in no fixed order.
     */
    private final Set<PluginConfigurer> mPluginConfigurers = new HashSet<>();

    private final Net mNet = new Net();

    private final ConverterManager mConverterManager = new ConverterManager();

    private final NxWeexUtil mWeexUtil = new NxWeexUtil();

    private final SPManager mSPManager = new SPManager();

    private final TraceIdGenerator mTraceIdGenerator = new TraceIdGenerator();
    private final ComponentFactory mComponentFactory = new ComponentFactory();
    /**
     * One bus created per core through LasEventBus.create() and shared by everything that calls
     * eventBus().
     */
    private final EventBus mEventBus = LasEventBus.create();

    /**
     * volatile and non-final because setTemplateDownloadManager can swap it after construction,
     * and readers then see the latest manager.
     */
    private volatile TemplateDownloadManager mTemplateDownloadManager;
    private final TemplateCacheManager mTemplateCacheManager;
    private final TemplateManager mTemplateManager;

    private final CellFactory<BaseCellBean> mCellFactory;
    private final CellParserRegistration mCellParserRegistration;

    private final ModFactory<BaseSrpParamPack, BaseTypedBean> mModFactory;
    private final ModParserRegistration mModParserRegistration;
    private final SearchFrameConfig mConfig;
    /**
     * This and the fields below stay null until their getters create them, except mConstant, which
     * the constructor sets.
     */
    private ConstantAdapter mConstant;
    private SearchLog mLogger;
    private ChiTuRewriteUtils mChiTuRewriteUtils;
    private ChituSwitch mChituSwitch;
    private ChituConstants mChituConstants;

    /**
     * Field initializers run before this body, so the net, converter, trace, factory and event bus
     * already exist. Each component below receives this core while construction is still going on.
     * If an earlier one reads a later field, such as mConfig, through the core in its own
     * constructor, it sees null.
     */
    public SCore(ConstantAdapter constant) {
        this.mConstant = constant;
        mWeexUtil.setCore(this);
        mTemplateDownloadManager = new TemplateDownloadManager(this);
        mTemplateCacheManager = new TemplateCacheManager(this);
        mTemplateManager = new TemplateManager(this);

        mCellFactory = new CellFactory<>(this);
        mCellParserRegistration = new CellParserRegistration(this);

        mModFactory = new ModFactory<>(this);
        mModParserRegistration = new ModParserRegistration(this);

        // Created last, so it is the only component built while every other final field is already
        // set.
        mConfig = new SearchFrameConfig(this);

    }



    /**
     * Order of addition is not kept; a configurer equal to one already held is ignored.
     */
    public void addPlugin(PluginConfigurer pluginConfigurer) {
        mPluginConfigurers.add(pluginConfigurer);
    }

    public CellFactory<BaseCellBean> cellFactory() {
        return mCellFactory;
    }

    public CellParserRegistration cellParserRegistration() {
        return mCellParserRegistration;
    }

    /**
     * First call creates and caches the helper; later calls return the same object.
     */
    public ChiTuRewriteUtils chiTuRewriteUtils() {
        if (mChiTuRewriteUtils == null) {
            mChiTuRewriteUtils = new ChiTuRewriteUtils(this);
        }
        return mChiTuRewriteUtils;
    }

    public ChituConstants chituConstants() {
        if (mChituConstants == null) {
            mChituConstants = new ChituConstants();
        }
        return mChituConstants;
    }

    public ChituSwitch chituSwitch() {
        if (mChituSwitch == null) {
            mChituSwitch = new ChituSwitch(this);
        }
        return mChituSwitch;
    }

    public SearchFrameConfig config() {
        return mConfig;
    }

    /**
     * Returns the adapter given to the constructor.
     */
    public ConstantAdapter constant() {
        return mConstant;
    }

    public ConverterManager converter() {
        return mConverterManager;
    }

    public EventBus eventBus() {
        return mEventBus;
    }

    public ComponentFactory factory() {
        return mComponentFactory;
    }

    /**
     * Created on first use and reused afterwards.
     */
    public SearchLog log() {
        if (mLogger == null) {
            mLogger = new SearchLog();
        }
        return mLogger;
    }

    public ModFactory<BaseSrpParamPack, BaseTypedBean> modFactory() {
        return mModFactory;
    }

    public ModParserRegistration modParserRegistration() {
        return mModParserRegistration;
    }

    public Net net() {
        return mNet;
    }

    /**
     * Applies the visitor to each registered configurer; with none registered it does nothing.
     */
    public void pluginForEach(PluginVisitor visitor) {
        for (PluginConfigurer pluginConfigurer : mPluginConfigurers) {
            visitor.apply(pluginConfigurer);
        }
    }

    /**
     * Replaces the manager built in the constructor; later calls to templateDownloadManager return
     * the new one.
     */
    public void setTemplateDownloadManager(TemplateDownloadManager templateDownloadManager) {
        mTemplateDownloadManager = templateDownloadManager;
    }

    public SPManager spManager() {
        return mSPManager;
    }

    public TemplateCacheManager templateCacheManager() {
        return mTemplateCacheManager;
    }

    public TemplateDownloadManager templateDownloadManager() {
        return mTemplateDownloadManager;
    }

    public TemplateManager templateManager() {
        return mTemplateManager;
    }

    public TraceIdGenerator traceIdGenerator() {
        return mTraceIdGenerator;
    }

    public NxWeexUtil weexUtil() {
        return mWeexUtil;
    }

}
