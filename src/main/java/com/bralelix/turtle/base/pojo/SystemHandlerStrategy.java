/*
 * Exception-matching rules from ExceptionCatchStrategy, plus a fixAll flag read by callers.
 */
package com.bralelix.turtle.base.pojo;

public class SystemHandlerStrategy extends ExceptionCatchStrategy {

    public boolean fixAll;

    public boolean isFixAll() {
        return fixAll;
    }

    public void setFixAll(boolean fixAll) {
        this.fixAll = fixAll;
    }
}
