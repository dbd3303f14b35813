package com.taobao.android.searchbaseframe.event;

/**
 * Events of a child page.
 */
public class CommonChildPageEvent {
    /**
     * The child page has bound its data.
     */
    public static class BindData {
        public static BindData create() {
            return new BindData();
        }
    }
}
