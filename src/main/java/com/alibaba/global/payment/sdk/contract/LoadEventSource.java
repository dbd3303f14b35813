package com.alibaba.global.payment.sdk.contract;

import androidx.lifecycle.LiveData;

import app.livedata.Event;
import app.payment.floor.model.FloorTransformer;

import org.jetbrains.annotations.NotNull;

/** A floor that publishes LoadEvent events for the payment page. */
public interface LoadEventSource extends EventSource {
    /**
     * Never null; each event carries the transformer the page applies on load.
     */
    @NotNull
    LiveData<Event<FloorTransformer>> getLoadEvent();
}
