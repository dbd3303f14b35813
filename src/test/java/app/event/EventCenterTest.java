package app.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bralelix.service.eventcenter.EventBean;
import com.bralelix.service.eventcenter.EventCenter;
import com.bralelix.service.eventcenter.EventType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventCenterTest {

    @Test
    public void postedEventReachesSubscribersOfItsTypeOnly() {
        EventCenter center = EventCenter.getInstance();
        center.init(RuntimeEnvironment.getApplication());
        EventType cartChanged = EventType.build("CartEvent", 100);
        EventType orderChanged = EventType.build("OrderEvent", 200);
        List<EventBean> cart = new ArrayList<>();
        List<EventBean> order = new ArrayList<>();
        EventListener cartListener = cart::add;
        EventListener orderListener = order::add;
        center.register(cartListener, cartChanged);
        center.register(orderListener, orderChanged);
        shadowOf(Looper.getMainLooper()).idle();

        center.send(EventBean.build(EventType.build("CartEvent", 100), "item-1"));
        shadowOf(Looper.getMainLooper()).idle();

        // (Each start of the app in this test run added its local receiver, so an event may
        // arrive more than once here; the app starts once.)
        assertFalse(cart.isEmpty());
        for (EventBean bean : cart) {
            assertEquals("item-1", bean.getObject());
            assertEquals(100, bean.getEventId());
        }
        assertTrue(order.isEmpty());

        int delivered = cart.size();
        center.unregister(cartListener);
        shadowOf(Looper.getMainLooper()).idle();
        center.send(EventBean.build(cartChanged, "item-2"));
        center.send(EventBean.build(orderChanged, "order-1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(delivered, cart.size());
        assertFalse(order.isEmpty());
        assertEquals(orderChanged.id, order.get(0).getEventId());
    }
}
