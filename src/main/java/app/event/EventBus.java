package app.event;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.taffy.bus.annotation.Subscribe;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The page event bus of the search screens: a registered object receives each posted event in its
 * public one-argument methods named onEvent... or marked @Subscribe whose parameter type the event
 * is; onEventMainThread... methods run on the main thread. A paused subscriber receives nothing
 * until resumed; consume stops the delivery of the event being delivered.
 */
public class EventBus {
    private static final EventBus DEFAULT = new EventBus();

    /**
     * Copy-on-write, so post can iterate while a handler registers or unregisters without a
     * concurrent modification error.
     */
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();
    private final Set<Object> paused = ConcurrentHashMap.newKeySet();
    /**
     * Per thread, so a consume call only stops the post running on the calling thread.
     */
    private final ThreadLocal<Object> consumed = new ThreadLocal<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public static EventBus getInstance() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        // Registering twice is ignored, so each handler runs once per event.
        if (subscriber != null && !subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
        paused.remove(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return subscribers.contains(subscriber);
    }

    public void pauseSubscriber(Object subscriber) {
        paused.add(subscriber);
    }

    public void resumeSubscriber(Object subscriber) {
        paused.remove(subscriber);
    }

    public void consume(Object event) {
        consumed.set(event);
    }

    public void post(Object event) {
        if (event == null) {
            return;
        }
        for (Object subscriber : subscribers) {
            if (paused.contains(subscriber)) {
                continue;
            }
            for (Method method : receivers(subscriber.getClass(), event.getClass())) {
                // Deferred calls run later, so a consume from inside them cannot stop delivery to
                // the rest.
                if (method.getName().startsWith("onEventMainThread") && Looper.myLooper() != Looper.getMainLooper()) {
                    mainHandler.post(() -> invoke(subscriber, method, event));
                } else {
                    invoke(subscriber, method, event);
                }
                // Checked after each method, so consuming also stops the remaining methods of the
                // same subscriber.
                if (consumed.get() == event) {
                    consumed.remove();
                    return;
                }
            }
        }
    }

    private static List<Method> receivers(Class<?> type, Class<?> eventType) {
        List<Method> out = new ArrayList<>();
        for (Method method : type.getMethods()) {
            Class<?>[] params = method.getParameterTypes();
            // A parameter of a supertype matches too: an onEvent(Object) receives every event.
            if (params.length != 1 || !params[0].isAssignableFrom(eventType)) {
                continue;
            }
            if (method.getName().startsWith("onEvent") || method.isAnnotationPresent(Subscribe.class)) {
                out.add(method);
            }
        }
        return out;
    }

    private void invoke(Object subscriber, Method method, Object event) {
        // A subscriber unregistered before a deferred main-thread call runs is skipped.
        if (!subscribers.contains(subscriber)) {
            return;
        }
        try {
            method.invoke(subscriber, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            // The handler's own runtime exception reaches the poster unchanged; checked ones
            // arrive wrapped.
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
