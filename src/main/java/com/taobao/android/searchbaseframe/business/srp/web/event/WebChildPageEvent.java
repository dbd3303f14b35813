/*
 * Payload for a drag of the web container. reuse overwrites and returns one shared static
 * instance.
 */
package com.taobao.android.searchbaseframe.business.srp.web.event;

public class WebChildPageEvent {
    public static class DragWebContainer {
        private static final DragWebContainer INSTANCE = new DragWebContainer();
        public int delta;
        public float velocity;
        public int scrollPosition;

        /**
         * Each call changes the same object, so anyone still holding an earlier result sees the
         * new values.
         */
        public static DragWebContainer reuse(int delta, float velocity, int position) {
            INSTANCE.delta = delta;
            INSTANCE.velocity = velocity;
            INSTANCE.scrollPosition = position;
            return INSTANCE;
        }

    }
}
