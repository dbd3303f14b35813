package com.bralelix.framework.api.pojo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the address.country API: the country node first, its provinces as its children.
 */
public class AddressNodesResult implements Serializable {
    /**
     * Null until set; an empty list has no country at index 0.
     */
    public ArrayList<AddressNode> result;

    public ArrayList<AddressNode> getResult() {
        return result;
    }
}
