/*
 * Starts the shared A/B activator. The registered AbTestHost's flag and environment go into a
 * fresh builder, and the built result is passed to initialize.
 */
package app.abtest;

import android.content.Context;

import app.env.ProviderRegistry;

public class AbTestInit {
    public static void init() {
        // There is no null check here, unlike DefaultAbTest.reportError, so an AbTestHost must be
        // registered before init runs.
        AbTestHost host = ProviderRegistry.getProvider(AbTestHost.class);
        AbActivator abTest = AbActivator.getInstance();
        Context context = host.getContext();
        h.c.o.a.a_2.a_3 builder = AbActivator.getInstance().newConfigurationBuilder();
        builder.b(host.isRuntimeEnvEnabled());
        builder.c(host.getEnvironment());
        abTest.initialize(context, builder.a());
    }
}
