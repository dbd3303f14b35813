/*
 * Serializable holder for one filter choice, with a value, its title and a selected flag that also
 * has bean-style accessors.
 */
package com.welteria.module.search.impl.srp.refine.event.bean;

import java.io.Serializable;

public class FilterItemKVBean implements Serializable{
    public String value;
    public String title;
    public boolean isSelected;


    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
