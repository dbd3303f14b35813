/*
 * Response envelope for the card-token cache call, made of head metadata and a body.
 */
package com.alibaba.global.payment.sdk.pojo;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AlipayCacheCardTokenResult implements Serializable {

    @JSONField(name = "response")
    public ResponsePart response;

    public static class ResponsePart implements Serializable {

        @JSONField(name = "body")
        public BodyPart body;
        @JSONField(name = "head")
        public HeadPart head;

    }

    public static class HeadPart implements Serializable {

        @JSONField(name = "clientId")
        public String clientId;
        @JSONField(name = "function")
        public String function;
        @JSONField(name = "respTime")
        public String respTime;
        @JSONField(name = "version")
        public String version;

    }

    /**
     * Carries the temporary card token, its expiry time string and an AliPayResultInfo whose
     * isSuccess gives the outcome; each field stays null when absent from the JSON.
     */
    public static class BodyPart implements Serializable {

        @JSONField(name = "expiryTime")
        public String expiryTime;
        @JSONField(name = "resultInfo")
        public AliPayResultInfo resultInfo;
        @JSONField(name = "temporaryCardToken")
        public String temporaryCardToken;

    }
}
