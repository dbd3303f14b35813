package com.alibaba.global.payment.sdk.contract;

import androidx.lifecycle.LiveData;

import app.livedata.Event;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/** A floor that publishes CollectParamsEvent events for the payment page. */
public interface CollectParamsEventSource extends EventSource {
    /**
     * The map holds the params this floor collects; the LiveData itself is never null.
     */
    @NotNull
    LiveData<Event<Map<String, Object>>> getCollectParamsEvent();
}
