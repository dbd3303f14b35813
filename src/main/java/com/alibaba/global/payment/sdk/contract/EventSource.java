package com.alibaba.global.payment.sdk.contract;

/** A floor whose live events the payment page merges and observes. */
public interface EventSource {
}
