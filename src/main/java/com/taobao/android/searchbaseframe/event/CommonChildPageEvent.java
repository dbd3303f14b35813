package com.taobao.android.searchbaseframe.event;

import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;

/**
 * Events of a child page.
 */
public class CommonChildPageEvent {
    /**
     * The child page has bound its data.
     */
    public static class BindData {
        /**
         * Carries no data; each post makes a new instance.
         */
        public static BindData create() {
            return new BindData();
        }
    }

    /**
     * A child page widget has been created.
     */
    public static class ChildPageWidgetCreate {
        /**
         * The widget just created, handed to subscribers as is.
         */
        public final BaseSrpWidget widget;

        public ChildPageWidgetCreate(BaseSrpWidget widget) {
            this.widget = widget;
        }

        public static ChildPageWidgetCreate create(BaseSrpWidget widget) {
            return new ChildPageWidgetCreate(widget);
        }
    }
}
