package com.alibaba.global.payment.sdk.contract;

import androidx.lifecycle.LiveData;

import app.livedata.Event;


import org.jetbrains.annotations.NotNull;

/** A floor that publishes BackEvent events for the payment page. */
public interface BackEventSource extends EventSource {
    /**
     * Must return a LiveData, never null, even when no back event exists yet.
     */
    @NotNull
    LiveData<Event<String>> getBackEvent();
}
