/*
 * Abstract entry point for A/B experiments. getInstance hands out the shared DefaultAbTest, and
 * getExperiment and activate are fixed aliases that forward to the abstract activate2 and
 * activateServer.
 */
package app.abtest;

import android.content.Context;

import com.alibaba.ut.abtest.VariationSet;

public abstract class AbActivator {
    public abstract VariationSet activate2(String namespace, String experimentCode);

    public abstract void activateServer(String namespace);

    public abstract void initialize(Context context, h.c.o.a.a_2 config);

    public abstract h.c.o.a.a_2.a_3 newConfigurationBuilder();

    /**
     * Always returns the same DefaultAbTest singleton, so callers cannot get another subclass
     * through this method.
     */
    public static AbActivator getInstance() {
        return DefaultAbTest.getShared();
    }

    /**
     * The names the update center and the request stack call.
     */
    public VariationSet getExperiment(String namespace, String experimentCode) {
        return activate2(namespace, experimentCode);
    }

    public void activate(String key) {
        activateServer(key);
    }
}
