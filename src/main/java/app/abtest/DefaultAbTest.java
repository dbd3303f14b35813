/*
 * Implements the A/B activator over UTABTest as one shared instance, and times each UTABTest call
 * with TimeTracer. activate2 attaches the app's country, language and currency to every experiment
 * activation. An Exception from activation, server activation or initialization is logged, then
 * reported through the host's trackEvent under TAG, the step name and a number, and is not
 * rethrown. Locale values and the host are looked up in ProviderRegistry on each call, not cached.
 */
package app.abtest;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.VariationSet;
import com.alibaba.ut.abtest.internal.bucketing.DefaultVariationSet;
import com.alibaba.ut.abtest.internal.bucketing.model.ExperimentActivateGroup;
import com.bralelix.common.util.TimeTracer;

import app.env.LocaleProvider;
import app.env.ProviderRegistry;
import app.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class DefaultAbTest extends AbActivator {
    public static final String TAG = "d";
    /**
     * Fallback result of activate2 when activation throws. It is built with a null activation
     * group, and every failed call shares this same object.
     */
    public static final VariationSet EMPTY_SET = new DefaultVariationSet((ExperimentActivateGroup) null);

    /**
     * Returns Holder.INSTANCE. The JVM initializes Holder once, on first access, so every caller
     * gets the same object.
     */
    public static DefaultAbTest getShared() {
        return Holder.get();
    }

    /**
     * The params map always carries the keys Country, Language and Currency, each filled from the
     * getters below. The debug lines read like Country_1|<country>, where 1 is a fixed literal.
     */
    @Nullable
    @Override
    public VariationSet activate2(String namespace, String experimentCode) {
        try {
            TimeTracer.TimeRecord utTrace = TimeTracer.start("activate(-component-module)");
            Map<String, Object> transParams = new HashMap<>();
            transParams.put("Country", getCountry());
            transParams.put("Language", getLanguage());
            transParams.put("Currency", getCurrency());
            Logger.debug(TAG,"Country_" + 1 + "|" + getCountry());
            Logger.debug(TAG,"Language_" + 1 + "|" + getLanguage());
            Logger.debug(TAG,"Currency_" + 1 + "|" + getCurrency());
            VariationSet variationSet = UTABTest.activate(namespace, experimentCode, transParams, null);
            TimeTracer.stop(utTrace);
            return variationSet;
        } catch (Exception e) {
            Logger.error(TAG, e);
            Map<String, String> kvMap = new HashMap<>();
            kvMap.put("message", e.getMessage());
            reportError(TAG + "_activate_" + 1, kvMap);
            return EMPTY_SET;
        }
    }

    /**
     * Uses the same timing and failure handling as activate2, reported as d_activateServer_1.
     * Nothing is returned, so a failure shows only in the log and the event.
     */
    @Override
    public void activateServer(String key) {
        try {
            TimeTracer.TimeRecord utTrace = TimeTracer.start("activateServer");
            UTABTest.activateServer(key);
            TimeTracer.stop(utTrace);
        } catch (Exception e) {
            Logger.error(TAG, e);
            Map<String, String> kvMap = new HashMap<>();
            kvMap.put("message", e.getMessage());
            reportError(TAG + "_activateServer_" + 1, kvMap);
        }

    }

    /**
     * A failure in UTABTest.initialize is logged and reported as d_initialize_2, not rethrown.
     */
    @Override
    public void initialize(Context context, h.c.o.a.a_2 configuration) {
        try {
            TimeTracer.TimeRecord utTrace = TimeTracer.start("ut-initialize");
            UTABTest.initialize(context, configuration);
            TimeTracer.stop(utTrace);
        } catch (Exception e) {
            Logger.error(TAG, e);
            Map<String, String> kvMap = new HashMap<>();
            kvMap.put("message", e.getMessage());
            reportError(TAG + "_initialize_" + 2, kvMap);
        }

    }

    /**
     * Unlike the other overrides, this has no try/catch, so anything the builder factory throws
     * reaches the caller.
     */
    @Override
    public h.c.o.a.a_2.a_3 newConfigurationBuilder() {
        return UTABTest.newConfigurationBuilder();
    }

    /**
     * Each locale getter fetches LocaleProvider afresh on every call, so one activate2 makes six
     * lookups: three for params and three for logs. A missing provider yields an empty string.
     */
    public final String getCurrency() {
        LocaleProvider localeProvider = ProviderRegistry.getProvider(LocaleProvider.class);
        return localeProvider != null ? localeProvider.getAppCurrencyCode() : "";
    }

    public final String getLanguage() {
        LocaleProvider localeProvider = ProviderRegistry.getProvider(LocaleProvider.class);
        return localeProvider != null ? localeProvider.getAppLanguage() : "";
    }

    public final String getCountry() {
        LocaleProvider localeProvider = ProviderRegistry.getProvider(LocaleProvider.class);
        // RegionInfoProvider gives the country code as its app name; its region is the city code.
        return localeProvider != null ? localeProvider.getAppName() : "";
    }

    /**
     * Drops the report without notice when no AbTestHost is registered.
     */
    public final void reportError(String pageName, Map<String, String> kvMap) {
        AbTestHost hostProvider = ProviderRegistry.getProvider(AbTestHost.class);
        if (hostProvider != null) {
            hostProvider.trackEvent(pageName, kvMap);
        }

    }

    public DefaultAbTest() {
    }

    public static class Holder {
        public static final DefaultAbTest INSTANCE = new DefaultAbTest();

        public static DefaultAbTest get() {
            return INSTANCE;
        }
    }
}
