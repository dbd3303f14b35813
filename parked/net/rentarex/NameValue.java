/*
 * Immutable name and value pair that implements NameValuePair; the name is required, but the value
 * may be null.
 */
package net.rentarex;

import net.api.NameValuePair;

public class NameValue implements NameValuePair {

    public final String name;
    public final String value;

    public NameValue(String name, String value) {
        // Rejecting a null name here means getName never returns null.
        if (name == null) {
            throw new IllegalArgumentException("Name may not be null");
        }
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }
}
