package com.alibaba.global.payment.sdk.contract;

import androidx.lifecycle.LiveData;

import app.livedata.Event;


import org.jetbrains.annotations.NotNull;

/** A floor that publishes ReloadEvent events for the payment page. */
public interface ReloadEventSource extends EventSource {
    /**
     * Never null; a reload event carries a String content, not a floor.
     */
    @NotNull
    LiveData<Event<String>> getReloadEvent();
}
