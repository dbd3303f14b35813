/*
 * Holds the ExpandAll event, which carries no data and is built through create().
 */
package com.taobao.android.searchbaseframe.business.srp.header.event;

public class HeaderEvent {

    public static class ExpandAll {
        public static ExpandAll create() {
            return new ExpandAll();
        }
    }
}
