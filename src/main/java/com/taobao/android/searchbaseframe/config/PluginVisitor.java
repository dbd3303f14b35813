package com.taobao.android.searchbaseframe.config;

/**
 * Visits each plugin added to the core.
 */
public interface PluginVisitor {
    /**
     * Called once for each plugin, with that plugin.
     */
    void apply(PluginConfigurer configurer);
}
