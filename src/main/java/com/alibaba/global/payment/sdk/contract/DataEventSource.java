package com.alibaba.global.payment.sdk.contract;

import androidx.lifecycle.LiveData;

import app.livedata.Event;
import app.payment.floor.model.FloorActionHandler;

import org.jetbrains.annotations.NotNull;

/** A floor that publishes DataEvent events for the payment page. */
public interface DataEventSource extends EventSource {
    /**
     * Never null; each event carries the handler for the floor action being raised.
     */
    @NotNull
    LiveData<Event<FloorActionHandler>> getDataEvent();
}
