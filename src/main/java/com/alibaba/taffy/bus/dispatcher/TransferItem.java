/*
 * Serializable value pairing a bus event with the subscriber it is to be delivered to; both fields
 * are public and mutable.
 */
package com.alibaba.taffy.bus.dispatcher;

import com.alibaba.taffy.bus.event.BusEvent;
import com.alibaba.taffy.bus.EventSubscriber;

import java.io.Serializable;

public class TransferItem implements Serializable {

    public BusEvent event;

    public EventSubscriber subscriber;

    public TransferItem(BusEvent event, EventSubscriber subscriber) {
        this.event = event;
        this.subscriber = subscriber;
    }

}
