package com.alibaba.global.payment.ui.pojo;

import java.io.Serializable;

/** Why a payment page could not be shown: the message for the failure view. */
public class ErrorInfo implements Serializable {
    /**
     * Null until set, so the failure view has to cope with no message.
     */
    public String errMsg;
}
