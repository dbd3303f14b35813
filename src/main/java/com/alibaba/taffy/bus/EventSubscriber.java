package com.alibaba.taffy.bus;

import com.alibaba.taffy.bus.event.BusEvent;

/**
 * Receives the bus events it subscribed to.
 */
public interface EventSubscriber {
    /**
     * data is a plain Object; check its type before casting.
     */
    void onEvent(BusEvent event);
}
