/*
 * Holds one A/B flag, enableNewShading, which defaults to false.
 */
package com.welteria.module.search.impl.activate.model.dto;

public class NavABTestInfo {
    public boolean enableNewShading;
}
