/*
 * Routes events to listeners by the key of their event type, within one process. register and
 * unregister maintain two HashMaps: one maps an event key to its subscribers, and one maps a
 * listener's toString() to the keys it joined, which lets unregister find a listener's entries
 * without scanning every list. The OnMainThread variants post these changes to the main looper, so
 * they apply later in posting order. send calls each subscriber for a bean's key either directly
 * or through an AsyncTask, depending on the subscriber's thread mode. sendLocal drops beans until
 * initLocalReceiver has run; after that they come back through a LocalBroadcastManager receiver
 * into send.
 */
package app.event.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.event.EventListener;

import com.bralelix.service.eventcenter.EventBean;
import com.bralelix.service.eventcenter.EventType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventBus {
    public static EventBus instance = new EventBus();
    public BroadcastReceiver localReceiver;
    public IntentFilter localFilter;
    public LocalBroadcastManager localBroadcastManager;
    public Handler mainHandler;
    /**
     * A key's list is created the first time the key is registered and is kept, possibly empty,
     * after unregistering.
     */
    public final Map<String, List<Subscriber>> subscribersByEvent;
    /**
     * Keyed by the listener's toString(), so two listeners whose strings are equal share one
     * entry.
     */
    public final Map<String, List<String>> eventsByTarget;

    public static EventBus getInstance() {
        return instance;
    }

    public EventBus() {
        mainHandler = new Handler(Looper.getMainLooper());
        subscribersByEvent = new HashMap<>();
        eventsByTarget = new HashMap<>();
    }


    /**
     * The listener must not be null, because its toString() is taken first. For each type, a
     * Subscriber is added unless this exact listener object is already in that key's list, and the
     * key is then recorded under the listener. Registering the same listener for the same key
     * twice leaves one subscriber, the one from the first registration. An empty types array
     * changes nothing.
     */
    public void register(EventListener listener, EventType... types) {
        String target = listener.toString();

        int len = types.length;
        for (int i = 0; i < len; i++) {
            EventType type = types[i];
            String key = type.asKey();

            List<Subscriber> subscribers = subscribersByEvent.get(key);
            if (subscribers == null) {
                subscribers = new ArrayList<>();
                subscribersByEvent.put(key, subscribers);
            }

            boolean isAdd = false;

            // Check for duplication.
            for (Subscriber s : subscribers) {
                EventListener l = s.getListener();
                // Compares by identity. A subscriber whose soft reference has been cleared yields
                // null and never matches, so the listener is added again.
                if (l == listener) {
                    isAdd = true;
                }
            }

            if (!isAdd) {
                Subscriber subscriber = Subscriber.create(listener, type);

                subscribers.add(subscriber);
            }

            // Map the listener key to the registered event key.
            List<String> events = eventsByTarget.get(target);
            if (events == null) {
                events = new ArrayList<>();
                eventsByTarget.put(target, events);
            }

            if (!events.contains(key)) {
                events.add(key);
            }
        }
    }

    /**
     * Looks up the keys recorded for target's toString(), removes from each key's list every
     * subscriber holding that same object, then drops the record. A target with no recorded keys
     * is left as it is.
     */
    public void unregister(Object target) {
        String token = target.toString();

        List<String> events = eventsByTarget.get(token);
        if (events != null) {
            for (String key : events) {
                List<Subscriber> subscribers = subscribersByEvent.get(key);
                if (subscribers != null) {
                    // Matches are collected first and removed afterwards, because removing from
                    // the list while iterating it would throw ConcurrentModificationException.
                    List<Subscriber> list = new ArrayList<>();
                    for (Subscriber s : subscribers) {
                        if (target == s.getListener()) {
                            list.add(s);
                        }
                    }

                    subscribers.removeAll(list);
                }
            }

            eventsByTarget.remove(token);
        }
    }

    /**
     * Does nothing for a null listener. Otherwise the registration is queued and runs on the main
     * thread after this method returns, even when the caller is already on the main thread.
     */
    public void registerOnMainThread(final EventListener listener, final EventType ... types) {
        if (listener == null) return;

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                EventBus.this.register(listener, types);
            }
        });
    }

    public void unregisterOnMainThread(final Object target) {
        if (target == null) return;

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                EventBus.this.unregister(target);
            }
        });
    }

    /**
     * A null bean, a bean with no event type, or a key with no subscribers is ignored. Subscribers
     * whose listener has been collected, or that have no type, are skipped.
     */
    public final void send(EventBean eventBean) {
        if (eventBean == null || eventBean.eventType == null) return;

        String key = eventBean.eventType.asKey();

        List<Subscriber> subscribers = subscribersByEvent.get(key);
        if (subscribers == null) {
            return;
        }

        for (Subscriber s : subscribers) {
            if (s.getListener() != null && s.getEventType() != null) {
                EventType type = s.getEventType();
                // MainThread-mode listeners are called synchronously on whatever thread called
                // send; every other mode gets its own DispatchTask.
                if (EventType.ThreadMode.MainThread == type.type) {
                    s.getListener().onEventHandler(eventBean);
                } else {
                    new DispatchTask().execute(PendingEvent.create(s, eventBean));
                }
            }
        }
    }

    /**
     * Delivers each pending event off the calling thread, skipping any event whose listener has
     * been collected by then.
     */
    public class DispatchTask extends AsyncTask<PendingEvent, Void, Void> {

        @Override
        public Void doInBackground(PendingEvent ... list) {
            for (PendingEvent item : list) {
                if (item.subscriber != null && item.subscriber.getListener() != null) {
                    item.subscriber.getListener().onEventHandler(item.event);
                }
            }

            return null;
        }
    }

    public void initLocalReceiver(Context context) {
        // A second init (another application instance) replaces the receiver of the first.
        if (localBroadcastManager != null && localReceiver != null) {
            localBroadcastManager.unregisterReceiver(localReceiver);
        }
        // The action string must match the one sendLocal uses, and the receiver checks it again
        // before casting the extra to EventBean.
        localFilter = new IntentFilter();
        localFilter.addAction("LocalBroadcastManager.Name");

        localReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // LocalBroadcastManager calls receivers on the main thread, so send runs there and
                // MainThread-mode subscribers are called on it.
                if (intent.getAction().equals("LocalBroadcastManager.Name")) {
                    EventBean bean = (EventBean)intent.getSerializableExtra("LocalBroadcastManager.Arg");
                    send(bean);
                }
            }
        };

        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.registerReceiver(localReceiver, localFilter);
    }

    /**
     * send message in local process
     * @param bean event bean
     */
    public void sendLocal(EventBean bean) {
        // Without initLocalReceiver, or for a null bean, nothing is sent. Otherwise delivery
        // happens later through the receiver, not inside this call.
        if (localBroadcastManager == null || bean == null) {
            return;
        }

        Intent intent = new Intent("LocalBroadcastManager.Name");
        intent.putExtra("LocalBroadcastManager.Arg", bean);
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Pairs a subscriber with its bean so that one AsyncTask parameter carries both.
     */
    public static class PendingEvent {
        public Subscriber subscriber;
        public EventBean event;

        public static PendingEvent create(Subscriber s, EventBean b) {
            PendingEvent event = new PendingEvent();
            event.subscriber = s;
            event.event = b;
            return event;
        }
    }
}
