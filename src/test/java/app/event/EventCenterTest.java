package app.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bralelix.service.eventcenter.EventBean;
import com.bralelix.service.eventcenter.EventCenter;
import com.bralelix.service.eventcenter.EventType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Local events: the EventCenter that the start's EventCenterTask set up delivers posted events. */
@RunWith(RobolectricTestRunner.class)
public class EventCenterTest {

    @Test
    public void postedEventReachesSubscribersOfItsTypeOnly() {
        EventCenter center = EventCenter.getInstance();
        EventType cartChanged = EventType.build("CartEvent", 100);
        EventType orderChanged = EventType.build("OrderEvent", 200);
        List<EventBean> cart = new ArrayList<>();
        List<EventBean> order = new ArrayList<>();
        EventListener cartListener = cart::add;
        EventListener orderListener = order::add;
        center.register(cartListener, cartChanged);
        center.register(orderListener, orderChanged);
        // Registration and delivery go through the main looper here; idling drains the pending
        // work before the next step.
        shadowOf(Looper.getMainLooper()).idle();

        // A freshly built type with the same name and id reaches cartListener, so types match by
        // name and id, not by instance.
        center.send(EventBean.build(EventType.build("CartEvent", 100), "item-1"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, cart.size());
        for (EventBean bean : cart) {
            assertEquals("item-1", bean.getObject());
            assertEquals(100, bean.getEventId());
        }
        assertTrue(order.isEmpty());

        // Count before unregistering, so the sends below must add nothing to cart.
        int delivered = cart.size();
        center.unregister(cartListener);
        shadowOf(Looper.getMainLooper()).idle();
        center.send(EventBean.build(cartChanged, "item-2"));
        center.send(EventBean.build(orderChanged, "order-1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(delivered, cart.size());
        assertEquals(1, order.size());
        // Only the still registered order listener receives anything after the unregister.
        assertEquals(orderChanged.id, order.get(0).getEventId());
    }
}
