/*
 * Holds one display flag, highlight, which defaults to false.
 */
package com.welteria.module.search.impl.activate.model.dto;

public class DisplayFeature {
    public boolean highlight;
}
