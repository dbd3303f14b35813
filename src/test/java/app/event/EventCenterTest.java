package app.event;

import static org.junit.Assert.assertEquals;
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

        assertEquals(1, cart.size());
        assertEquals("item-1", cart.get(0).getObject());
        assertEquals(100, cart.get(0).getEventId());
        assertTrue(order.isEmpty());

        center.unregister(cartListener);
        shadowOf(Looper.getMainLooper()).idle();
        center.send(EventBean.build(cartChanged, "item-2"));
        center.send(EventBean.build(orderChanged, "order-1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, cart.size());
        assertEquals(1, order.size());
        assertEquals(orderChanged.id, order.get(0).getEventId());
    }
}
