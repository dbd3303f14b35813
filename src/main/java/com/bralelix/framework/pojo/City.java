package com.bralelix.framework.pojo;

import java.io.Serializable;

/**
 * A city chosen for the app's region (GlobalCityHolder).
 */
public class City implements Serializable {
    /**
     * Plain public fields that stay null until set. Serializable lets a city be put into an Intent
     * or Bundle extra.
     */
    public String code;
    public String name;
}
