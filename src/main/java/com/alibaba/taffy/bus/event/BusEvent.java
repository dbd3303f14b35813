package com.alibaba.taffy.bus.event;

import java.io.Serializable;

/**
 * An event on the bus: its topic and payload.
 */
public class BusEvent implements Serializable {
    public String topic;
    public Object data;

    /**
     * Neither argument is checked; topic and data may be null.
     */
    public BusEvent(String topic, Object data) {
        this.topic = topic;
        this.data = data;
    }
}
