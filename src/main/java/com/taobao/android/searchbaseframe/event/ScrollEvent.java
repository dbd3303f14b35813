package com.taobao.android.searchbaseframe.event;

/**
 * Events a list posts about its scrolling.
 */
public class ScrollEvent {
    /**
     * Carries the list's total scroll offset at the moment scrolling stopped.
     */
    public static class ScrollStop {
        public final int totalScrollOffset;

        public ScrollStop(int totalScrollOffset) {
            this.totalScrollOffset = totalScrollOffset;
        }

        public static ScrollStop create(int totalScrollOffset) {
            return new ScrollStop(totalScrollOffset);
        }
    }

    public static class LastVisibleItemPositionChanged {
        /**
         * The new last visible position, posted only as a value with no list reference.
         */
        public final int position;

        public LastVisibleItemPositionChanged(int position) {
            this.position = position;
        }

        public static LastVisibleItemPositionChanged create(int position) {
            return new LastVisibleItemPositionChanged(position);
        }
    }

    /** The list has scrolled. */
    public static class Scrolled {
        public static Scrolled create() {
            return new Scrolled();
        }
    }

    /** Asks the list to scroll back to its top. */
    public static class BackToTop {
        public static BackToTop create() {
            return new BackToTop();
        }
    }
}
