// Stand-in for the hybrid bridge's event service (hybrid.bridge.core.event.EventBus; WindVane's
// event service under another name): web pages and native code post numbered events that every
// listener receives; the first success result is returned.
package hybrid.bridge.core.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    private static final EventBus INSTANCE = new EventBus();
    private final List<EventListener> mListeners = new CopyOnWriteArrayList<>();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void addEventListener(EventListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeEventListener(EventListener listener) {
        mListeners.remove(listener);
    }

    public EventResult onEvent(int eventId, Event event, Object... objects) {
        EventResult first = null;
        for (EventListener listener : mListeners) {
            EventResult result = listener.onEvent(eventId, event, objects);
            if (first == null && result != null && result.isSuccess) {
                first = result;
            }
        }
        return first;
    }

    public EventResult onEvent(int eventId, Object... objects) {
        return onEvent(eventId, null, objects);
    }
}
