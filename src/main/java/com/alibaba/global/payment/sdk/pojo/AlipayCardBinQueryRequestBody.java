/*
 * Request envelope for a card-BIN query. It holds string head metadata, a body with the user's
 * card input, and a signature field with a fixed default.
 */
package com.alibaba.global.payment.sdk.pojo;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 查询卡品牌的请求体
 */
public class AlipayCardBinQueryRequestBody implements Serializable {

    @JSONField(name = "request")
    public RequestPart request;
    @JSONField(name = "signature")
    public String signature = "testing_signature";

    public static class RequestPart implements Serializable {

        /**
         * Serialized as a nested object, so CreditCardUserInputData's own JSON rules apply,
         * including leaving cpf out.
         */
        @JSONField(name = "body")
        public CreditCardUserInputData body;
        @JSONField(name = "head")
        public HeadPart head;
    }

    public static class HeadPart implements Serializable {

        @JSONField(name = "clientId")
        public String clientId;
        @JSONField(name = "function")
        public String function;
        @JSONField(name = "reqMsgId")
        public String reqMsgId;
        @JSONField(name = "reqTime")
        public String reqTime;
        @JSONField(name = "reverse")
        public String reverse;
        @JSONField(name = "version")
        public String version;

    }
}
