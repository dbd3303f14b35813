package com.alibaba.global.payment.ui.pojo;

import java.io.Serializable;

/** The result page's feedback floor: the payment state (SUCCESS, FAIL or pending), title, content and the deadline (seconds) its countdown shows. */
public class FeedbackData implements Serializable {
    public String state;
    public String title;
    public String content;
    /**
     * Kept as text; parse it before counting down, and expect null.
     */
    public String timeStamp;
}
