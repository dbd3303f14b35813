package com.alibaba.global.payment.sdk.contract;

import androidx.lifecycle.LiveData;

import app.livedata.Event;


import org.jetbrains.annotations.NotNull;

/** A floor that publishes ProgressEvent events for the payment page. */
public interface ProgressEventSource extends EventSource {
    /**
     * Never null; the Boolean content tells whether progress is shown or hidden.
     */
    @NotNull
    LiveData<Event<Boolean>> getProgressEvent();
}
