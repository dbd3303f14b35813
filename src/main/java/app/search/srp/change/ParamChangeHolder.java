/*
 * Holds a parameter change event in a public field for callers to set and read.
 */
package app.search.srp.change;

import com.welteria.module.search.impl.srp.event.ParamChangeEvent;

public class ParamChangeHolder {
    public ParamChangeEvent paramChangeEvent;
    public ParamChangeHolder(boolean onHistory, boolean forWaterfall) {
    }
}
