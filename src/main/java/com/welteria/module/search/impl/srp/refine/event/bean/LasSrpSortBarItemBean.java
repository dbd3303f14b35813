/*
 * Serializable public-field data holder for one sort bar entry, with its texts, key and an active
 * flag.
 */
package com.welteria.module.search.impl.srp.refine.event.bean;

import java.io.Serializable;

public class LasSrpSortBarItemBean implements Serializable {
    public String name;
    public String value;
    public String key;
    public String trace;
    public String tabName;
    public String tip;
    public boolean isActive;
}
