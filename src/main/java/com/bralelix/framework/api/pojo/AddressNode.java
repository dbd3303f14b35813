package com.bralelix.framework.api.pojo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One node of a country's address tree (country, province, city...), as the address.country API
 * answers it.
 */
public class AddressNode implements Serializable {
    public String code;
    public String name;
    public boolean hasChildren;
    /**
     * Nothing ties this to hasChildren, and either may be set without the other, so check for
     * null.
     */
    public ArrayList<AddressNode> children;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public boolean isHasChildren() {
        return hasChildren;
    }

    public ArrayList<AddressNode> getChildren() {
        return children;
    }
}
