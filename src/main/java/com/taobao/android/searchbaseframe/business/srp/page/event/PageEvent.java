/*
 * Groups page-level event types as static nested classes, each a small holder of public, mutable
 * fields that is built through a static create factory. A sender builds an instance with create
 * and a receiver reads the fields directly; no type validates or copies what it is given. Several
 * types carry no fields at all, so the type alone is the message. Most constructors are private,
 * so create is the usual way in, but UTPageUpdate, AppBarMove, BindPartner, HidePageLoadingWidget
 * and ShowHeader can also be built with new.
 */
package com.taobao.android.searchbaseframe.business.srp.page.event;

import android.view.MotionEvent;

import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;

import java.util.Map;

public class PageEvent {
    // 页面其他事件
    public static class UTPageUpdate {
        public String pageName;
        /**
         * The false initializer has no lasting effect, since the only constructor always assigns
         * skipBack from its argument.
         */
        public boolean skipBack = false;
        public Map<String, String> pageProperties;
        public Map<String, String> nextPageProperties;

        public UTPageUpdate(String pageName, boolean skipBack, Map<String, String> pageProperties,
                            Map<String, String> nextPageProperties) {
            this.pageName = pageName;
            this.skipBack = skipBack;
            this.pageProperties = pageProperties;
            this.nextPageProperties = nextPageProperties;
        }

        public static UTPageUpdate create(String pageName) {
            return new UTPageUpdate(pageName, false, null, null);
        }

        public static UTPageUpdate create(String pageName, boolean skipBack, Map<String, String> pageProperties,
                                          Map<String, String> nextPageProperties) {
            return new UTPageUpdate(pageName, skipBack, pageProperties, nextPageProperties);
        }
    }

    // 转发滑动时的触摸事件
    public static class SlideTouched {

        public MotionEvent e;

        private SlideTouched(MotionEvent e) {
            this.e = e;
        }

        public static SlideTouched create(MotionEvent e) {
            return new SlideTouched(e);
        }
    }

    public static class PageOffsetChange {
        /**
         * The offset is stored as given, with no sign or range limit.
         */
        public float offset;

        private PageOffsetChange(float offset) {
            this.offset = offset;
        }

        public static PageOffsetChange create(float offset) {
            return new PageOffsetChange(offset);
        }
    }

    /**
     * Has no fields; receiving this type is the whole message.
     */
    public static class PageOffsetReset {

        private PageOffsetReset() {
        }

        public static PageOffsetReset create() {
            return new PageOffsetReset();
        }
    }

    public static class ChangeBlankHeaderVisibility {
        /**
         * The int is stored as passed and is not checked against any set of visibility values.
         */
        public int visibility;

        private ChangeBlankHeaderVisibility(int visibility) {
            this.visibility = visibility;
        }

        public static ChangeBlankHeaderVisibility create(int visibility) {
            return new ChangeBlankHeaderVisibility(visibility);
        }
    }

    public static class NormalTouch {
        private NormalTouch() {
        }

        public static NormalTouch create() {
            return new NormalTouch();
        }
    }

    /**
     * Has no declared constructor, so unlike most siblings it keeps the implicit public one and
     * create is optional.
     */
    public static class HidePageLoadingWidget {
        public static HidePageLoadingWidget create() {
            return new HidePageLoadingWidget();
        }
    }

    public static class ShowHeader {
        public static ShowHeader create() {
            return new ShowHeader();
        }
    }

    public static class ListPulled {
        public float offset;

        private ListPulled(float offset) {
            this.offset = offset;
        }

        public static ListPulled create(float offset) {
            return new ListPulled(offset);
        }
    }

    /**
     * create(triggerSource) sets immediate to false; use the two-argument form to request true.
     */
    public static class SceneLayerExpand {
        public String triggerSource;

        public boolean immediate;

        private SceneLayerExpand(String triggerSource, boolean immediate) {
            this.triggerSource = triggerSource;
            this.immediate = immediate;
        }

        public static SceneLayerExpand create(String triggerSource) {
            return new SceneLayerExpand(triggerSource, false);
        }

        public static SceneLayerExpand create(String triggerSource, boolean immediate) {
            return new SceneLayerExpand(triggerSource, immediate);
        }
    }

    public static class SceneLayerFold {
        public String triggerSource;

        private SceneLayerFold(String triggerSource) {
            this.triggerSource = triggerSource;
        }

        public static SceneLayerFold create(String triggerSource) {
            return new SceneLayerFold(triggerSource);
        }
    }

    public static class SceneLayerHidden {
        public String triggerSource;

        private SceneLayerHidden(String triggerSource) {
            this.triggerSource = triggerSource;
        }

        public static SceneLayerHidden create(String triggerSource) {
            return new SceneLayerHidden(triggerSource);
        }
    }

    public static class ScrollListBy {
        /**
         * The dy is a signed int passed through unchanged.
         */
        public int dy;

        private ScrollListBy(int dy) {
            this.dy = dy;
        }

        public static ScrollListBy create(int dy) {
            return new ScrollListBy(dy);
        }
    }

    public static class SetupSceneLayerMask {
        public boolean stopHeaderScroll;

        private SetupSceneLayerMask(boolean stopHeaderScroll) {
            this.stopHeaderScroll = stopHeaderScroll;
        }

        public static SetupSceneLayerMask create(boolean stopHeaderScroll) {
            return new SetupSceneLayerMask(stopHeaderScroll);
        }
    }

    /**
     * The height is stored as given, with no range check, as in SyncAppbarHeight below.
     */
    public static class SyncHeaderHeight {
        public int height;

        private SyncHeaderHeight(int height) {
            this.height = height;
        }

        public static SyncHeaderHeight create(int height) {
            return new SyncHeaderHeight(height);
        }
    }

    public static class SyncAppbarHeight {
        public int height;

        private SyncAppbarHeight(int height) {
            this.height = height;
        }

        public static SyncAppbarHeight create(int height) {
            return new SyncAppbarHeight(height);
        }
    }

    /**
     * The constructor is public, so create is only a shorthand here.
     */
    public static class AppBarMove {
        public int movedOffset;

        public AppBarMove(int movedOffset) {
            this.movedOffset = movedOffset;
        }

        public static AppBarMove create(int movedOffset) {
            return new AppBarMove(movedOffset);
        }
    }

    public static class BindPartner {
        /**
         * Holds the partner reference supplied by the caller, which may be null, since nothing
         * here checks it.
         */
        public SearchAppBarLayout.AppBarPartner partner;

        public BindPartner(SearchAppBarLayout.AppBarPartner partner) {
            this.partner = partner;
        }

        public static BindPartner create(SearchAppBarLayout.AppBarPartner partner) {
            return new BindPartner(partner);
        }
    }
}
