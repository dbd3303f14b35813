/*
 * Base for the strategy classes: one public enabled flag with a getter and a setter.
 */
package com.bralelix.framework.crashreporter.pojo;

import java.io.Serializable;

public class Switch implements Serializable {
    public boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean e) {
        enabled = e;
    }
}
