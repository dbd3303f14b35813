/*
 * Groups the event payloads for a child page. Each is a public static nested class with a private
 * constructor and a static create factory that copies its arguments into public fields. The fields
 * stay mutable after creation, and nothing here checks indices. The normal child-page presenter
 * posts RequestDatasourceParams or RequestDatasourceData when its datasource needs parameters or
 * first-page data. The widget posts TabChanged when one of its tabs is entered.
 */
package com.taobao.android.searchbaseframe.xsl.childpage.event;

public class XslChildPageEvent {

    /**
     * Carries only a tab index; any int is accepted as given.
     */
    public static class TabSelected {
        public int index;

        private TabSelected(int index) {
            this.index = index;
        }

        public static TabSelected create(int index) {
            return new TabSelected(index);
        }
    }

    /**
     * Pairs a target cell index with whether the scroll should animate; create fills the fields
     * after the no-argument constructor.
     */
    public static class ScrollToCell {
        public int index;
        public boolean animated;

        private ScrollToCell() {
        }

        public static ScrollToCell create(int index, boolean animated) {
            ScrollToCell ret = new ScrollToCell();
            ret.index = index;
            ret.animated = animated;
            return ret;
        }

    }

    /**
     * Same shape as ScrollToCell, but the index targets a list header.
     */
    public static class ScrollToListHeader {
        public int index;
        public boolean animated;

        private ScrollToListHeader() {
        }

        public static ScrollToListHeader create(int index, boolean animated) {
            ScrollToListHeader ret = new ScrollToListHeader();
            ret.index = index;
            ret.animated = animated;
            return ret;
        }
    }

    /**
     * Reports a list header position and a cell position together in one event.
     */
    public static class ScrollIndexChange {
        public int listHeader;
        public int cell;

        private ScrollIndexChange() {
        }

        public static ScrollIndexChange create(final int listHeader, final int cell) {
            ScrollIndexChange ret = new ScrollIndexChange();
            ret.listHeader = listHeader;
            ret.cell = cell;
            return ret;
        }
    }

    /**
     * Carries no data; the event type alone is the signal, and each create call returns a new
     * instance.
     */
    public static class StickyMaskChanged {
        private StickyMaskChanged() {
        }

        public static StickyMaskChanged create() {
            return new StickyMaskChanged();
        }
    }

    /**
     * Posted by the presenter with the datasource's current tab index while its JS params are not
     * yet ready.
     */
    public static class RequestDatasourceParams {
        public int tabIndex;

        private RequestDatasourceParams(int tabIndex) {
            this.tabIndex = tabIndex;
        }

        public static RequestDatasourceParams create(int tabIndex) {
            return new RequestDatasourceParams(tabIndex);
        }
    }

    /**
     * The presenter posts this with page 1 when page config prevents the datasource from
     * requesting by itself.
     */
    public static class RequestDatasourceData {
        public int tabIndex;
        public int page;

        private RequestDatasourceData(int tabIndex, int page) {
            this.tabIndex = tabIndex;
            this.page = page;
        }

        public static RequestDatasourceData create(int tabIndex, int page) {
            return new RequestDatasourceData(tabIndex, page);
        }
    }

    /**
     * Built in the widget's onTabEnter: the old values come from the page's previous current
     * datasource, the new ones from the widget's scope datasource.
     */
    public static class TabChanged {
        public String oldTabName;
        public int oldTabIndex;
        public String newTabName;
        public int newTabIndex;

        private TabChanged(String oldTabName, int oldTabIndex, String newTabName, int newTabIndex) {
            this.oldTabName = oldTabName;
            this.oldTabIndex = oldTabIndex;
            this.newTabName = newTabName;
            this.newTabIndex = newTabIndex;
        }

        public static TabChanged create(String oldTabName, int oldTabIndex, String newTabName, int newTabIndex) {
            return new TabChanged(oldTabName, oldTabIndex, newTabName, newTabIndex);
        }
    }

}
