package com.taobao.android.alimuise;

import android.app.Application;

import com.taobao.android.alimuise.mtop.MUSMtopModule;
import com.taobao.android.alimuise.xslist.MusXSList;
import com.taobao.android.alimuise.zenlarex.MUSZenlaRexModule;
import com.taobao.android.muise_sdk.IMUSActivityNav;
import com.taobao.android.muise_sdk.MUSDKManager;
import com.taobao.android.muise_sdk.MUSEngine;
import com.taobao.android.muise_sdk.MUSEnvironment;
import com.taobao.android.muise_sdk.adapter.IMUSHttpAdapter;
import com.taobao.android.muise_sdk.adapter.IMUSImageAdapter;
import com.taobao.android.muise_sdk.chrome.XSDebugger;
import com.taobao.android.muise_sdk.module.animation.MUSAnimationModule;
import com.taobao.android.muise_sdk.module.builtin.MUSAppMonitorModule;
import com.taobao.android.muise_sdk.module.builtin.storage.MUSStorageModule;

/**
 * Starts the engine for the app: it hands the engine the app's adapters (images, navigation,
 * HTTP), registers the built-in modules (mtop, zenlarex, storage, app monitor, animation) and the
 * waterfall list node, and sets up the remote debugger (off unless the app is debuggable or it is
 * turned on). Later registrations of the same module name replace these.
 */
public class AliZenvoza {
    private static final AliZenvoza INSTANCE = new AliZenvoza();

    private volatile boolean mInited;

    public static AliZenvoza getInstance() {
        return INSTANCE;
    }

    public boolean isInited() {
        return mInited;
    }

    /**
     * Synchronized together with the mInited check, so concurrent callers start the engine only
     * once.
     */
    public synchronized void init(Application application, Config config) {
        // The engine starts once; a later call would register the built-in modules again over
        // the ones the app registered after it (search's "mtop").
        if (mInited) {
            return;
        }
        // config must not be null. It is first read after the engine has already started, and then
        // mInited stays false.
        MUSEnvironment.sApp = application;
        MUSEngine.init(application);
        MUSDKManager manager = MUSDKManager.getInstance();
        // A null image or HTTP adapter gets the default one. With no navigation, the manager keeps
        // whatever it had.
        manager.setImgLoadAdapter(config.imageAdapter != null ? config.imageAdapter : new PhenixImageAdapter());
        manager.setHttpAdapter(config.httpAdapter != null ? config.httpAdapter : new MUSHttpAdapter());
        if (config.activityNav != null) {
            manager.setActivityNav(config.activityNav);
        }
        // false leaves the environment as it was; it never turns debugging off.
        if (config.debug) {
            MUSEnvironment.setDebuggable(true);
        }
        MUSEngine.registerModule(MUSMtopModule.NAME, MUSMtopModule.class);
        MUSEngine.registerModule(MUSZenlaRexModule.NAME, MUSZenlaRexModule.class);
        MUSEngine.registerModule("storage", new MUSStorageModule.Factory());
        MUSEngine.registerModule("MUSAppMonitorModule", new MUSAppMonitorModule.Factory());
        MUSEngine.registerModule("animation", new MUSAnimationModule.Factory());
        MusXSList.install(application);
        XSDebugger.init(application);
        // Set last, so true means every registration ran. If a step throws, the next call runs the
        // whole start again.
        mInited = true;
    }

    /**
     * The adapters and switches the app starts the engine with.
     */
    public static class Config {
        IMUSImageAdapter imageAdapter;
        IMUSHttpAdapter httpAdapter;
        IMUSActivityNav activityNav;
        boolean debug;

        public static Builder create() {
            return new Builder();
        }
    }

    public static class Builder {
        private final Config mConfig = new Config();

        public Builder imageAdapter(IMUSImageAdapter adapter) {
            mConfig.imageAdapter = adapter;
            return this;
        }

        public Builder httpAdapter(IMUSHttpAdapter adapter) {
            mConfig.httpAdapter = adapter;
            return this;
        }

        public Builder activityNav(IMUSActivityNav nav) {
            mConfig.activityNav = nav;
            return this;
        }

        public Builder debug(boolean debug) {
            mConfig.debug = debug;
            return this;
        }

        /**
         * Returns the builder's own Config, not a copy, so setters called later still change it.
         */
        public Config build() {
            return mConfig;
        }
    }
}
