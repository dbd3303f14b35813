/*
 * Single access point for sending events and subscribing to them. busType is a final field set to
 * TYPE_LBM, so init, send, register and unregister each forward to the matching local method of
 * the EventBus singleton.
 */
package com.bralelix.service.eventcenter;

import android.content.Context;

import app.event.EventListener;
import app.event.impl.EventBus;

public class EventCenter {

    public enum TYPE {
        TYPE_EVENT_BUS,
        TYPE_LBM,
    }

    public static EventCenter instance = new EventCenter();

    public final TYPE busType = TYPE.TYPE_LBM;
    // 使用LBM

    public static EventCenter getInstance() {
        return instance;
    }

    public void init(Context context) {
        if (TYPE.TYPE_LBM == busType) {
            EventBus.getInstance().initLocalReceiver(context);
        }
    }

    public void send(EventBean bean) {
        if (TYPE.TYPE_LBM == busType) {
            EventBus.getInstance().sendLocal(bean);
        } else if (TYPE.TYPE_EVENT_BUS == busType) {
        }
    }

    /**
     * Varargs lets one listener subscribe to several EventTypes in a single call; when no types
     * are given, an empty array is passed on.
     */
    public void register(EventListener listener, EventType... types) {
        if (TYPE.TYPE_LBM == busType) {
            EventBus.getInstance().registerOnMainThread(listener, types);
        } else if (TYPE.TYPE_EVENT_BUS == busType) {
        }
    }

    public void unregister(EventListener listener) {
        if (TYPE.TYPE_LBM == busType) {
            EventBus.getInstance().unregisterOnMainThread(listener);
        } else if (TYPE.TYPE_EVENT_BUS == busType) {
        }
    }
}
