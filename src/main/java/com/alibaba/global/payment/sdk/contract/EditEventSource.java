package com.alibaba.global.payment.sdk.contract;

import androidx.lifecycle.LiveData;

import app.livedata.Event;
import floor.parse.UltronFloorViewModel;

import org.jetbrains.annotations.NotNull;

/** A floor that publishes EditEvent events for the payment page. */
public interface EditEventSource extends EventSource {
    @NotNull
    LiveData<Event<UltronFloorViewModel>> getEditEvent();
}
