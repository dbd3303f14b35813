// Stand-in for greenrobot's EventBus under its shrunk name i.a.a.c_2, as the search framework
// names it: i() posts, m() registers, the rest is the real EventBus 2 (onEvent*/onEventMainThread).
package i.a.a;

import de.greenrobot.event.EventBus;

public class c_2 extends EventBus {
    public void i(Object event) {
        post(event);
    }

    public void m(Object subscriber) {
        // A second registration is skipped here, whereas EventBus 2 throws EventBusException.
        if (!isRegistered(subscriber)) {
            register(subscriber);
        }
    }

    public void p(Object subscriber) {
        if (isRegistered(subscriber)) {
            unregister(subscriber);
        }
    }
}
