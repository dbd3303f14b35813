package com.bralelix.framework.pojo;

import java.io.Serializable;

/**
 * A province chosen for the app's region (GlobalProvinceHolder).
 */
public class Province implements Serializable {
    /**
     * Plain public fields that stay null until set. Serializable lets a province be put into an
     * Intent or Bundle extra.
     */
    public String code;
    public String name;
}
