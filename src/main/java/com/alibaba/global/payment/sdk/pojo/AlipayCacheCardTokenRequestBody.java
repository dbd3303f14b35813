/*
 * Request envelope for caching a card token. It holds a head of string metadata, a body, and a
 * signature field that starts with a fixed default.
 */
package com.alibaba.global.payment.sdk.pojo;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 缓存卡 token 的请求体
 */
public class AlipayCacheCardTokenRequestBody implements Serializable {

    @JSONField(name = "request")
    public RequestPart request;
    @JSONField(name = "signature")
    public String signature = "testing_signature";

    public static class RequestPart implements Serializable {

        /**
         * The body is a plain String here, unlike the card-BIN request, whose body is a
         * CreditCardUserInputData object.
         */
        @JSONField(name = "body")
        public String body;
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
