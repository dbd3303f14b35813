/*
 * Groups plain event payloads posted about a child page; each is built only through its static
 * create factory, which stores its arguments as is in public fields.
 */
package com.taobao.android.searchbaseframe.business.srp.childpage.event;

import com.taobao.android.searchbaseframe.widget.IViewWidget;

import java.util.List;

/**
 * 子Page事件汇总
 */
public class ChildPageEvent {
    /**
     * Carries the child page's header widgets split into four lists by header kind; the lists are
     * stored by reference, not copied, and any of them is null if the caller passes null.
     */
    public static class HeaderWidgetChanged {
        /**
         * 折叠模块
         */
        public List<IViewWidget> foldWidgets;
        /**
         * 半吸顶模块
         */
        public List<IViewWidget> halfStickyWidgets;
        /**
         * 吸顶模块
         */
        public List<IViewWidget> stickyWidgets;
        /**
         * 场景化模块
         */
        public List<IViewWidget> sceneLayerWidgets;

        private HeaderWidgetChanged(List<IViewWidget> foldWidgets, List<IViewWidget> halfStickyWidgets,
                                    List<IViewWidget> stickyWidgets, List<IViewWidget> sceneLayerWidgets) {
            this.foldWidgets = foldWidgets;
            this.halfStickyWidgets = halfStickyWidgets;
            this.stickyWidgets = stickyWidgets;
            this.sceneLayerWidgets = sceneLayerWidgets;
        }

        public static HeaderWidgetChanged create(List<IViewWidget> foldWidgets,
                                                 List<IViewWidget> halfStickyWidgets,
                                                 List<IViewWidget> stickyWidgets,
                                                 List<IViewWidget> sceneLayerWidgets) {
            return new HeaderWidgetChanged(foldWidgets, halfStickyWidgets,
                    stickyWidgets, sceneLayerWidgets);
        }
    }

    /**
     * Has no fields, so only the event type carries meaning; the private constructor leaves create
     * as the one way to build it, and each call returns a new instance.
     */
    public static class BindHeader {
        private BindHeader() {

        }

        public static BindHeader create() {
            return new BindHeader();
        }
    }

    /**
     * Describes a tab switch as the tab and page names before and after it; create takes old tab,
     * old page, new tab, new page in that order, so swapping the pairs reverses the direction.
     */
    public static class TabChanged {
        public String oldTabName;
        public String oldPageName;
        public String newTabName;
        public String newPageName;

        private TabChanged(String oldTabName, String oldPageName, String newTabName, String newPageName) {
            this.oldTabName = oldTabName;
            this.oldPageName = oldPageName;
            this.newTabName = newTabName;
            this.newPageName = newPageName;
        }

        public static TabChanged create(String oldTabName, String oldPageName, String newTabName, String newPageName) {
            return new TabChanged(oldTabName, oldPageName, newTabName, newPageName);
        }
    }
}
