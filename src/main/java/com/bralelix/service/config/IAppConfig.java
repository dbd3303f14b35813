package com.bralelix.service.config;

/**
 * Build-level switches of the app: the debug flag and the feature flags a..g.
 */
public interface IAppConfig {
    boolean isDebug();

    boolean a();

    boolean b();

    boolean c();

    boolean d();

    boolean e();

    boolean f();

    boolean g();

    /**
     * Network debugging follows the debug flag unless an implementation overrides this.
     */
    default boolean isNetworkDebug() {
        return isDebug();
    }

    default boolean isLowFlowEnabled() {
        return false;
    }

    default boolean isMockEnabled() {
        return false;
    }

    default boolean isSubmitDisabled() {
        return false;
    }

    /**
     * Tag of the app log, or null for the default one.
     */
    default String getLogTag() {
        // A null tag leaves the choice of tag to the log's user.
        return null;
    }
}
