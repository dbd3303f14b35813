package com.taobao.android.searchbaseframe.event;

import com.alibaba.fastjson.JSONObject;

/**
 * Events of a whole page, posted by dynamic cells and modules.
 */
public class CommonPageEvent {
    /**
     * A dynamic cell failed to render and asks to be shown in its degraded form.
     */
    public static class DegradeEvent {
        /**
         * The list position of the cell that failed, and the degraded form it asks for.
         */
        public final int position;
        public final String degradeType;

        public DegradeEvent(int position, String degradeType) {
            this.position = position;
            this.degradeType = degradeType;
        }

        public static DegradeEvent create(int position, String degradeType) {
            return new DegradeEvent(position, degradeType);
        }
    }

    /**
     * An event a template sends to the page, with a callback for its answer.
     */
    public static class NxHandleEvent {
        public final String event;
        public final JSONObject params;
        /**
         * Held for the handler to call with its answer; the event never calls it.
         */
        public final NxJSCallback callback;

        public NxHandleEvent(String event, JSONObject params, NxJSCallback callback) {
            this.event = event;
            this.params = params;
            this.callback = callback;
        }

        public static NxHandleEvent create(String event, JSONObject params, NxJSCallback callback) {
            return new NxHandleEvent(event, params, callback);
        }

        public interface NxJSCallback {
            /**
             * result is whatever object the handler answers with.
             */
            void invoke(Object result);
        }
    }

    /** Posted when the page's screen (size or orientation) changed. */
    public static class ScreenChangedEvent {
    }
}
